package com.pritatec.launcher;

class WorkspaceUpdateListener implements com.c.a.ad.b {
    final Workspace workspace;

    WorkspaceUpdateListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void a(com.c.a.ad valueanimator) {
        // The animator's value must be a Float. It becomes the transition progress.
        float f1 = ((Float)valueanimator.k()).floatValue();
        workspace.setTransitionProgress(f1);
    }
}
