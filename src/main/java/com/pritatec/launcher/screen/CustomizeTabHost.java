/*
 * Builds the customize panel that sits at the bottom of the launcher screen, with four tab pages:
 * widgets, wallpapers, screen-switch effects and apps. Each page is a CustomizePageView fed by a
 * TabPageAdapter. The adapter's item count is set each time its tab is shown, and its item views
 * are tagged so that the single onClick and onLongClick handlers can tell what was touched. A
 * click either applies a wallpaper or effect or places the item on the workspace. A long click
 * starts a workspace drag with this view as the drop source, and getHitRect limits drops to bounds
 * computed at that moment. The launcher's switch callbacks show the content after a short delay,
 * or hide it, unregister the drop target and drop the page views.
 */
package com.pritatec.launcher.screen;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.AppListBuilder;
import com.pritatec.launcher.CellLayout;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.activity.WallpaperActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.AppShortcut;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.PendingWidgetInfo;
import com.pritatec.launcher.apps.components.ImageRecycleView;
import com.pritatec.launcher.callback.LauncherCallback;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.prefs.MessagePreferences;
import com.pritatec.launcher.screen.effect.EffectApplier;
import com.pritatec.launcher.screen.wallpaper.WallpaperSetter;
import com.pritatec.launcher.ui.components.GridPage;
import com.pritatec.launcher.ui.components.PagedView;
import com.pritatec.launcher.ui.components.PagedViewCellLayout;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.ui.dragdrop.DropController;
import com.pritatec.launcher.util.IconUtils;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.widget.WidgetSizeUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The context passed in must be the Launcher activity, since the constructor casts it without a
 * check.
 */
public class CustomizeTabHost extends LinearLayout implements
        View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener,
        AppListBuilder, LauncherCallback, DropTarget, DropController {
    CustomizeTabWidget tabWidget;
    FrameLayout tabContent;

    /**
     * Widget tab entries by position. Entry 0 is the system widget picker. Each later entry's
     * drawable id also serves as the key into widgetInfos, so every entry after the first must
     * have a distinct drawable.
     */
    private final int[] widgetPreviewRes = {
            R.drawable.screen_edit_add_syswidget,
            R.drawable.mili_app_wallpaper,
            R.drawable.clockweather_preview,
            R.drawable.widget_recent_apps,
            R.drawable.widget_water_falls_flow,
            R.drawable.widget_quickaccess,
            R.drawable.widget_search,
            R.drawable.widget_quicktools,
            R.drawable.folder_add_more,
            R.drawable.mili_app_widget_classification,
            R.drawable.widget_onekey_wallpaper,
            R.drawable.float_100,
            R.drawable.mili_app_seach_t9 };
    /**
     * Names for the widget tab, matched by position with widgetPreviewRes. The widget tab page
     * shows one item per preview, so this array must stay at least as long as that one.
     */
    private final int[] widgetNameRes = { R.string.syswidget_text,
            R.string.widget_wallpaper, R.string.widget_weatherTime,
            R.string.widget_recent_apps, R.string.widget_water_falls_flow,
            R.string.widget_quickaccess, R.string.widget_search,
            R.string.widget_quickTools, R.string.widget_app_add_more,
            R.string.widget_classification, R.string.one_key_wallpaper,
            R.string.widget_swithcer, R.string.widget_search_t9 };
    /**
     * Type codes for the widgets at preview positions 1 onward, shifted by one: widgetTypes[i - 1]
     * belongs to widgetPreviewRes[i]. They are passed unchanged to PendingWidgetInfo and
     * WidgetSizeUtil.
     */
    private final int[] widgetTypes = { 14, 5, 13, 3, 1, 6, 7, 2, 4, 9, 11, 12 };
    /**
     * Backgrounds for the effect tab. They are matched by position with effectNameRes and
     * effectKeys, and the tab shows this many items.
     */
    private final int[] effectPreviewRes = { R.drawable.overview_extrusion_selector,
            R.drawable.overview_simple_cube_outside_selector,
            R.drawable.overview_simple_fall_down_selector,
            R.drawable.overview_flipbook_selector,
            R.drawable.overview_fade_selector,
            R.drawable.overview_reversal_selector };
    public static final int[] effectNameRes = { R.string.effect_overview_extrusion_text,
            R.string.effect_overview_simple_cube_outside_text,
            R.string.effect_overview_simple_fall_down_text,
            R.string.effect_overview_flipbook_text,
            R.string.effect_overview_fade_text,
            R.string.effect_overview_reversal_text };
    /**
     * Effect keys stored in preferences and passed to EffectApplier. The effect tab marks an item
     * selected when its key equals the saved preference.
     */
    public static final String[] effectKeys = { "none", "cube-in", "rotate-down",
            "accordion", "crossfade", "flip" };

    /**
     * The first key opens the wallpaper gallery. Keys starting with "default_wallpaper" are
     * drawable names resolved at runtime. Any other key would be treated as an image path.
     */
    public String[] wallpaperKeys = new String[] { "local_wallpaper",
            "default_wallpaper1", "default_wallpaper2" };

    /**
     * Backing list for the app tab: a new folder entry at index 0 followed by all launcher apps,
     * rebuilt in showTabPage.
     */
    private ArrayList<ItemInfo> appItems = new ArrayList<ItemInfo>(0);
    /**
     * Sized widget entries keyed by preview drawable id, filled once in the constructor.
     */
    private HashMap<Integer, AppShortcut> widgetInfos = new HashMap<Integer, AppShortcut>();
    /**
     * Area in which this view accepts drops. It is set when a drag starts here and emptied when
     * the drop completes.
     */
    private Rect dropBounds = new Rect();
    Launcher launcher;
    Vibrator vibrator;

    public CustomizeTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // launcher must be assigned before loadWidgetInfos, which builds component names and sizes
        // from it.
        launcher = (Launcher) context;
        loadWidgetInfos();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public CustomizeTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomizeTabHost(Context context) {
        this(context, null, 0);
    }

    /**
     * Builds one PendingWidgetInfo for each widget preview except the picker at position 0. It
     * copies the min span into spanX/spanY and the max span into maxSpanX/maxSpanY.
     */
    private void loadWidgetInfos() {
        // Starts at 1 because position 0 is the system widget picker, which has no type code and
        // no entry in widgetInfos.
        for (int i = 1; i < widgetPreviewRes.length; i++) {
            int appWidgetType = widgetTypes[i - 1];
            AppShortcut widget = new PendingWidgetInfo(appWidgetType,
                    new ComponentName(launcher, Launcher.class));

            int[] minSpan = WidgetSizeUtil.getMinSpan(launcher, appWidgetType);
            int[] maxSpan = WidgetSizeUtil.getMaxSpan(launcher, appWidgetType);

            widget.spanX = minSpan[0];
            widget.spanY = minSpan[1];
            widget.maxSpanX = maxSpan[0];
            widget.maxSpanY = maxSpan[1];

            widgetInfos.put(widgetPreviewRes[i], widget);
        }
    }
    
    /**
     * resid is a position in widgetNameRes, not a resource id. For example, a widget with spanX 4
     * and spanY 2 gets the label "<name> 4 x 2".
     */
    private String getWidgetLabel(AppShortcut widget, int resid){
        return String.format("%s %d x %d", getResources().getString(widgetNameRes[resid]),
                widget.spanX, widget.spanY);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tabWidget = (CustomizeTabWidget) findViewById(R.id.tabHost);
        tabContent = (FrameLayout) findViewById(R.id.tabhost_content);
        // Content stays hidden until the panel is switched in, when ShowContentRunnable is posted
        // from onSwitch.
        tabContent.setVisibility(View.INVISIBLE);

        populateTabs();

        tabWidget.setOnItemClickListener(this);

        // The panel height comes from the workspace cell layout height and the spring-load shrink
        // percentage, plus the button bar.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        launcher.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final int maxSize = getResources().getDimensionPixelSize(
                R.dimen.cell_layout_home_height);
        final int minSize = CellLayout.getLayoutHeight(getResources(), LauncherModel.getCellCountY()) - maxSize;
        // The configured percentage is turned into a fraction and lowered by 0.02. For example, 80
        // becomes 0.78.
        final float shrinkRatio = getResources().getInteger(
                R.integer.config_workspaceSpringLoadShrinkPercentage) / 100.0f - 0.02f;

        // Worked example: maxSize 100 and a layout height of 500 give minSize 400. With a ratio of
        // 0.78 this is 400 - 312 - 39 = 49, then the button bar height is added.
        int height = (int) (minSize - minSize * shrinkRatio - maxSize * shrinkRatio / 2.0f)
                + getResources().getDimensionPixelSize(R.dimen.button_bar_height_plus_padding);
        // Without layout params from a parent, the panel gets full width and is anchored to the
        // bottom.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            lp.gravity = Gravity.BOTTOM;
        }

        lp.height = height;
        setLayoutParams(lp);
    }

    /**
     * Adds one page view per tab, in tab index order, so that showTabPage can match tab positions
     * to tabContent children by index.
     */
    private void populateTabs() {
        final int[] contentTypes = new int[] {
                TAB_TYPE_TAB_WIDGET,
                TAB_TYPE_WALLPAPER,
                TAB_TYPE_EFFECT,
                TAB_TYPE_APP,
        };
        int childCount = contentTypes.length;

        this.tabContent.removeAllViews();

        int spanX = 1;
        int spanY = 1;

        for (int i = 0; i < childCount; i++) {
            final int type = contentTypes[i];
            // spanY becomes the page's column count and spanX its row count. For example, the
            // effect tab's spanX 2 and spanY 3 give 3 columns by 2 rows.
            switch (type) {
                case TAB_TYPE_EFFECT:
                    spanX = 2;
                    spanY = 3;
                    break;
                case TAB_TYPE_WALLPAPER:
                    spanX = 1;
                    spanY = 3;
                    break;
                case TAB_TYPE_TAB_WIDGET:
                    spanX = 2;
                    spanY = 2;
                    break;
                case TAB_TYPE_APP:
                    spanX = 3;
                    spanY = 4;
                    // If apps have not loaded yet, this host registers itself to be told through
                    // withApps, and a progress bar is inflated into tabContent until then.
                    if (launcher.getAllApps().isEmpty()) {
                        launcher.setAppListBuilder(this);
                        launcher.getLayoutInflater()
                                .inflate(R.layout.apps_customize_progressbar,
                                        this.tabContent);
                    } else {
                        spanX = 3;
                        spanY = 4;
                    }
                    break;
             }
            final CustomizePageView pageView = (CustomizePageView) LayoutInflater
                    .from(launcher).inflate(
                            R.layout.screen_customize_tabpage, null);
            pageView.setColumnCount(spanY);
            pageView.setRowCount(spanX);
            // Pages start with zero items; showTabPage sets the real count when a tab is shown.
            pageView.setAdapter(new TabPageAdapter(spanY, spanX, 0, type));
            this.tabContent.addView(pageView);
            // Only the widget tab, index 0, is visible at first, matching the initial currentTab
            // of 0.
            if (type == TAB_TYPE_TAB_WIDGET) {
                pageView.setVisibility(View.VISIBLE);
            } else {
                pageView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Used when the panel is switched away: each page's drag cache is released and its item views
     * removed. Pages are rebuilt when their tab is shown again.
     */
    private void clearTabPages(){
        final int childCount = tabContent.getChildCount();
        for(int i = 0; i<childCount; i++){
            final View child = tabContent.getChildAt(i);
            if(child instanceof CustomizePageView){
                final CustomizePageView pageView = (CustomizePageView)child;
                DragLayer.releaseCache(pageView);
                //remove all item views
                pageView.removeAllViews();
            }
        }
    }

    /**
     * Index of the shown tab. It also stops repeated clicks on the same tab from redrawing it.
     */
    int currentTab = 0;
    
    /**
     * Goes through onItemClick, so selecting the tab that is already current does nothing.
     */
    public void selectTab(int index){
        this.onItemClick(null, null, index, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning early here means a page is only rebuilt and animated when the tab actually
        // changes.
        if(currentTab == position) return;
        currentTab = position;
        showTabPage(position);
        if (TAB_TYPE_APP == position) {
            EventTracker.logEventRes(launcher, R.string.V100_appadd_click);
        }
    }

    /**
     * Shows the child at index and hides all others. It refreshes the shown page's item count and
     * either lays it out or animates its items in.
     */
    void showTabPage(int index) {
        final int childCount = tabContent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = tabContent.getChildAt(i);
            // A child that is not a CustomizePageView is still made visible but gets no page
            // setup.
            if (i == index) {
                child.setVisibility(View.VISIBLE);
                if(!(child instanceof CustomizePageView)){
                    continue;
                }
                
                final CustomizePageView pageView = (CustomizePageView)child;
                pageView.setCurrentPage(0);
                
                if (TAB_TYPE_APP == index) {
                    TabPageAdapter adapter = (TabPageAdapter) pageView
                            .getAdapter();
                    appItems.clear();

                    // A fresh folder entry goes first on each visit, so the app tab's first item
                    // is always "create folder".
                    FolderInfo folderInfo = launcher.createFolderInfo();
                    appItems.add(folderInfo);
                    appItems.addAll(launcher.getAllApps());

                    // The app page is refreshed without the scale-in animation used by the other
                    // tabs.
                    adapter.itemCount = appItems.size();
                    pageView.refreshLayout();

                } else {
                    TabPageAdapter adapter = (TabPageAdapter) pageView
                            .getAdapter();
                    if(TAB_TYPE_WALLPAPER == index){
                        adapter.itemCount = wallpaperKeys.length;
                    }else if(TAB_TYPE_TAB_WIDGET == index){
                        adapter.itemCount = widgetPreviewRes.length;
                    }else if(TAB_TYPE_EFFECT == index){
                        adapter.itemCount = effectPreviewRes.length;
                    }
                    // A page with no children has not been laid out yet. It is laid out now, and a
                    // PageLayoutListener is attached so the page can be handled once layout
                    // happens.
                    if(pageView.getChildCount()<=0){
                        //not ready, update later
                        pageView.requestLayout();
                        pageView.refreshLayout();
                        pageView.addOnLayoutChangeListener(new PageLayoutListener(this, pageView));
                    }else{
                        animatePageIn(pageView);
                    }
                }
            } else {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Scales every item on the first grid page from 0 to 1 over the platform's medium animation
     * time with deceleration. Pages without children are skipped.
     */
    void animatePageIn(CustomizePageView pageView){
        if (pageView.getChildCount() > 0) {
            pageView.setCurrentPage(0);
            // Only page 0 is animated, which is why the current page is reset to 0 first.
            ViewGroup gridPage = (ViewGroup) pageView.getChildAt(0);
            final int childCount = gridPage.getChildCount();
            AnimatorSet animatorSet = new AnimatorSet();
            final int duration = getResources().getInteger(
                    android.R.integer.config_mediumAnimTime);
            for (int i = 0; i < childCount; i++) {
                final View child = gridPage.getChildAt(i);
                // Scale is set to 0 before the animator starts so items do not show at full size
                // for a frame.
                child.setScaleX(0.0f);
                child.setScaleY(0.0f);
                ObjectAnimator xScaleAnim = ObjectAnimator.ofFloat(child, "scaleX", 0.0f, 1.0f).setDuration(duration);
                ObjectAnimator yScaleAnim = ObjectAnimator.ofFloat(child, "scaleY", 0.0f, 1.0f).setDuration(duration);
                xScaleAnim.setInterpolator(new DecelerateInterpolator());
                yScaleAnim.setInterpolator(new DecelerateInterpolator());
                // Each call adds this item's pair to the same set, so all items grow together.
                animatorSet.playTogether(xScaleAnim, yScaleAnim);
            }
            // The listener receives the grid page whose items were scaled.
            animatorSet.addListener(new ChildScaleResetListener(this, gridPage));
            animatorSet.start();
        }
    }

    /**
     * Adapter for one tab page. contentType picks which item view getView builds and which page
     * container getPageView builds. itemCount is written from outside by showTabPage.
     */
    private class TabPageAdapter extends PageAdapter {
        public int itemCount = 0;
        private int columns = 0;
        private int rows = 0;
        private int contentType = TAB_TYPE_TAB_WIDGET;

        public TabPageAdapter(int columns, int rows, int itemCount,
                int contentType) {
            super();
            this.itemCount = itemCount;
            this.columns = columns;
            this.rows = rows;
            this.contentType = contentType;
        }

        @Override
        public View getView(ViewGroup parent, int pos) {
            View view = null;
            switch (contentType) {

                case TAB_TYPE_TAB_WIDGET: {
                    view = LayoutInflater.from(getContext()).inflate(
                            R.layout.tabhost_customize_widget, parent, false);
                    ImageView widgetIcon = (ImageView) view
                            .findViewById(R.id.widget_preview);
                    TextView widgetName = (TextView) view
                            .findViewById(R.id.widget_name);
                    widgetName.setText(widgetNameRes[pos]);

                    // Position 0 is the system widget picker. It carries only the syswidget_id
                    // keyed tag and no plain tag, so onClick reaches its picker branch.
                    if (pos == 0) {
                        view.setTag(R.id.syswidget_id, pos);
                        view.setOnClickListener(CustomizeTabHost.this);
                        widgetIcon
                                .setImageResource(widgetPreviewRes[pos]);
                    } else {
                        // Looked up by preview drawable id. Entries exist only for positions 1 and
                        // above, as filled by loadWidgetInfos.
                        AppShortcut widget = widgetInfos.get(widgetPreviewRes[pos]);
                        // 1x1 widgets show their preview rendered as a launcher icon; larger
                        // widgets show the raw drawable.
                        if (widget.spanX == 1 && widget.spanY == 1) {
                            Drawable drawable = null;
                            if (MessagePreferences.getPreferences().isNewTag(
                                    "sytle_wallpaper")
                                    && widgetPreviewRes[pos] == R.drawable.mili_app_wallpaper) {
                                drawable = getResources().getDrawable(
                                        R.drawable.ic_new_style_wallpaper);
                            }else{
                                drawable = getResources().getDrawable(
                                        widgetPreviewRes[pos]);  
                            }
                            
                            // The drawable's level is set to the maximum before it is rendered
                            // into an icon bitmap.
                            drawable.setLevel(Integer.MAX_VALUE);
                            widgetIcon.setImageBitmap(IconUtils
                                    .createIcon(drawable, getContext()));
                        } else {
                            widgetIcon
                                    .setImageResource(widgetPreviewRes[pos]);
                        }
                        
                        widgetName.setText(getWidgetLabel(widget, pos));
                        

                        // Both the icon and the whole item carry the widget, so a click on either
                        // adds it. Only the icon starts a drag on long click.
                        widgetIcon.setTag(widget);
                        widgetIcon.setOnLongClickListener(CustomizeTabHost.this);
                        widgetIcon.setOnClickListener(CustomizeTabHost.this);

                        view.setTag(widget);
                        view.setOnClickListener(CustomizeTabHost.this);
                    }

                    break;
                }
                
                case TAB_TYPE_WALLPAPER: {
                    view = LayoutInflater.from(getContext()).inflate(
                            R.layout.tabhost_customize_wallpaper, parent,
                            false);
                    final ImageRecycleView previewImage = (ImageRecycleView) view
                            .findViewById(R.id.wallpaper_img);
                    // The tag type chosen here drives onClick: an Integer resource id, a String
                    // path, or no tag plus the wallpaper_add id for the gallery entry.
                    String key = wallpaperKeys[pos];
                    if (key.equals("local_wallpaper")) {
                        previewImage
                                .setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                        previewImage.setResourceBitmap(R.drawable.wallpaper_entry, 200, 225);
                        if (MessagePreferences.getPreferences().isNewTag(
                                "wallpaper_lib")) {
                            previewImage
                                    .setOverlayDrawable(getResources()
                                            .getDrawable(R.drawable.new_tag));
                        }else{
                            previewImage.setOverlayDrawable(null);
                        }
                        previewImage.setOnClickListener(CustomizeTabHost.this);
                        previewImage.setId(R.id.wallpaper_add);
                        // Building the gallery entry clears the remembered wallpaper key, so the
                        // next wallpaper click is applied even if it matches the previous one.
                        currentWallpaperKey = "";
                    } else if(key.startsWith("default_wallpaper")){                       
                        // The key is a drawable name resolved in this package at runtime.
                        int resId = getResources().getIdentifier(key,
                                "drawable", getContext().getPackageName());
                        previewImage.setResourceBitmap(resId, 200, 225);
                        previewImage.setTag(resId);
                        previewImage
                        .setOnClickListener(CustomizeTabHost.this);                      
                    }else{
                        previewImage.setTag(key);
                        previewImage.setOnClickListener(CustomizeTabHost.this);                                                                
                        previewImage.setPathBitmap(key, 200, 225);                      
                    }
                    break;
                }
                case TAB_TYPE_EFFECT: {
                    view = LayoutInflater.from(getContext()).inflate(
                            R.layout.tabhost_customize_effect, parent, false);
                    final ImageView checkView = (ImageView) view
                            .findViewById(R.id.effect_checkView);
                    final TextView effectName = (TextView) view
                            .findViewById(R.id.effect_name);
                    // The item marked selected is the one whose key matches the saved effect;
                    // selectedEffectView remembers it so a later click can unselect it.
                    effectName.setText(effectNameRes[pos]);
                    checkView.setBackgroundResource(effectPreviewRes[pos]);
                    checkView.setOnClickListener(CustomizeTabHost.this);
                    if (MessagePreferences.getPreferences()
                            .getEffectOverview().equals(effectKeys[pos])) {
                        checkView.setSelected(true);
                        selectedEffectView = checkView;
                    }
                    // Keyed tag only, with no plain tag, so onClick reaches the effect branch.
                    checkView.setTag(R.id.effect_overview_id,
                            effectKeys[pos]);
                    break;
                }
                case TAB_TYPE_APP: {
                    // Position 0 is the folder entry added in showTabPage; later positions are
                    // AppInfo items.
                    final ItemInfo info = appItems.get(pos);
                    view = LayoutInflater.from(getContext()).inflate(
                            R.layout.apps_tabhost_application, parent, false);

                    if (info instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) info;
                        ImageView iconView = (ImageView) view
                                .findViewById(R.id.icon);
                        iconView.setImageBitmap(appInfo.iconBitmap); 
                        TextView appName = (TextView) view
                                .findViewById(R.id.app_name);
                        appName.setText(appInfo.title);
                        view.setOnClickListener(CustomizeTabHost.this);
                        view.setOnLongClickListener(CustomizeTabHost.this);
                        view.setTag(appInfo);
                    } else {
                        // Every item that is not an AppInfo here is the folder entry, shown with
                        // the fixed create-folder icon and name.
                        FolderInfo folderInfo = (FolderInfo) info;
                        String folderName = getResources().getString(R.string.folder_application_name);
                        Drawable d = IconUtils.loadDrawable(getContext(),
                                R.drawable.ic_creat_folder);
                        Bitmap b = IconUtils.createIcon(d, getContext());
                        ImageView iconView = (ImageView) view
                                .findViewById(R.id.icon);
                        iconView.setImageBitmap(b);
                        TextView appName = (TextView) view
                                .findViewById(R.id.app_name);
                        appName.setText(folderName);
                        view.setOnClickListener(CustomizeTabHost.this);
                        view.setOnLongClickListener(CustomizeTabHost.this);
                        view.setTag(folderInfo);
                    }
                    break;
                }
            }

            return view;
        }

        /**
         * The app tab uses a 4 by 3 cell layout sized from the page view's cell size. Every other
         * tab uses a GridPage with the adapter's columns and rows.
         */
        @Override
        public View getPageView(PagedView container, int index) {
            View contentView = null;
            switch (contentType) {

                default: {
                    contentView = new GridPage(getContext(), columns, rows);
                }
                    break;
                case TAB_TYPE_APP: {
                    PagedViewCellLayout page = new PagedViewCellLayout(
                            getContext());
                    page.setCellCountX(4);
                    page.setCellCountY(3);
                    final CustomizePageView pageView = (CustomizePageView) container;
                    int[] size = pageView.getCellSize();
                    page.setCellSize(size[0], size[1]);
                    contentView = page;
                    break;
                }
            }

            return contentView;
        }

        @Override
        public int getCount() {
            return itemCount;
        }
    };

    /**
     * Tab indexes, also used as child indexes in tabContent and as positions from the tab widget.
     */
    private static final int TAB_TYPE_TAB_WIDGET = 0;
    private static final int TAB_TYPE_WALLPAPER = 1;
    private static final int TAB_TYPE_EFFECT = 2;
    private static final int TAB_TYPE_APP = 3;

    /**
     * Dispatch order: a plain tag is checked first, then the syswidget_id tag, then the effect
     * tag, and then the wallpaper_add view id.
     */
    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        if (null != tag) {
            // An Integer tag is a default wallpaper drawable id. It is stored as a string so it
            // can be compared against currentWallpaperKey, which path keys also use.
            if (tag instanceof Integer) {
                // wallpaper
                int key = (Integer) v.getTag();
                // Clicking the wallpaper that was just applied again does nothing.
                if (!currentWallpaperKey.equals(Integer.toString(key))) {
                    currentWallpaperKey = Integer.toString(key);
                    MessagePreferences.getPreferences().setChooserWallpaper(key);
                    ToastUtil.showToastRes(launcher,
                            R.string.changes_wallpaper).show();
                    new Thread(new WallpaperSetter(this.getContext(), key))
                            .start();
                    EventTracker.logEventRes(launcher, R.string.V100_Long_press_changewallpaper);
                }
            } else if(tag instanceof String){
                //local wallpaper
                String key = (String)v.getTag();
                // String tags are image paths applied the same way, but the chooser preference is
                // not updated for them.
                if (!currentWallpaperKey.equals(key)) {
                    currentWallpaperKey = key;
                    ToastUtil.showToastRes(launcher,
                            R.string.changes_wallpaper).show();
                    new Thread(new WallpaperSetter(this.getContext(), key))
                            .start();
                    EventTracker.logEventRes(launcher, R.string.V100_Long_press_changewallpaper);
                }
            } else {
                // Any other tag (a widget entry, an app or the folder entry) is added to the
                // workspace's target screen through launcher.runOnScreen.
                AddToWorkspaceRunnable clickCallback = new AddToWorkspaceRunnable(
                        this, tag, v);
                launcher.runOnScreen(launcher.getWorkspace().getTargetScreen(), clickCallback);
            }
        } else if (v.getTag(R.id.syswidget_id) != null) {
            //system widget
            // Request code 9 identifies the picker result, and the allocated id travels in the
            // intent extra; the widget goes onto the current page.
            launcher.pickAppWidget();
        } else if(v.getTag(R.id.effect_overview_id) != null){
            //overview effect
            Workspace workspace = launcher.getWorkspace();
            // Clicks are ignored while the workspace is changing state.
            if(!workspace.isSwitchingState()){
                String effect = (String)v.getTag(R.id.effect_overview_id);
                EffectApplier.apply(launcher.getWorkspace(), effect);
                ImageView view = (ImageView)v;
                view.setSelected(true);
                // Only one effect item stays selected: the previous one is cleared unless it is
                // the same view.
                if(selectedEffectView != null && view != selectedEffectView){
                    selectedEffectView.setSelected(false);
                }
                selectedEffectView = view;
                MessagePreferences.getPreferences().setEffectOverview(effect);  
                workspace.showEffectPreview();
                EventTracker.logEventRes(launcher, R.string.V100_Long_press_changeSpecialeffects);
            }
        } else if (v.getId() == R.id.wallpaper_add) {
            //wallpaper lib click
            if (v instanceof ImageRecycleView) {
                ImageRecycleView imageRecycleView = (ImageRecycleView) v;
                imageRecycleView.setOverlayDrawable(null);
                imageRecycleView.invalidate();
                MessagePreferences.getPreferences().markNewTag(
                        "wallpaper_lib");
                tabWidget.removeBadge(TAB_TYPE_WALLPAPER);
            }

             // Opening the gallery clears the remembered key, so a wallpaper chosen after
             // returning is applied even if it matches the previous one.
             Context context = this.getContext();
             if(null != context){
                 context.startActivity(new Intent(getContext(),
                 WallpaperActivity.class));
                 currentWallpaperKey = "";
             }
             EventTracker.logEventRes(launcher, R.string.V110_Wallpapers_Gallery_Entrance_click);
        }
    }
    
    /**
     * Last applied wallpaper: a drawable id as a string, an image path, or empty.
     */
    private String currentWallpaperKey = "";

    /**
     * Starts a workspace drag from this panel unless the workspace is locked, and returns whether
     * the drag began.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!launcher.isWorkspaceLocked()) {
            // A folder item gets a new FolderInfo before each drag, so the dragged item is a
            // different object from the one used last time.
            if (v.getTag() instanceof FolderInfo) {
                v.setTag(launcher.createFolderInfo());
            }
            v.setVisibility(View.VISIBLE);            
            View child = launcher.getWorkspace().getChildAt(
                    launcher.getWorkspace().getCurrentPage());
            // Drop area top: the current page's bottom, minus half its height times its vertical
            // scale, minus the absolute translation, plus half the touched view's height. For
            // example, bottom 1000, height 800, scale 0.5 and translation -50 with a 100-tall view
            // give 1000 - 200 - 50 + 50 = 800.
            int childTop = (int) (child.getBottom() - child.getHeight() / 2 * child.getScaleY() - Math.abs(child.getTranslationY()))
                    + v.getHeight() / 2;
            // The drop bounds run the full width of this view, from that top down to the workspace
            // bottom.
            dropBounds.set(0, childTop, getWidth(), launcher.getWorkspace().getBottom());
            launcher.getWorkspace().onDragStartedWithItem(v);
            launcher.getWorkspace().beginDragShared(v, this); 
            return true;
        }

        return false;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {

    }

    /**
     * Emptying the bounds makes getHitRect report an empty area until the next long click sets it
     * again.
     */
    @Override
    public void onDropCompleted(View target,
            com.pritatec.launcher.ui.components.target.DropTarget.DragObject d,
            boolean isFlingToDelete, boolean success) {
        dropBounds.setEmpty();
    }

    /**
     * Clearing the defer flag lets the drag view be removed right after a drop on this target.
     */
    @Override
    public void onDrop(com.pritatec.launcher.ui.components.target.DropTarget.DragObject d) {
        d.deferDragViewCleanup = false;
    }

    @Override
    public void onDragEnter(com.pritatec.launcher.ui.components.target.DropTarget.DragObject d) {

    }

    @Override
    public void onDragOver(com.pritatec.launcher.ui.components.target.DropTarget.DragObject d) {

    }

    @Override
    public void onDragExit(com.pritatec.launcher.ui.components.target.DropTarget.DragObject d) {

    }

    @Override
    public void onFlingToDelete(
            com.pritatec.launcher.ui.components.target.DropTarget.DragObject d,
            int accept, int statusBarHeight, PointF recentsScrollOffset) {

    }

    /**
     * This view handles its own drops, and acceptDrop agrees to every drop. Where drops land is
     * limited only by the hit rect.
     */
    @Override
    public DropTarget getDropTargetDelegate(
            com.pritatec.launcher.ui.components.target.DropTarget.DragObject d) {
        return this;
    }

    @Override
    public boolean acceptDrop(
            com.pritatec.launcher.ui.components.target.DropTarget.DragObject d,
            boolean success) {
        return true;
    }
    
    @Override
    public boolean supportsFlingToDelete(){
        return true;
    }
    

    /**
     * Drops are hit-tested against the drag bounds rather than the view's own frame.
     */
    @Override
    public void getHitRect(Rect outRect) {
        outRect.set(dropBounds);
    }

    @Override
    public void getLocationInDragLayer(int[] result) {
        launcher.getDragLayer().getLocationInDragLayer(this, result);
    }

    /**
     * Effect item currently shown as selected; it is set in getView and in onClick.
     */
    private ImageView selectedEffectView;

    /**
     * When the panel is shown without switching, the tab widget is told to select the remembered
     * tab again.
     */
    @Override
    public void onShow(Launcher launcher, boolean first, boolean switched) {
        if(!switched){
            tabWidget.selectTab(currentTab);
        }
    }

    @Override
    public void onHide(Launcher launcher, boolean switching, boolean trasitioning) {
        
    }

    @Override
    public void onScrollProgress(Launcher activity, float progress) {
        
    }

    /**
     * switched false means the panel is arriving: content is shown 30 ms later by
     * ShowContentRunnable. switched true means it is leaving: content is hidden, this host is
     * removed from the drag controller's drop targets and pages are cleared.
     */
    @Override
    public void onSwitch(Launcher activity, boolean first, boolean switched) {
        if(!switched){
           postDelayed(new ShowContentRunnable(this), 30); 
        }else{
            tabContent.setVisibility(View.INVISIBLE);
            launcher.getDragController().removeDropTarget((DropTarget) this);
            this.clearTabPages();
        }
    }

    /**
     * Called once apps have loaded, after populateTabs registered this host. It removes the
     * progress bar and rebuilds the app tab if it is current. It returns null, not a builder.
     */
    @Override
    public AppListBuilder withApps(ArrayList<AppInfo> apps) {
        if(tabContent != null && tabContent.findViewById(R.id.apps_customize_progress_bar) != null){
            tabContent.removeView(tabContent.findViewById(R.id.apps_customize_progress_bar));
        }
        if (currentTab == TAB_TYPE_APP) {
            showTabPage(TAB_TYPE_APP);
        }        
        return null;
    }
    
}
