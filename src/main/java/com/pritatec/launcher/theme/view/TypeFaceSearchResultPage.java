/*
 * Shows font search results in a two-column grid under a title bar, fetching batches from a weakly
 * held TypeFaceLoader. onLoadMore asks the loader for the next batch of 10 using the tag's name
 * and pageIndex, and showPackage receives each batch, appends it to the inherited fonts list and
 * stops further loading when a batch is empty or flagged as an error. The adapter is only created
 * in onViewAttachedToWindow, so non-empty batches and item clicks rely on the page having been
 * attached first. For a tag whose id is "-1", pull loading is switched off after the first batch
 * and an empty result shows a no-match message.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritatec.launcher.DrawableUtil;
import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.theme.TypeFaceLoader;
import com.pritatec.launcher.theme.adapter.HotTypeFaceAdapter;
import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.theme.model.TypeFacePackage;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class TypeFaceSearchResultPage extends BaseTypeFacePage implements View.OnAttachStateChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, XScrollViewListener, FragmentPage {

    private CommonTitleBar titleBar;
    private XGridView gridView;
    private HotTypeFaceAdapter adapter;
    /**
     * Number of batches that held items, sent as the index of the next request; it starts at 0.
     */
    private int pageIndex;
    private WeakReference<TypeFaceLoader> pageRef;

    public TypeFaceSearchResultPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeFaceSearchResultPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TypeFaceSearchResultPage(Context context, WeakReference<TypeFaceLoader> pageRef) {
        super(context);
        this.pageRef = pageRef;
        setupGrid();
    }

    /**
     * Replaces each '?' in the input_failed string with the keyword and centres the message, with
     * a tinted icon above it, over the page. A null keyword adds nothing, and each call adds
     * another view.
     */
    private void showEmptyHint(String keyword) {
        if (keyword != null) {
            Resources resources = getResources();
            String hintText = resources.getString(R.string.input_failed).replace("?", keyword);
            TextView view = new TextView(getContext());
            view.setText(hintText);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            view.setGravity(Gravity.CENTER);
            Drawable drawable = DrawableUtil.getTintedDrawable(getContext(), R.drawable.search_face_empty);
            view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(view, params);
        }
    }

    /**
     * The grid sits below the title bar through a top margin of titlebar_height, with two
     * stretched columns, no vertical spacing and a transparent selector. The attach listener
     * registered last finishes the setup.
     */
    private void setupGrid() {
        setBackgroundResource(R.drawable.wallpaper_color_bg);
        setupTitleBar();
        gridView = new XGridView(getContext());
        gridView.setDescendantFocusability(XGridView.FOCUS_BLOCK_DESCENDANTS);
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.theme_hot_grid_horizontal_spacing);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(0);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        int padding = getResources().getDimensionPixelSize(R.dimen.theme_listview_padding);
        gridView.setPadding(padding, 0, padding, 0);
        gridView.setNumColumns(2);
        gridView.setScrollBarStyle(XGridView.SCROLLBARS_OUTSIDE_OVERLAY);
        gridView.setStretchMode(XGridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalScrollBarEnabled(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = this.getResources().getDimensionPixelSize(R.dimen.titlebar_height);
        addView(gridView, layoutParams);
        gridView.setXScrollViewListener(this);
        gridView.setOnItemClickListener(this);
        addOnAttachStateChangeListener(this);
    }
    /**
     * Every click on the title bar goes to onClick, which closes the search.
     */
    private void setupTitleBar() {
        titleBar = (CommonTitleBar) View.inflate(getContext(), R.layout.view_search_title_bar, null);
        titleBar.setAllClickListeners(this);
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_black));
        addView(titleBar, FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.titlebar_height));
    }

    @Override
    public void onLoadMore() {
        TypeFaceLoader loader = pageRef.get();
        if (loader != null) {
            TypeFaceInfo info = (TypeFaceInfo) getTag();
            if (info != null) {
                // The first argument is the same value getFragmentID returns, and 10 is the batch
                // size. Without a loader or a tag nothing is requested.
                loader.loadPackages(256, info.name, pageIndex, 10);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void attach(ViewGroup container) {

    }

    /**
     * An empty batch with the error flag shows its error toast and leaves loading on; an empty
     * batch without it means no more results. A non-empty batch is appended and advances
     * pageIndex, and an error flag on it keeps the items but ends loading.
     */
    @Override
    public void showPackage(TypeFacePackage pkg) {
        gridView.stopLoadMore();
        List<TypeFaceInfo> list = pkg.list;
        if (list == null || list.isEmpty()) {
            if (pkg.isError) {
                ToastUtil.showToastRes(getContext(), pkg.errorType).show();
            } else {
                gridView.setPullLoadEnable(false);
            }
        } else {
            fonts.addAll(list);
            pageIndex++;
            adapter.notifyDataSetChanged();
            if (pkg.isError) {
                gridView.setPullLoadEnable(false);
            }
        }
        // info.id must not be null here. For id "-1" paging ends after this batch, and if nothing
        // has arrived at all the no-match message is shown.
        TypeFaceInfo info = (TypeFaceInfo) getTag();
        if (info != null && info.id.equals("-1")) {
            gridView.setPullLoadEnable(false);
            if (fonts.isEmpty()) {
                showEmptyHint(info.name);
            }
        }
    }

    @Override
    public void onDestroy() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(this);
        }
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Delegates to XGridView.reset; pageIndex and fonts keep their values.
     */
    public void resetGrid() {
        gridView.reset();
    }

    /**
     * Always returns true so touches never fall through to views underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void onShow() {

    }

    @Override
    public int getFragmentID() {
        return 256;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onClick(View v) {
        TypeFaceLoader loader = pageRef.get();
        if (loader != null) {
            loader.closeSearch();
        }
    }

    /**
     * Clicks are ignored without a context or for positions the adapter rejects; a valid position
     * opens that font through the loader.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getContext() == null || !adapter.isValidPosition(position)) {
            return ;
        }
        TypeFaceLoader loader = pageRef.get();
        if (loader != null) {
            loader.openTypeFace(fonts.get(position));
        }
    }

    /**
     * One-shot setup: the listener removes itself, sets the title from the tag, then builds the
     * adapter over the shared fonts list and also makes it the grid's scroll listener.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        removeOnAttachStateChangeListener(this);
        TypeFaceInfo info = (TypeFaceInfo) getTag();
        if (info != null) {
            titleBar.getTitleView().setText(info.name);
        }
        adapter = new HotTypeFaceAdapter(fonts);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(adapter);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
