package com.pritatec.launcher.ui.components.target;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.ui.dragdrop.DragView;

import java.util.Set;

/**
 * The delete button of a drag: a home-screen item dropped or flung on it is taken off the pages
 * and out of the database. An app's last icon on the pages, in the dock or in a folder there
 * (itemType 0: each installed app keeps one, and an app leaves the pages by Uninstall or by hiding
 * it; a further copy is removed), apps dragged from the drawer (no database row) and the
 * classification panel's category folders (itemType 3) are refused.
 */
public class DeleteDropTarget extends ButtonDropTarget {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean acceptDrop(DragObject dragObject, boolean fromSearch) {
        return dragObject.dragInfo instanceof ItemInfo && ((ItemInfo) dragObject.dragInfo).id != -1
                && (((ItemInfo) dragObject.dragInfo).itemType != 0 || hasOtherIcon((ShortcutInfo) dragObject.dragInfo))
                && ((ItemInfo) dragObject.dragInfo).itemType != 3;
    }

    /** Whether the app of the icon has another one that the next start shows (as Launcher.bindResults counts them). */
    private boolean hasOtherIcon(ShortcutInfo info) {
        ComponentName component = info.intent != null ? info.intent.getComponent() : null;
        if (component == null) {
            return true;
        }
        // the hidden apps (-103) and the classification panel's folders (itemType 3) are not on the pages
        Set<Long> panelFolders = LauncherModel.getTypedFolders().keySet();
        for (ShortcutInfo other : launcher.getModel().getShortcutsForPackage(component.getPackageName())) {
            if (other.id != info.id && component.equals(other.intent.getComponent()) && other.container != -103
                    && !panelFolders.contains(other.container)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDrop(DragObject dragObject) {
        LauncherModel.deleteItemFromDatabase(getContext(), (ItemInfo) dragObject.dragInfo);
        // The drag view moves over the button, then shrinks away into it; the drag ends after.
        if (dragObject.dragView != null && launcher != null) {
            dragObject.deferred = true;
            launcher.getDragLayer().animateIntoView(dragObject.dragView, centredOn(dragObject.dragView), this, null);
        }
    }

    @Override
    public void onFlingToDelete(DragObject dragObject, int x, int y, PointF vector) {
        if (acceptDrop(dragObject, true)) {
            LauncherModel.deleteItemFromDatabase(getContext(), (ItemInfo) dragObject.dragInfo);
            // The drag view flies along a curve into the button, shrinking; the drag ends after.
            if (dragObject.dragView != null && launcher != null) {
                dragObject.deferred = true;
                DragLayer layer = launcher.getDragLayer();
                layer.animateFling(dragObject.dragView, launcher.getDragController().createFlingAnimator(layer, dragObject,
                        vector, ViewConfiguration.get(getContext()), centredOn(dragObject.dragView)), FLING_DURATION, null);
            }
        }
    }

    private static final int FLING_DURATION = 350;

    /** Where the drag view's corner goes for the view to stand centred on this button. */
    private Rect centredOn(DragView dragView) {
        Rect r = new Rect();
        launcher.getDragLayer().getViewRect(this, r);
        int left = r.centerX() - dragView.getMeasuredWidth() / 2;
        int top = r.centerY() - dragView.getMeasuredHeight() / 2;
        return new Rect(left, top, left + dragView.getMeasuredWidth(), top + dragView.getMeasuredHeight());
    }
}
