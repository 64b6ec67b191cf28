/*
 * Shows a panel of recommended apps over the launcher, with a background bitmap from the
 * launcher's background provider drawn behind a grid. The app list comes from JSON. It is either
 * fetched by requestMarket through RemoteCallback or read from the cache file at marketPath.
 * parseMarket stages the parsed entries in marketApps and sets loadState when they differ from
 * appList. refreshList then moves them into appList for the adapter and starts icon loads and a
 * LoadThread. open grows the panel out of a tapped icon, and close shrinks it and releases it.
 * Grid items launch on tap and drag to the workspace on long press, with this view as the
 * DropController. inflate must be used so that init runs before any other method.
 */
package com.pritatec.launcher.features.folder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ObjectAnimator;
import com.network.http.client.HttpClient2;
import com.network.http.client.HttpClient2.HttpMethod;
import com.network.http.client.Request;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.AppDetailsActivity;
import com.pritatec.launcher.apps.AppEntry;
import com.pritatec.launcher.apps.components.BubbleTextView;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.imageload.ImageLoadCallback;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.model.AppModel;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.model.PackageQuery;
import com.pritatec.launcher.ui.components.target.DeleteDropTarget;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.ui.dragdrop.DropController;
import com.pritatec.launcher.util.FileUtils;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.CacheKeyGenerator;
import com.pritatec.launcher.util.TTTextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FolderMarket extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener, DropController {
    /**
     * Cache file path built in init from the data directory and a key generated from the list URL;
     * updateApps and refreshApps re-read it.
     */
    String marketPath;
    /**
     * Largest movement in pixels, per axis, between down and up that onTouchEvent still treats as
     * a tap: moves of 6 and 8 close the panel, a move of 12 does not.
     */
    private float touchSlop = 10;

    private LauncherApplication application;

    LayoutInflater inflater;

    ArrayList<AppEntry> appList;
    /**
     * Set to 1 by parseMarket when the staged list differs, or forced to 1 by callers; refreshList
     * resets it to -1 once it has acted on 0 or on 1 with a non-empty staging list.
     */
    private int loadState = -1;

    /**
     * Detaches from the drag layer and frees the background bitmap; open recreates bounds, bgPaint
     * and background, so a released panel can be opened again.
     */
    public void release() {
        DragLayer parent = (DragLayer) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (background != null && !background.isRecycled()) {
            background.recycle();
        }
        bounds = null;
        bgPaint = null;
        background = null;
        Runtime.getRuntime().gc();
    }

    /**
     * Staging list filled by parseMarket; refreshList moves its contents into appList and empties
     * it.
     */
    ArrayList<AppEntry> marketApps = new ArrayList<AppEntry>(0);

    MarketAdapter adapter;

    private Bitmap background;
    String title;

    /**
     * Constructors do not call init because it looks up the folder_grid child, which exists only
     * after the layout is inflated.
     */
    public static FolderMarket inflate(final Context context) {
        FolderMarket folderMarket = (FolderMarket) LayoutInflater.from(context)
                .inflate(R.layout.market_folder, null);

        folderMarket.init();
        return folderMarket;
    }

    Launcher launcher;

    public FolderMarket(final Context context) {
        this(context, null);
    }

    public FolderMarket(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderMarket(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    private Paint paint = new Paint();

    private boolean touched;

    /**
     * Builds an accessibility event of the given type from this view's state plus the message, and
     * sends it only while accessibility is enabled.
     */
    private void announce(final int eventType, final String message) {
        final AccessibilityManager accessibilityManager = (AccessibilityManager) getContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isEnabled()) {
            // Sends screen reader actions.
            final AccessibilityEvent accEvent = AccessibilityEvent
                    .obtain(eventType);
            onInitializeAccessibilityEvent(accEvent);
            accEvent.getText().add(message);
            accessibilityManager.sendAccessibilityEvent(accEvent);
        }
    }

    /**
     * Masking strips pointer-index bits, so every gesture's first down clears touched and lets a
     * new long press be claimed.
     */
    private void resetTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            touched = false;
            break;
        }
    }

    /**
     * Spring-loaded mode is kept only when an unsuccessful delete lands on the workspace or a
     * DeleteDropTarget; screen orientation is unlocked in every case.
     */
    private void dismiss(View v, boolean result, boolean delete) {
        if (result || !delete
                || (v != launcher.getWorkspace() && !(v instanceof DeleteDropTarget))) {
            launcher.exitSpringLoadedDragMode();
        }
        launcher.unlockScreenOrientation(false);
    }

    private Rect iconRect = new Rect();

    /**
     * Reads the recommend_app array; items missing any of the seven required keys are skipped,
     * while id is optional and defaults to 0. An item of type 0 whose package resolves to
     * activities yields one local entry per activity. Every other item becomes a remote entry with
     * download extras. Finally the sorted result is compared with appList to decide loadState.
     */
    private void parseMarket(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                new Exception("Market list Apps is null.");
            }
            JSONObject jsonObj = new JSONObject(json);
            IconCache iconCache = application.getModelCallbacks();
            marketApps.clear();
            // Holds short component strings, matched against each resolved entry's toShortString
            // so that components in this set are not listed.
            HashSet<String> installedApps = AppModel.getInstalledComponents(true);

            if (jsonObj.has("recommend_app")) {
                JSONArray apks = jsonObj.getJSONArray("recommend_app");

                CacheKeyGenerator fnp = new CacheKeyGenerator();
                for (int i = 0; i < apks.length(); i++) {
                    JSONObject item = apks.getJSONObject(i);

                    if (item.has("url") && item.has("icon") && item.has("name")
                            && item.has("package_full_name")
                            && item.has("type") && item.has("describe")
                            && item.has("priority")) {

                        int id = item.has("id") ? item.getInt("id") : 0;
                        int type = item.getInt("type");
                        int priority = item.getInt("priority");
                        String name = item.getString("name");
                        String icon = item.getString("icon");
                        String url = item.getString("url");
                        String pkgName = item.getString("package_full_name");
                        String describe = item.getString("describe");

                        List<ResolveInfo> apps = PackageQuery.queryPackageActivities(
                                getContext(), pkgName);

                        // A type 0 item whose package resolves to no activities falls through to
                        // the remote branch as well.
                        if (apps.size() > 0 && type == 0) {
                            for (ResolveInfo ri : apps) {
                                AppEntry appEntry = new AppEntry(getContext()
                                        .getPackageManager(), ri, iconCache,
                                        null);
                                appEntry.priority = priority;

                                if (!installedApps.contains(appEntry.intent
                                        .getComponent().toShortString())) {
                                    marketApps.add(appEntry);
                                }
                            }
                        } else {
                            // The component pairs the recommended package with AppDetailsActivity,
                            // so package matching in updateApps and refreshApps still works while
                            // the intent carries the download extras.
                            ComponentName cn = new ComponentName(pkgName,
                                    AppDetailsActivity.class.getName());

                            AppEntry appEntry = new AppEntry(cn, name,
                                    iconBitmap, iconCache);

                            appEntry.remote = true;
                            // Marks the entry for loadIcons, which fetches icons only for entries
                            // still using app_default.
                            appEntry.iconResource = R.drawable.app_default;

                            // type 1 download links carry a signature
                            if (type == 1) {
                                // The separator depends on an existing query string: a.apk becomes
                                // a.apk?sign=…, while a.apk?v=2 becomes a.apk?v=2&sign=….
                                if (url.indexOf("?") != -1) {
                                    url += "&sign="
                                            + fnp.generate(AppUtils
                                                    .getDeviceId2(getContext()));
                                } else {
                                    url += "?sign="
                                            + fnp.generate(AppUtils
                                                    .getDeviceId2(getContext()));
                                }
                            }

                            appEntry.intent.putExtra("apk_id", id);
                            appEntry.intent.putExtra("download_apk", url);
                            appEntry.intent.putExtra("apk_type", type);
                            appEntry.intent.putExtra("describe", describe);
                            appEntry.intent.putExtra("icon", icon);

                            // setFlags replaces any flags the intent already had with NEW_TASK
                            // alone.
                            appEntry.intent
                                    .removeCategory(Intent.CATEGORY_LAUNCHER);
                            appEntry.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appEntry.priority = priority;

                            marketApps.add(appEntry);
                        }
                    }
                }
            }
            // Sorting first keeps the staged order stable before it is compared with and copied
            // into appList.
            Collections.sort(marketApps, AppModel.APP_COMPARATOR);

            // An empty appList or a size mismatch forces 1. With equal sizes, every old entry
            // needs a new entry with the same package and priority, in any order. For example, old
            // [a/1, b/2] against new [b/2, a/1] leaves loadState unchanged, but new [a/1, b/3]
            // sets 1.
            if (appList.size() <= 0) {
                loadState = 1;
            } else if (appList.size() == marketApps.size()) {
                b: for (int i = 0; i < appList.size(); i++) {
                    AppEntry oldEntry = appList.get(i);
                    boolean found = false;
                    for (AppEntry newEntry : marketApps) {
                        if (oldEntry.componentName.getPackageName().equals(
                                newEntry.componentName.getPackageName())
                                && oldEntry.priority == newEntry.priority) {
                            found = true;
                            continue b;
                        }
                    }
                    if (!found) {
                        loadState = 1;
                        break;
                    }
                }
            } else {
                loadState = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting defers the visibility change until the view's queued UI work runs.
     */
    private void postVisibility(final boolean show) {
        post(new VisibilityTask(this, show));
    }

    /**
     * Default icon decoded once in init and shared by remote entries and refreshIcons.
     */
    private Bitmap iconBitmap;
    private final int codeZero = 0, codeOne = 1, codeMinusOne = -1;

    /**
     * The context must be a Launcher, because it is cast, and the layout must contain folder_grid.
     * The adapter is attached last, after appList exists.
     */
    private void init() {
        iconBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.app_default);
        launcher = (Launcher) getContext();
        paint.setColor(getResources().getColor(R.color.light_bg_40));
        animDuration = getResources().getInteger(2131427365);
        adapter = new MarketAdapter(this);
        GridView folderGrid = (GridView) findViewById(R.id.folder_grid);
        folderGrid.setNumColumns(AppModel.getColumnCount());
        folderGrid.setGravity(Gravity.CENTER_HORIZONTAL);
        folderGrid.setOnTouchListener(new TouchListener(this));
        inflater = LayoutInflater.from(getContext());
        appList = new ArrayList<AppEntry>(0);
        application = (LauncherApplication) launcher.getApplication();
        folderGrid.setAdapter(adapter);

        CacheKeyGenerator fnp = new CacheKeyGenerator();
        marketPath = FileUtils.dataDir + "/" + fnp.generate(ApiUrls.appListUrl);

        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * params is a TreeMap, so keys iterate sorted when signed. The signature covers only dateline,
     * which is in seconds (5000 ms gives "5"), and token is added after signing, so it is not part
     * of what is signed.
     */
    final void requestMarket() {
        Request request = new Request(ApiUrls.appListUrl, HttpMethod.GET);
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("dateline",
                String.valueOf(System.currentTimeMillis() / 1000));
        String signature = TTTextUtil.signMap(params);
        params.put("token", signature);
        request.setParams(params);
        HttpClient2.execute(request, new RemoteCallback(this));
    }

    /**
     * 0 only redraws. 1 with staged entries swaps them into appList. 1 with nothing staged leaves
     * appList and loadState as they are. state is set before LoadThread starts, to 1 for an empty
     * list and 3 otherwise.
     */
    final void refreshList() {
        if (loadState == codeZero) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadState = codeMinusOne;
        } else if (loadState == codeOne && marketApps.size() > 0) {
            appList.clear();
            appList.addAll(marketApps);
            marketApps.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadState = codeMinusOne;
        }
        loadIcons();
        if (appList.size() <= 0) {
            state = 1;
            new LoadThread(this).start();
        } else {
            state = 3;
            new LoadThread(this).start();
        }
    }

    /**
     * Starts an asynchronous icon load for each entry still on the default icon that has an icon
     * URL, tagging the callback with the image cache directory and a request-origin flag.
     */
    final void loadIcons() {
        new Canvas();
        String prefix = FileUtils.imageCacheDir;
        for (AppEntry temp : appList) {
            if (temp.iconResource == R.drawable.app_default) {
                String iconUrl = temp.intent.getStringExtra("icon");
                if (iconUrl != null) {
                    ImageLoadCallback target = new IconLoadCallback(this, temp);
                    target.setTag(R.id.id_image_loader_prefix, prefix);
                    target.setTag(R.id.id_image_loader_request_origin, true);
                    ImageLoader.getInstance().load(target, iconUrl);
                }
            }
        }
    }

    private Rect bounds = new Rect();
    private Paint bgPaint = new Paint();
    private PointF downPoint = new PointF();

    /**
     * Only a failed drop dismisses; a non-delete drop stops deferring the drag view cleanup.
     */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject dragInfo, boolean success,
            boolean delete) {
        if (!delete) {
            dragInfo.deferDragViewCleanup = false;
        }
        if (!success) {
            dismiss(target, false, delete);
        }
    }

    /**
     * With add set, each incoming app turns the first appList entry of the same package into a
     * local entry: its stale icon cache entry is dropped and its intent, component, title and icon
     * are copied. Without add, the list is re-parsed from the cache file and refreshed.
     */
    public void updateApps(ArrayList<AppEntry> apps, boolean add) {
        if (add) {
            IconCache iconCache = application.getModelCallbacks();
            for (AppEntry app : apps) {
                for (AppEntry tempEntry : appList) {
                    if (tempEntry.getPackageName().equals(app.getPackageName())) {
                        iconCache.removeEntry(tempEntry.componentName);
                        tempEntry.intent = new Intent(app.intent);
                        tempEntry.componentName = new ComponentName(app.getPackageName(),
                                app.componentName.getClassName());
                        tempEntry.title = app.title;
                        tempEntry.iconBitmap = app.iconBitmap;
                        tempEntry.remote = false;
                        break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        } else {

            String fileCache = FileUtils.readFileToString(marketPath);
            if (fileCache != null) {
                parseMarket(fileCache);
            }

            // Forcing 1 makes refreshList swap in whatever parseMarket staged, even an unchanged
            // list, as long as it is not empty.
            loadState = 1;
            refreshList();
        }
    }

    ObjectAnimator animator;

    private int animDuration;

    /**
     * Acts only while attached to a DragLayer and clears the same overlay flag that open adds. The
     * animated path shrinks and fades the panel toward the pivot set in open, building a hardware
     * layer before the posted start. The other path releases at once. showing becomes false either
     * way.
     */
    public void close(boolean animation) {
        if (getParent() instanceof DragLayer) {
            launcher.getOverlayController().clearFlag(8);
            postVisibility(false);
            if (animation) {
                final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                        this,
                        new PropertyValuesHolder[] {
                                PropertyValuesHolder.ofFloat("alpha",
                                        new float[] { 0.0f }),
                                PropertyValuesHolder.ofFloat("scaleX",
                                        new float[] { 0.0f }),
                                PropertyValuesHolder.ofFloat("scaleY",
                                        new float[] { 0.0f }) });
                this.animator = animator;
                animator.addListener(new ShowAnimListener(this));
                animator.setDuration((long) animDuration);
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
                buildLayer();
                post(new CloseAnimTask(this, animator));
            } else {
                this.release();
            }
            showing = false;
        }
    }

    /**
     * Returns true only for the first claim after touched was cleared: a first call gives true,
     * and a second gives false until ACTION_DOWN or detach clears the flag.
     */
    protected boolean claimLongPress(View v) {
        boolean result = touched;
        touched = true;
        return !result;
    }

    boolean showing;

    /**
     * The new empty bounds make onDraw size them on the next draw. The pivot is the tapped icon's
     * centre in drag-layer coordinates, so the panel grows out of that icon from scale 0 and alpha
     * 0.
     */
    public void open(View view) {
        if (background != null && !background.isRecycled()) {
            background.recycle();
        }
        launcher.getOverlayController().addFlag(8);
        bounds = new Rect();
        bgPaint = new Paint();
        background = launcher.getBackgroundProvider().createBackgroundBitmap();
        iconRect = ((DragLayer) launcher
                .findViewById(R.id.drag_layer)).getViewRect(view);

        int cx = iconRect.centerX();
        int cy = iconRect.centerY();
        setPivotX(cx);
        setPivotY(cy);
        setScaleX(0f);
        setScaleY(0f);
        setAlpha(0f);

        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                new PropertyValuesHolder[] {
                        PropertyValuesHolder.ofFloat("alpha", new float[] { 1f }),
                        PropertyValuesHolder.ofFloat("scaleX", new float[] { 1f }),
                        PropertyValuesHolder.ofFloat("scaleY", new float[] { 1f }) });
        this.animator = animator;
        animator.addListener(new AnimEndListener(this));
        animator.setDuration((long) animDuration);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        buildLayer();
        post(new OpenAnimTask(this, animator));

        showing = true;
    }

    /**
     * The reverse of updateApps: matching entries go back to remote with the default icon. The
     * cached list is then re-parsed and forced through refreshList.
     */
    public void refreshApps(ArrayList<AppEntry> apps, boolean add) {
        if (add) {
            for (AppEntry app : apps) {
                for (AppEntry tempEntry : appList) {
                    if (tempEntry.getPackageName().equals(app.getPackageName())) {
                        tempEntry.remote = true;
                        tempEntry.iconResource = R.drawable.app_default;
                        break;
                    }
                }
            }
        }

        String fileCache = FileUtils.readFileToString(marketPath);
        if (fileCache != null) {
            parseMarket(fileCache);
        }

        loadState = 1;
        refreshList();
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Resetting iconResource makes the next loadIcons re-fetch every entry with an icon URL; in
     * the meantime remote entries show the default bitmap and local ones show the icon cache
     * bitmap. The adapter is not notified here.
     */
    public void refreshIcons() {
        IconCache iconCache = application.getModelCallbacks();
        if (appList != null && appList.size() > 0) {
            for (AppEntry app : appList) {
                app.iconResource = R.drawable.app_default;
                if (app.remote) {
                    app.iconBitmap = iconBitmap;
                } else {
                    app.iconBitmap = iconCache.getIcon(app.intent);
                }
            }
        }
    }

    /**
     * Read by LoadThread; refreshList sets it to 1 when appList is empty and 3 otherwise.
     */
    int state = -1;

    /**
     * Drags start only in touch mode, when the launcher allows dragging, and on the first claim of
     * the gesture. The workspace drags the view with this panel as the drop controller, and
     * LongPressReset is posted 150 ms later.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!v.isInTouchMode()) {
            return false;
        }
        if (!launcher.canDragItems()) {
            return false;
        }
        if (claimLongPress(v)) {
            launcher.getWorkspace().onDragStartedWithItem(v);
            launcher.getWorkspace().beginDragShared(v, this);
            postDelayed(new LongPressReset(this), 150);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {
        dismiss(null, true, true);
    }

    /**
     * cancelAll applies to the shared loader, so every pending image load is dropped, not only
     * this panel's.
     */
    @Override
    protected void onDetachedFromWindow() {
        touched = false;
        super.onDetachedFromWindow();
        ImageLoader.getInstance().cancelAll();
    }

    /**
     * The first tap on an unselected BubbleTextView only selects it and fades it. A tap on a
     * selected one deselects it and launches it. Other views launch directly, and their tag must
     * be an AppEntry.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof BubbleTextView) {
            BubbleTextView icon = (BubbleTextView) v;
            if (icon.getSelectedMode()) {
                icon.setSelectedMode(false);
            } else {
                icon.setSelectedMode(true);
                AppUtils.playFadeAnimation(v, 1.0f, true);
                return;
            }
        }
        AppEntry item = (AppEntry) v.getTag();
        launcher.startActivitySafely(v, item.intent, item);
    }

    /**
     * bounds are sized lazily to the width by the height plus top padding, so 1080×1920 with a top
     * padding of 60 gives 1080×1980. The background is scaled into that area, then tinted with
     * paint's colour.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds.isEmpty()) {
            bounds.set(0, 0, getWidth(), getHeight() + getPaddingTop());
        }
        if (background != null && !background.isRecycled()) {
            canvas.drawBitmap(background, null, bounds, bgPaint);
        }
        canvas.drawRect(bounds, paint);
    }

    /**
     * Intercepting lets a down on a child still clear touched before the child handles it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        resetTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returning true keeps the up event coming here. A down and an up that are both within
     * touchSlop on each axis close the panel with animation.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        resetTouch(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downPoint.set(event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_UP:
            float deltaX = event.getX() - downPoint.x;
            float deltaY = event.getY() - downPoint.y;
            // a tap outside the grid closes the folder
            if (Math.abs(deltaX) <= touchSlop && Math.abs(deltaY) <= touchSlop) {
                close(true);
            }
            break;
        default:
            break;
        }
        return true;
    }
}
