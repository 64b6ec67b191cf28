package com.pritatec.launcher;

import com.pritatec.launcher.ui.dragdrop.TouchHandler;

/**
 * Tells the drag controller whether a drag held at a side edge of the pages may go on to the
 * page thumbnails: only when there is more than one page and no state change runs.
 */
class WorkspaceEdgeHandler implements TouchHandler {
    final Workspace workspace;

    WorkspaceEdgeHandler(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public boolean onTouchAt(int x, int y, int direction) {
        return workspace.getChildCount() > 1 && isTouchEnabled();
    }

    @Override
    public boolean isTouchEnabled() {
        return !workspace.isSwitchingState();
    }
}
