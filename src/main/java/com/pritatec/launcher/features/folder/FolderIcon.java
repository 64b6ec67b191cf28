package com.pritatec.launcher.features.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.ui.components.target.DropTarget;

/**
 * The icon of a folder on a page: the folder's name under a 2x2 preview of its first items. A tap
 * opens the folder; an item dropped on the icon goes into the folder.
 */
public class FolderIcon extends LinearLayout implements FolderInfo.FolderInfoListener, View.OnClickListener {
    private static final int PREVIEW_COLUMNS = 2;

    public Folder folder;
    public FolderInfo folderInfo;
    boolean animating;
    private Launcher launcher;
    private IconCache iconCache;
    private ImageView previewView;
    private TextView titleView;
    private final Rect previewRect = new Rect();

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewView = (ImageView) findViewById(R.id.preview_background);
        titleView = (TextView) findViewById(R.id.folder_icon_name);
    }

    /** Builds the icon of the folder, with its folder bound to the folder's items. */
    public static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup group, FolderInfo folderInfo, IconCache iconCache) {
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(resId, group, false);
        icon.launcher = launcher;
        icon.iconCache = iconCache;
        icon.folderInfo = folderInfo;
        icon.setTag(folderInfo);
        icon.titleView.setText(folderInfo.title);
        icon.setOnClickListener(icon);

        Folder folder = Folder.inflateFolder(launcher);
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bindFolderInfo(folderInfo);
        icon.folder = folder;
        folderInfo.addListener(icon);
        return icon;
    }

    public static FolderIcon inflate(int resId, Launcher launcher, ViewGroup group, FolderInfo folderInfo, IconCache iconCache) {
        return fromXml(resId, launcher, group, folderInfo, iconCache);
    }

    @Override
    public void onClick(View v) {
        launcher.openFolder(this);
    }

    /** Set when the folder opens from a list of folders off the pages (the classification panel). */
    public boolean openFromList;

    /** The next open of the folder shows the list of folders it stands in, not the pages' folders. */
    public void prepareOpen() {
        openFromList = true;
    }

    /** An item dropped on the icon joins the folder; an app from the drawer comes as its shortcut. */
    public void onDrop(DropTarget.DragObject d) {
        ShortcutInfo item;
        if (d.dragInfo instanceof AppInfo) {
            item = ((AppInfo) d.dragInfo).makeShortcut();
        } else {
            item = (ShortcutInfo) d.dragInfo;
        }
        addItem(item);
    }

    public void addItem(ShortcutInfo item) {
        folderInfo.addItem(item);
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void onItemAdded(ShortcutInfo item) {
        invalidate();
    }

    @Override
    public void onItemRemoved(ShortcutInfo item) {
        invalidate();
    }

    @Override
    public void onChanged() {
        invalidate();
    }

    /** Where an item's picture stands in the preview: its offset and its scale of the preview's size. */
    public static class PreviewParams {
        public float transX;
        public float transY;
        public float scale;

        public PreviewParams(float transX, float transY, float scale) {
            this.transX = transX;
            this.transY = transY;
            this.scale = scale;
        }
    }

    /** The first item's place while the create animation runs. */
    final PreviewParams animParams = new PreviewParams(0f, 0f, 1f);
    private com.nineoldandroids.animation.ValueAnimator createAnimation;

    /**
     * The folder was just made on an app's icon: that icon shrinks from the whole preview into
     * the preview's first place.
     */
    public void performCreateAnimation() {
        createAnimation = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1f);
        createAnimation.setDuration(350);
        createAnimation.addUpdateListener(new FolderIconScaleUpdate(this, 0f,
                new PreviewParams(0f, 0f, 1f / PREVIEW_COLUMNS), 0f));
        createAnimation.start();
    }

    /**
     * The rings that grow around an icon on a page while a dragged app hovers over it (it would
     * become a folder, or join one), and shrink away when the app leaves.
     */
    public static class RingAnimator {
        public float outerRingSize;
        public float innerRingSize;
        /** The page that draws the rings, or null once they are gone. */
        public com.pritatec.launcher.CellLayout host;
        public int cellX;
        public int cellY;
        private final int size;
        private com.nineoldandroids.animation.ValueAnimator animation;

        public RingAnimator(com.pritatec.launcher.CellLayout host, int cellX, int cellY, int size) {
            this.host = host;
            this.cellX = cellX;
            this.cellY = cellY;
            this.size = size;
            outerRingSize = size;
            innerRingSize = size;
        }

        /** The rings grow: the hovered icon would take the app. */
        public void animateToAcceptState() {
            if (animation != null) {
                animation.cancel();
            }
            host.showRing(this);
            animation = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1f);
            animation.setDuration(100);
            animation.addUpdateListener(new PreviewScaleOpenUpdate(this, size));
            animation.start();
        }

        /** The rings shrink back and leave the page. */
        public void animateToNaturalState() {
            if (animation != null) {
                animation.cancel();
            }
            animation = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1f);
            animation.setDuration(100);
            animation.addUpdateListener(new PreviewScaleCloseUpdate(this, size));
            animation.addListener(new PreviewAnimListener(this));
            animation.start();
        }
    }

    /** Draws the first four items' icons in a 2x2 grid over the preview background. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (folderInfo == null || previewView == null) {
            return;
        }
        int cell = previewView.getWidth() / PREVIEW_COLUMNS;
        int count = Math.min(folderInfo.items.size(), PREVIEW_COLUMNS * PREVIEW_COLUMNS);
        for (int i = 0; i < count; i++) {
            Bitmap icon = folderInfo.items.get(i).getIcon(iconCache);
            if (icon == null) {
                continue;
            }
            int left = previewView.getLeft() + (i % PREVIEW_COLUMNS) * cell;
            int top = previewView.getTop() + (i / PREVIEW_COLUMNS) * cell;
            previewRect.set(left, top, left + cell, top + cell);
            if (i == 0 && createAnimation != null && createAnimation.isRunning()) {
                // The first item on its way from the whole preview into its place.
                int size = (int) (previewView.getWidth() * animParams.scale);
                left = (int) (previewView.getLeft() + animParams.transX);
                top = (int) (previewView.getTop() + animParams.transY);
                previewRect.set(left, top, left + size, top + size);
            }
            canvas.drawBitmap(icon, null, previewRect, null);
        }
    }
}
