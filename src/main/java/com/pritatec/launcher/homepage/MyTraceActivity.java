/*
 * Lists the user's trace entries in pages of ten and opens wallpaper or search detail pages on top
 * of the list. onCreate builds a RecyclerView whose TraceAdapter is wrapped in a WrapperAdapter
 * with a loading footer, then asks TraceLoader for page 0. Results arrive through onDataLoaded,
 * which appends items, advances pageIndex and clears hasMore on a short page. Detail pages are
 * added as full-size children of the container and pushed onto pageStack, whose last element is
 * the top page. Back presses and closeTopPage pop and hide that page before the activity itself
 * can close.
 */
package com.pritatec.launcher.homepage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.homepage.adapter.TraceAdapter;
import com.pritatec.launcher.homepage.bean.TraceItem;
import com.pritatec.launcher.homepage.bean.TraceResponse;
import com.pritatec.launcher.homepage.host.HomepageHostA;
import com.pritatec.launcher.homepage.presenter.TraceListener;
import com.pritatec.launcher.homepage.presenter.TraceLoader;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.theme.view.DiscoverFindDetailPage;
import com.pritatec.launcher.theme.view.DiscoverWallpaperDetailPage;
import com.pritatec.launcher.ui.recyclerview.FooterHelper;
import com.pritatec.launcher.ui.recyclerview.LoadingFooter;
import com.pritatec.launcher.ui.recyclerview.LoadingState;
import com.pritatec.launcher.ui.recyclerview.LoadingStateHelper;
import com.pritatec.launcher.ui.recyclerview.ScrollListener;
import com.pritatec.launcher.ui.recyclerview.WrapperAdapter;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.StatusBarTint;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class MyTraceActivity extends BaseActivity implements View.OnClickListener, TraceListener, HomepageHostA {
    /*-------------- 公用内容 --------------*/
    private CommonTitleBar titleBar;
    /**
     * 页面容器
     */
    private ViewGroup container;
    /**
     * 空列表提示
     */
    private View emptyView;

    /*-------------- 我的 Tab --------------*/
    /**
     * 每页条目
     */
    public final int pageSize = 10;
    /**
     * 页数
     */
    int pageIndex = 0;
    /**
     * 列表
     */
    RecyclerView recyclerView;
    /**
     * 适配器
     */
    TraceAdapter adapter;
    /**
     * 加载器包装
     */
    private WrapperAdapter wrapperAdapter = null;
    /**
     * 数据加载
     */
    TraceLoader presenter;
    /**
     * 已打开的详情页面栈
     */
    private final LinkedList<FragmentPage> pageStack = new LinkedList<>();
    /**
     * 是否存在下一页
     */
    boolean hasMore = true;

    // 判断是否有指定fragment，有则不再打开
    private boolean containsFragment(int fragemntId) {
        // Linear scan of the open pages by fragment ID; an empty stack returns false.
        for (FragmentPage fragment : pageStack) {
            if (fragment.getFragmentID() == fragemntId) {
                return true;
            }
        }
        return false;
    }

    // 关闭顶层页面
    @Override
    public void closeTopPage() {
        // Does nothing when no detail page is open. Otherwise the page leaves the stack at once
        // and is hidden through DisplayUtil with ClosePageCallback.
        if (pageStack.size() != 0) {
            FragmentPage fragment = pageStack.removeLast();
            DisplayUtil.hidePage((View) fragment, new ClosePageCallback(this, fragment));
        }
    }

    @Override
    public void openWallpaperDetail(TraceItem item) {
        // A second wallpaper detail is not opened while any stacked page already reports this
        // fragment ID.
        if (!containsFragment(536870931)) {
            DiscoverWallpaperDetailPage page = new DiscoverWallpaperDetailPage(this, new WeakReference(this), item.getWallpaperId(), item.getThumbUrl());
            // offer appends at the tail, so this page becomes the top one that removeLast pops.
            pageStack.offer(page);
            // -1, -1 are MATCH_PARENT width and height.
            container.addView(page, -1, -1);
            DisplayUtil.showPage(page, new WallpaperDetailCallback(this, page));
            // The wallpaper ID is cast to int for the view report.
            page.reportView((int) item.getWallpaperId());
        }
    }

    /**
     * Handles one page of results. For a non-empty page, e.g. count 7 with pageSize 10, the items
     * are appended, pageIndex goes up by one and hasMore becomes false. An empty page that the
     * server answered shows its message as a toast. In every case the footer returns to Normal,
     * and the empty hint follows whether the adapter holds any data.
     */
    @Override
    public void onDataLoaded(TraceResponse response) {
        List<TraceItem> data = response.data;
        if (data != null && !data.isEmpty()) {
            adapter.addData(data);
            // 页数增加
            pageIndex++;
            // 是否有下一页
            if (response.count < pageSize) {
                hasMore = false;
            }
        } else if (response.responded) {
            ToastUtil.showToastText(getBaseContext(), response.message).show();
        }
        LoadingStateHelper.setState(recyclerView, LoadingState.Normal);
        if (!adapter.hasData()) {
            // An empty list also resets hasMore to true.
            emptyView.setVisibility(View.VISIBLE);
            // 初始化有更多页
            hasMore = true;
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void openWallpaperDetailById(WallpaperInfo info) {
        // Unlike openWallpaperDetail, this path does not check for an already open detail page.
        DiscoverWallpaperDetailPage page = new DiscoverWallpaperDetailPage(this, new WeakReference(this), info.id, info.thumb_url);
        pageStack.offer(page);
        container.addView(page, -1, -1);
        DisplayUtil.showPage(page, new WallpaperPickCallback(this, page));
        page.reportView(info.id);
    }

    @Override
    public void openFindDetail(String keyword) {
        DiscoverFindDetailPage page = new DiscoverFindDetailPage(this, new WeakReference(this), keyword);
        pageStack.offer(page);
        container.addView(page, -1, -1);
        DisplayUtil.showPage(page, new FindDetailCallback(this, page));
        DisplayUtil.showPage(page, new FindDetailDismissCallback(this, page));
    }

    /**
     * Drops the item through the presenter. If the adapter then holds nothing, paging restarts
     * from page 0 and the footer shows Loading.
     */
    @Override
    public void reloadAfterChange(TraceItem item) {
        // 本地移除该项
        presenter.removeItem(item.getId());
        // 若空列表，则重新加载第一页数据
        if (!adapter.hasData()) {
            pageIndex = 0;
            presenter.loadPage(pageIndex, pageSize);
            LoadingStateHelper.setState(recyclerView, LoadingState.Loading);
        }
    }

    @Override
    public void showLoadError(TraceResponse response) {
        // responded separates a server reply, which gets the parameter error text, from no reply
        // at all, which gets the network error text.
        if (response.responded) {
            ToastUtil.showToastRes(getBaseContext(), R.string.param_error).show();
        } else {
            ToastUtil.showToastRes(getBaseContext(), R.string.network_error).show();
        }
    }

    /**
     * 列表滑动监听
     */
    private ScrollListener scrollListener = new LoadMoreScrollListener(this);

    @Override
    public void onBackPressed() {
        // Back closes the top detail page first; the activity handles back itself only when the
        // stack is empty.
        if (pageStack.size() != 0) {
            FragmentPage fragment = pageStack.removeLast();
            DisplayUtil.hidePage((View) fragment, new BackPageCallback(this, fragment));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title's left button finishes the activity directly, without popping open detail
            // pages.
            case R.id.common_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trace);
        // Translucent status bar, tinted below with colorPrimary3.
        DisplayUtil.setTranslucentStatus(this, true);

        int statusColor = getResources().getColor(R.color.colorPrimary3);
        StatusBarTint tint = new StatusBarTint(this);
        tint.setStatusBarTintEnabled(true);
        tint.setStatusBarTintColor(statusColor);
        container = (ViewGroup) findViewById(R.id.fl_container);
        emptyView = findViewById(R.id.ll_empty_view);
        titleBar = ((CommonTitleBar) findViewById(R.id.title_bar));
        titleBar.getLeftView().setOnClickListener(this);
        titleBar.getRightView().setVisibility(View.GONE);
        // 列表
        recyclerView = new RecyclerView(this);
        android.widget.FrameLayout content = (android.widget.FrameLayout) findViewById(R.id.rv_content);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        content.addView(recyclerView, params);
        // 初始化加载器
        presenter = new TraceLoader(this);
        // 列表适配器
        adapter = new TraceAdapter(getBaseContext(), this);
        // 包装以支持加载更多
        wrapperAdapter = new WrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FooterHelper.setFooterView(recyclerView, new LoadingFooter(this));

        recyclerView.addOnScrollListener(scrollListener);
        // The first request asks for page 0 with 10 items, and the footer switches to Loading
        // right after it is sent.
        presenter.loadPage(pageIndex, pageSize);
        LoadingStateHelper.setState(recyclerView, LoadingState.Loading);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
