/*
 * Shows a two-column grid of wallpapers for the category passed in the intent, and loads them from
 * the server one page at a time. onCreate makes a RelativeLayout root, and initGrid adds a title
 * bar and the grid to it before asking the grid to start loading. onLoadMore sends a request for
 * page pageIndex of pageSize items, with callback as the handler. onWallpapersLoaded takes a
 * finished WallpaperListResult, appends its items and moves pageIndex on, or turns paging off on
 * an error or an empty page. The wallpapers list is shared with the adapter, which sees new items
 * after notifyDataSetChanged.
 */
package com.pritatec.launcher.activity;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.network.http.client.HttpClient2.Callback;
import com.pritatec.launcher.DrawableUtil;
import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperStarAdapter;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperStarListActivity extends BaseActivity implements View.OnClickListener, XScrollViewListener {

    private RelativeLayout rootLayout;
    private CommonTitleBar titleBar;

    private WallpaperInfo wallpaperInfo;

    /**
     * Starts at 0 and only advances after a non-empty page is appended, so a failed or empty
     * response leaves the next request on the same page.
     */
    private int pageIndex;
    private final int pageSize = 10;
    /**
     * Handed to the adapter once in initGrid; later pages are appended to this same instance
     * rather than replacing it, which is how the adapter sees them.
     */
    private final List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
    private WallpaperStarAdapter adapter;

    private XGridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the animation for opening this screen; finish() sets the one used when it closes.
        overridePendingTransition(2130968602, 2130968605);
        super.onCreate(savedInstanceState);

        rootLayout = new RelativeLayout(this);
        setContentView(rootLayout);

        initGrid();
    }

    // Shown when the category has no wallpapers; "?" in the message is replaced by the category name.
    private void showEmptyMessage(String name) {
        // With no name, no text view is added, so the screen stays blank apart from the title bar.
        if (name == null)
            return;
        Resources res = getResources();
        TextView tv = new TextView(this);
        String text = res.getString(2131166361).replace("?", name);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setGravity(Gravity.CENTER);

        Drawable drawable = DrawableUtil.getTintedDrawable(this, 2130838573);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        rootLayout.addView(tv, params);
    }

    private void initGrid() {
        // May be null if the intent has no such extra; then the title is left unset and onLoadMore
        // stops paging at once.
        wallpaperInfo = (WallpaperInfo) getIntent().getSerializableExtra("WallpaperInfo");
        rootLayout.setBackgroundResource(2130838297);
        initTitleBar();

        gridView = new XGridView(this);
        int itemSpaceX = getResources().getDimensionPixelSize(2131231255);
        gridView.setHorizontalSpacing(itemSpaceX);
        gridView.setVerticalSpacing(0);
        gridView.setSelector(new ColorDrawable(0));
        int padding = getResources().getDimensionPixelSize(2131231254);
        gridView.setPadding(padding, 0, padding, 0);

        gridView.setNumColumns(2);
        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalScrollBarEnabled(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.ctb_main);

        rootLayout.addView(gridView, params);
        gridView.setXScrollViewListener(this);

        adapter = new WallpaperStarAdapter(wallpapers);
        gridView.setAdapter(adapter);
        // The adapter is both the data source and the scroll listener of the grid.
        gridView.setOnScrollListener(adapter);
        // Called after the scroll listener and adapter are set, so a load started here reaches
        // onLoadMore and has an adapter to fill.
        gridView.startLoadMore();
    }

    private void initTitleBar() {
        titleBar = (CommonTitleBar) View.inflate(this, 2130903333, null);
        titleBar.setAllClickListeners(this);
        int h = getResources().getDimensionPixelSize(2131230899);
        rootLayout.addView(titleBar, LayoutParams.MATCH_PARENT, h);

        if (wallpaperInfo != null) {
            titleBar.getTitleView().setText(wallpaperInfo.name);
        }
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130968605, 2130968604);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ctb_go_back) {
            finish();
        }
    }

    // Always reports the touch event as consumed.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void onLoadMore() {
        // With no category there is nothing to request, so the loading state ends and further
        // paging is switched off.
        if (wallpaperInfo == null) {
            gridView.stopLoadMore();
            gridView.setPullLoadEnable(false);
            return;
        }
        int catId = wallpaperInfo.category_id;
        // For category 12 this gives wallpaperUrl + "12/category". The same id is also
        // sent as the category_id parameter.
        String url = ApiUrls.wallpaperUrl + catId + "/category";
        Request request = new Request(url);
        request.addParam("category_id", String.valueOf(catId));
        // Example: after two non-empty pages pageIndex is 2, so this sends page_index=2 and
        // page_size=10.
        request.addParam("page_index", String.valueOf(pageIndex));
        request.addParam("page_size", String.valueOf(pageSize));

        // The request carries, as its tag, a result object already holding the category id.
        WallpaperListResult result = new WallpaperListResult();
        result.categoryId = catId;

        request.setTag(result);

        HttpClient2.execute(request, callback);
    }

    public void onWallpapersLoaded(WallpaperListResult result) {
        // Runs first in every case, so the loading state ends whether the page succeeded, failed
        // or was empty.
        gridView.stopLoadMore();
        List<WallpaperInfo> list = result.wallpapers;
        // An empty or null page means an error, which is shown as a toast with paging left on, or
        // the end of the data, which turns paging off.
        if (list == null || list.isEmpty()) {
            if (result.error) {
                String message = result.message;
                ToastUtil.showToastText(this, message).show();
            } else {
                gridView.setPullLoadEnable(false);
            }
        } else {
            // Items are kept even when the result is flagged as an error; in that case paging is
            // turned off after they are added.
            wallpapers.addAll(list);
            pageIndex++;
            adapter.notifyDataSetChanged();
            if (result.error) {
                gridView.setPullLoadEnable(false);
            }
        }

        // Checked after every page that did not fail. While the list is still empty, paging stops
        // and the empty-state text is shown.
        if (!result.error && wallpaperInfo != null && wallpapers.isEmpty()) {
            gridView.setPullLoadEnable(false);
            showEmptyMessage(wallpaperInfo.name);
        }
    }

    public Callback callback = new WallpaperListCallback(this);

    // Parses the "objects" array of the response into the result's item list.
    protected void parseWallpapers(WallpaperListResult result, String content) throws JSONException {
        // Built even when "objects" is missing, so result.wallpapers becomes an empty list and
        // never stays null.
        List<WallpaperInfo> list = new ArrayList<WallpaperInfo>();
        JSONObject objs = new JSONObject(content);
        if (objs.has("objects")) {
            JSONArray items = objs.getJSONArray("objects");

            JSONObject obj;
            int len = items.length();
            WallpaperInfo theme;
            // Each array element becomes one WallpaperInfo, in array order.
            for (int i = 0; i < len; i++) {
                theme = new WallpaperInfo();
                obj = items.getJSONObject(i);
                // A field is set only when its key is present. A missing key leaves the default,
                // and a value that getInt cannot read as a number throws JSONException, which ends
                // the whole parse.
                if (obj.has("id")) {
                    theme.id = obj.getInt("id");
                }
                if (obj.has("download_num")) {
                    theme.total_download = obj.getInt("download_num");
                }
                if (obj.has("name")) {
                    theme.name = obj.getString("name");
                }
                if (obj.has("desc")) {
                    theme.desc = obj.getString("desc");
                }
                if (obj.has("thumb_url")) {
                    theme.thumb_url = obj.getString("thumb_url");
                }
                if (obj.has("url")) {
                    theme.image_url = obj.getString("url");
                }

                list.add(theme);
            }
        }
        result.wallpapers = list;
    }
}
