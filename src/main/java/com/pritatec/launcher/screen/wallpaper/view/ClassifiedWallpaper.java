/*
 * Shows one wallpaper category as a paged three-column asymmetric grid under a title bar, stacked
 * in a FrameLayout. The WallpaperInfo stored as the view tag drives the page: its name titles the
 * bar and fills the empty hint, and its id chooses the load request in onRefresh. Loads go through
 * a weakly held WallpaperListener. Each bindData that brings items appends them and advances
 * pageIndex, so the next onRefresh asks for the following page. The adapter is built on the first
 * attach and wrapped in an AsymmetricGridAdapter, so it must exist before bindData or onItemClick
 * runs.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pritatec.launcher.DrawableUtil;
import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.WallpaperListener;
import com.pritatec.launcher.screen.wallpaper.adapter.ClassifiedAdapter;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.ui.asymmetricgridview.AsymmetricGridAdapter;
import com.pritatec.launcher.ui.asymmetricgridview.XListGridView;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ClassifiedWallpaper extends BaseWallpaperPage implements View.OnAttachStateChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, XScrollViewListener, XListViewListener, FragmentPage {
    private XListGridView listView;
    private ClassifiedAdapter adapter;
    /**
     * A wildcard reference that is cast to WallpaperListener at each use, so whatever it holds
     * must implement that interface.
     */
    private WeakReference<?> listenerRef;
    private CommonTitleBar titleBar;

    /**
     * Count of pages bound so far. It starts at 0 and only grows when a result brings items, so an
     * empty or failed load requests the same page again.
     */
    private int pageIndex;
    /**
     * Page size for normal categories; the id -1 request in onRefresh asks for 10 instead.
     */
    public final int pageSize = 36;

    public ClassifiedWallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassifiedWallpaper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ClassifiedWallpaper(Context context, WeakReference<?> listener) {
        super(context);

        listenerRef = listener;

        initView();
    }

    /**
     * Adds a centered text hint over the page, with a tinted icon above it. Every "?" in the
     * string resource is replaced by the category name, and a null name adds nothing.
     */
    private void addEmptyHint(String name) {
        if (name == null) {
            return;
        }
        Resources res = getResources();
        TextView tv = new TextView(getContext());
        tv.setText(res.getString(2131166361).replace("?", name));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setCompoundDrawablesWithIntrinsicBounds(null,
                DrawableUtil.getTintedDrawable(getContext(), 2130838573),
                null,
                null);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(tv, lp);
    }

    private void initView() {
        setBackgroundResource(2131559081);
        initTitleBar();

        listView = new XListGridView(getContext());
        View view = new View(getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(1)));
        listView.addHeaderView(view);
        View footer = new View(getContext());
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(1)));
        listView.addFooterView(footer);
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setSelector(new ColorDrawable(0));

        // Requests three columns with 3dp spacing both across (horizontal spacing) and down
        // (divider height). The tinted divider set here replaces the null divider set above.
        listView.setRequestedColumnCount(3);
        int padding = DisplayUtil.dpToPx(3);
        listView.setRequestedHorizontalSpacing(padding);
        Drawable divider = DrawableUtil.getTintedDrawable(getContext(), 2131559018);
        listView.setDivider(divider);
        listView.setDividerHeight(padding);

        listView.setXListViewListener(this);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The top margin equals the title bar height used in initTitleBar, so the grid starts just
        // below the bar inside this FrameLayout.
        lp.topMargin = getResources().getDimensionPixelSize(2131230899);
        addView(listView, lp);

        addOnAttachStateChangeListener(this);

    }

    private void initTitleBar() {
        titleBar = (CommonTitleBar) View.inflate(getContext(), 2130903333, null);
        // Every click the title bar delivers lands in onClick, which asks the listener to retry.
        titleBar.setAllClickListeners(this);
        addView(titleBar, LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(2131230899));
    }

    /**
     * Wraps the ClassifiedAdapter in an AsymmetricGridAdapter bound to the grid. It reads the
     * adapter field, so it is only called after that field is set on attach.
     */
    private AsymmetricGridAdapter getNewAdapter() {
        return new AsymmetricGridAdapter(getContext(), listView, adapter);
    }

    /**
     * Sends 256, the same value getFragmentID returns, together with the tagged category id and
     * the current page. Id -1 asks for 10 items and passes the category name; any other id asks
     * for pageSize and passes no name. A missing tag or a collected listener sends nothing.
     */
    @Override
    public void onRefresh() {
        if (null != listenerRef.get()) {
            WallpaperListener listener = (WallpaperListener) listenerRef.get();
            WallpaperInfo info = (WallpaperInfo) getTag();
            if (info != null) {
                if (info.id == -1) {
                    listener.loadWallpapers(256, info.id, pageIndex, 10, info.name);
                } else {
                    listener.loadWallpapers(256, info.id, pageIndex, pageSize);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void attachTo(ViewGroup parent) {

    }

    /**
     * Removes the page from the ViewGroup that holds it; with no parent it does nothing.
     */
    @Override
    public void detachFromParent() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * A null or empty result shows a toast when flagged as an error, and otherwise disables
     * load-more as the end of the data. A result with items appends them and advances pageIndex,
     * but still disables load-more if it is also flagged as an error. Finally, a tagged page that
     * still has no items disables load-more and adds the empty hint.
     */
    @Override
    public void bindData(WallpaperListResult result) {
        listView.stopRefresh();
        final List<WallpaperInfo> newItems = result.wallpapers;
        if (newItems == null || newItems.isEmpty()) {
            if (result.error) {
                ToastUtil.showToastText(getContext(), result.message).show();
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            items.addAll(newItems);
            pageIndex++;
            adapter.notifyDataSetChanged();
            if (result.error) {
                listView.setPullLoadEnable(false);
            }
        }
        WallpaperInfo info = (WallpaperInfo) getTag();
        if (info != null && items.isEmpty()) {
            listView.setPullLoadEnable(false);
            addEmptyHint(info.name);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    /**
     * Children get the normal dispatch first. Returning true every time then reports each touch as
     * handled, so events stop at this page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        super.dispatchTouchEvent(motionEvent);
        return true;
    }

    @Override
    public void showEmptyState() {
        if (items.isEmpty()) {
            listView.showEmpty();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public int getFragmentID() {
        return 256;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onClick(View view) {
        if (null != listenerRef.get()) {
            ((WallpaperListener) listenerRef.get()).retry();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Context context = getContext();
        // The raw list position goes to the adapter's isWallpaperItem check and becomes the
        // preview's start index. The whole items list is handed over through the static setItems
        // before the activity starts.
        if (null != context && adapter.isWallpaperItem(position)) {
            WallpaperPreviewActivity.setItems(items, position);
            context.startActivity(new Intent(context, WallpaperPreviewActivity.class));
            EventTracker.logEventRes(getContext(), 2131165394);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Runs once, because the listener removes itself. It titles the bar from the tagged
        // category and creates the adapter before getNewAdapter wraps it. The grid's scroll
        // listener is the inner ClassifiedAdapter, not the wrapper.
        removeOnAttachStateChangeListener(this);
        WallpaperInfo info = (WallpaperInfo) getTag();
        if (info != null) {
            titleBar.getTitleView().setText(info.name);
        }
        adapter = new ClassifiedAdapter(items);

        listView.setAdapter(getNewAdapter());
        listView.setOnScrollListener(adapter);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
