package com.pritatec.launcher.screen;

class FinishHideListener extends com.c.a.b {
    final WorkspacePreview preview;

    @Override
    public void d(com.c.a.a_2 animator) {
    }

    @Override
    public void a(com.c.a.a_2 animator) {
        // launcher is null after dismiss, so a repeated callback does nothing.
        if (preview.launcher != null) {
            preview.dismiss();
            preview.setLayerType(0, null);
        }
    }

    FinishHideListener(WorkspacePreview workspacePreview) {
        preview = workspacePreview;
    }
}
