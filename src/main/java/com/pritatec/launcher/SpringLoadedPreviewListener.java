package com.pritatec.launcher;

import android.view.View;

import com.pritatec.launcher.screen.LauncherPreview;

class SpringLoadedPreviewListener implements LauncherPreview.OnHideListener {
    final Workspace workspace;
    SpringLoadedPreviewListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onHidden() {
        // The state changes first. Then each child, which must be a CellLayout, leaves preview
        // mode and becomes spring-loaded. Finally workspace is shown.
        workspace.state = Workspace.State.SPRING_LOADED;
        int i = 0;

        do {
            if (i >= workspace.getChildCount())
                break;
            ((CellLayout)workspace.getChildAt(i)).setPreviewMode(false);
            ((CellLayout)workspace.getChildAt(i)).setSpringLoaded(true);
            i++;
        } while (true);
        workspace.setVisibility(View.VISIBLE);
    }
}
