/*
 * Shows one user's profile, either the signed-in user's own page or someone else's, as a zooming
 * header with avatar, nickname, signature and counts above a paged list of that user's wallpapers.
 * start packs the mode and user into the intent. onCreate builds the list and header, then
 * initData binds the header and asks HomepageSyncController for fresh data, which returns through
 * onUserInfoChanged. Once the list is attached the adapter is set and auto-refresh starts; loads
 * go through UserWallpaperModel and return in onWallpaperListLoaded, which fills the shared
 * wallpapers list, advances pageIndex and updates the footer. Detail pages are pushed onto
 * pageStack over rootLayout, and back presses pop them before leaving.
 */
package com.pritatec.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.PullToZoomXListView;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.homepage.HomepageSyncController;
import com.pritatec.launcher.homepage.MainPage;
import com.pritatec.launcher.homepage.host.HomepageHostB;
import com.pritatec.launcher.imageload.ImageLoadCallback;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.model.LauncherPage;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.scanphoto.ScanPhotoImageView;
import com.pritatec.launcher.screen.wallpaper.adapter.UserWallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.theme.model.UserWallpaperCallback;
import com.pritatec.launcher.theme.model.UserWallpaperModel;
import com.pritatec.launcher.theme.view.DiscoverFindDetailPage;
import com.pritatec.launcher.theme.view.DiscoverWallpaperDetailPage;
import com.pritatec.launcher.ui.view.CircleImageView;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VisitorUserActivity extends BaseFragmentActivity implements View.OnAttachStateChangeListener, AbsListView
        .OnScrollListener, XListViewListener, HomepageHostB, UserWallpaperCallback, View.OnClickListener {


    PullToZoomXListView listView;

    RelativeLayout rootLayout;
    CircleImageView avatarView;
    ScanPhotoImageView photoView;
    private CommonTitleBar titleBar;
    private ImageView rightIcon;
    private ImageView leftIcon;
    private View headerView;
    private TextView nicknameText;
    private TextView synopsisText;
    private TextView worksCountText;
    private TextView downloadCountText;
    private View certifiedBadge;
    /**
     * Shared with the adapter; each change here is followed by notifyDataSetChanged. On the own
     * page the first entry is the upload placeholder, so the size counts one more than the real
     * works.
     */
    public final List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
    private UserWallpaperModel userModel;
    private UserWallpaperAdapter adapter;
    /**
     * Items requested per page.
     */
    public final int pageSize = 10;
    /**
     * Next page to request; reset to 0 on refresh and after an OK activity result, and raised by
     * one for each non-empty page received, so after pages 0 and 1 it is 2.
     */
    private int pageIndex;

    // 0: the signed-in user's own page, otherwise another user's page
    int visitorState = 0;
    /**
     * Read from the intent in initData; onUserInfoChanged copies new fields into this same object
     * instead of replacing it.
     */
    UserInfo visitedUser;
    private HomepageSyncController syncController;

    private void showCounts(WallpaperListResult result) {
        // Counts go in through %s, so any value prints through its toString.
        worksCountText.setText(String.format("作品数:%s", result.worksCount));
        downloadCountText.setText(String.format("下载数:%s", result.downloadCount));
    }


    /**
     * Null userInfo is ignored. Another user's page (or no signed-in user) gets state 1 and a copy
     * of five fields. The own page passes the signed-in user object with state 0. NEW_TASK lets a
     * context that is no activity start it; the screens under it stay, so back returns to them.
     */
    public static void start(Context context, UserInfo userInfo) {
        if (userInfo != null) {
            Intent intent = new Intent(context, VisitorUserActivity.class);
            Bundle bundle = new Bundle();
            int state;
            UserInfo user = AppConfig.getCurrentUser();
            // Users are matched by uid alone, so any copy of one's own profile still yields state
            // 0.
            if (user == null || user.uid != userInfo.uid) {
                state = 1;
                user = new UserInfo();
                user.uid = userInfo.uid;
                user.avatar_url = userInfo.avatar_url;
                user.bgpic_url = userInfo.bgpic_url;
                user.nickname = userInfo.nickname;
                user.synopsis = userInfo.synopsis;
            } else {
                state = 0;
            }
            bundle.putInt("visitor_state_key", state);
            bundle.putSerializable("intent_data_user_info", user);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void initData() {
        // Expects the extras put by start; with no extras at all getExtras returns null and this
        // line fails.
        Bundle bundle = getIntent().getExtras();
        visitorState = bundle.getInt("visitor_state_key", 0);
        visitedUser = (UserInfo) bundle.getSerializable("intent_data_user_info");

        // The right icon starts as the transparent-header variant, the same one onScroll picks
        // while the header is still below the title bar.
        int resId = visitorState != 0 ? R.drawable.selector_fresh : R.drawable
                .selector_fresh_output;

        bindUserInfo();
        rightIcon.setImageResource(resId);
        syncController = new HomepageSyncController(this);
        // The answer arrives later through onUserInfoChanged, which rebinds the header.
        syncController.requestUserInfo(visitedUser);

    }

    private void bindUserInfo() {
        // An empty avatar URL falls back to the default image, which also replaces an avatar from
        // an earlier bind.
        if (!TextUtils.isEmpty(visitedUser.avatar_url)) {
            ImageLoader.getInstance().load(avatarView, visitedUser.avatar_url);
        } else {
            avatarView.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // There is no else branch: without a background URL the header keeps whatever background
        // it already shows.
        if (!TextUtils.isEmpty(visitedUser.bgpic_url)) {
            ImageLoadCallback iconLoadTarget = new BackgroundLoadTarget(this);
            ImageDisplayOptions imageLoadOptions = new ImageDisplayOptions();
            imageLoadOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
            ImageDisplayOptions.setLoadFlag(iconLoadTarget, 4, true);
            ImageDisplayOptions.setOptions(iconLoadTarget, imageLoadOptions);
            iconLoadTarget.setTag(R.id.key_canauto_play, true);
            ImageLoader.getInstance().load(iconLoadTarget, visitedUser.bgpic_url);
        }

        nicknameText.setText(visitedUser.nickname);
        if (TextUtils.isEmpty(visitedUser.synopsis)) {
            synopsisText.setText(String.format("个人签名:%s", "该用户很懒，没有留下任何信息"));
        } else {
            synopsisText.setText(String.format("个人签名:%s", visitedUser.synopsis));
        }

        // Only certificate 1 shows the badge; any other value hides it.
        if (visitedUser.certificate == 1) {
            certifiedBadge.setVisibility(View.VISIBLE);
        } else {
            certifiedBadge.setVisibility(View.GONE);
        }
    }

    private void updateFooter() {

        // Looked up by id so a footer added earlier is found and not added a second time.
        View divider = listView.findViewById(R.id.kit_user_footer_container);
        int count = wallpapers.size();
        // On the own page the first item is only the upload placeholder
        if (visitorState == 0 && count == 1) {
            count = 0;
        }
        // Example: own page with only the placeholder, count 1 becomes 0, so the footer gets the
        // upload hint and a visible button wired to navClickListener, and pull-to-load is switched
        // off. Another user's page with 3 items goes to the branch below instead.
        if (count <= 0 && divider == null) {
            divider = LayoutInflater.from(getBaseContext()).inflate(R.layout.component_common_user_footer, null);
            TextView textView = (TextView) divider.findViewById(R.id.kit_footer_text);
            if (visitorState == 0) {
                textView.setText(R.string.empty_picasso_hint);
                divider.findViewById(R.id.kit_footer_text_button).setVisibility(View.VISIBLE);
                divider.findViewById(R.id.kit_footer_text_button).setOnClickListener(navClickListener);
            } else {
                textView.setText(R.string.empty_picasso_hint_magazine);
                divider.findViewById(R.id.kit_footer_text_button).setVisibility(View.GONE);
            }
            listView.setPullLoadEnable(false);
            listView.addFooterView(divider);

        } else if (count > 0) {

            divider = listView.findViewById(R.id.kit_user_footer_container);
            if (divider != null && divider.getParent() != null) {
                listView.removeFooterView(divider);
            }
            listView.setPullLoadEnable(true);
        }
    }


    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        // Fields are copied into the existing visitedUser, then the header is rebound from it.
        visitedUser.copyField(userInfo);
        bindUserInfo();
        // super.pageStack is the base class's page stack, separate from this class's private
        // pageStack of detail pages; only a MainPage on top of it is refreshed.
        LauncherPage activePage = super.pageStack.peekLast();
        if (activePage instanceof MainPage) {
            ((MainPage) activePage).refresh();
        }
    }

    @Override
    public void openWallpaperDetail(WallpaperInfo wallpaper) {
        // The page gets only a weak reference to this activity as its host.
        DiscoverWallpaperDetailPage page = new DiscoverWallpaperDetailPage(this, new
                WeakReference(this), wallpaper.id, wallpaper.thumb_url);
        // Pushed at the tail, the end from which onBackPressed and popDetailPage take pages.
        pageStack.offer(page);
        // Added last to the root, so it draws over the list at full size.
        rootLayout.addView(page, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        DisplayUtil.showPage(page, new WallpaperDetailListener(this, page));
        page.reportView(wallpaper.id);
        EventTracker.logEventRes(getBaseContext(), R.string.click_event_view_wallpaper);
    }

    /**
     * Page 0 empties the list, shows its counts and, on the own page, puts the upload placeholder
     * first.
     */
    private void restartList(WallpaperListResult result) {
        wallpapers.clear();
        showCounts(result);
        if (visitorState == 0) {
            WallpaperInfo uploadItem = new WallpaperInfo();
            uploadItem.localWallpaper = "wallpaper_upload";
            wallpapers.add(uploadItem);
        }
    }

    @Override
    public void onWallpaperListLoaded(final WallpaperListResult result) {
        // Ends the load-more indicator whether or not the page had items.
        listView.stopLoadMore();
        List<WallpaperInfo> wallpaperInfos = result.wallpapers;
        if (wallpaperInfos != null && !wallpaperInfos.isEmpty()) {
            // Example on the own page: page 0 with 10 items gives the placeholder plus 10, so 11
            // entries, and pageIndex goes from 0 to 1; a following page of 10 makes 21 entries and
            // index 2.
            if (result.page == 0) {
                restartList(result);
            }
            wallpapers.addAll(wallpaperInfos);
            // Raised for every non-empty result, whatever result.page says.
            pageIndex++;
            adapter.notifyDataSetChanged();
            updateFooter();
            // An error flag that comes with items keeps what arrived but stops further paging.
            if (result.error) {
                listView.setPullLoadEnable(false);
            }


        } else {
            // A page-0 result with an empty list clears old items and shows the new counts; with a
            // null list the old items stay.
            if (result.page == 0 && wallpaperInfos != null) {
                restartList(result);
                adapter.notifyDataSetChanged();
            }
            updateFooter();

            // An empty result without error means there is nothing more to load, so paging stops;
            // with an error the server message is shown and paging stays as updateFooter left it.
            if (!result.error) {
                listView.setPullLoadEnable(false);
            } else {
                ToastUtil.showToastText(getBaseContext(), result.message).show();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Open detail pages close first, newest first, with a hide animation whose listener gets
        // the removed page.
        if (pageStack.size() != 0) {
            FragmentPage removed = pageStack.removeLast();
            DisplayUtil.hidePage((View) removed, new PageRemoveListener(this, removed));
        } else {
            // Next an attached photo viewer is removed; only with neither open does the activity
            // go back.
            if (photoView != null && photoView.getParent() != null) {
                rootLayout.removeView(photoView);

            } else {
                super.onBackPressed();
            }
        }
        photoView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctb_left_image:
                // The title bar's left image takes the same route as the system back key.
                onBackPressed();
                break;
        }
    }

    /**
     * Used as a stack: pages are offered at the tail and taken back with removeLast.
     */
    private final LinkedList<FragmentPage> pageStack = new LinkedList<FragmentPage>();

    /**
     * One listener serves both title bar buttons, the avatar and the empty-footer button.
     */
    private View.OnClickListener navClickListener = new NavClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userFillStatusBar();
        setContentView(R.layout.activity_visitor_user);
        userModel = new UserWallpaperModel(this);
        rootLayout = (RelativeLayout) findViewById(R.id.id_root);
        listView = (PullToZoomXListView) findViewById(R.id.id_listview);
        // Blocking descendant focus stops focusable children inside rows from taking focus away
        // from the list.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A transparent selector and divider hide the default row highlight and line, while the
        // divider height still spaces the rows.
        listView.setSelector(new ColorDrawable(0x0));
        listView.setVerticalScrollBarEnabled(true);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setDivider(new ColorDrawable(0x0));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.base_divider));
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
        // No adapter is set here; onViewAttachedToWindow creates it once the list is attached.
        listView.addOnAttachStateChangeListener(this);
        listView.setFooterAutoLoad(true);
        listView.setHeaderImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_user));

        titleBar = (CommonTitleBar) findViewById(R.id.ctb_common);
        titleBar.getTitleView().setTextColor(Color.parseColor("#e6000000"));
        rightIcon = (ImageView) titleBar.getRightView();
        leftIcon = (ImageView) titleBar.getLeftView();
        titleBar.setLeftClickListener(navClickListener);
        titleBar.setRightClickListener(navClickListener);

        headerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.component_visitor_user_header, null);
        // The header is 211 dp tall and pinned to the bottom of the list's header container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil
                .dpToPx(211.0F));
        params.gravity = Gravity.BOTTOM;
        listView.getHeaderContainer().addView(headerView, params);
        avatarView = (CircleImageView) headerView.findViewById(R.id.avatar);
        nicknameText = (TextView) headerView.findViewById(R.id.kit_user_header_nickname);
        avatarView.setOnClickListener(navClickListener);
        synopsisText = (TextView) headerView.findViewById(R.id.kit_user_header_quote);
        worksCountText = (TextView) headerView.findViewById(R.id.kit_user_header_works_count);
        downloadCountText = (TextView) headerView.findViewById(R.id.kit_user_header_download_count);
        certifiedBadge = headerView.findViewById(R.id.kit_user_header_toornot);
        // Runs last because it writes into the header views found above.
        initData();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Solid title bar once the header has scrolled under it
        if (firstVisibleItem == 0) {
            // Example: with a 150 px title bar, a header container bottom at 140 px gives the
            // white bar with the nickname, and at 300 px the transparent bar without a title. This
            // runs only while the first item is visible, so once it scrolls away the last state
            // stays.
            if (listView.getHeaderContainer().getBottom() <= titleBar.getHeight()) {
                titleBar.setTitle(visitedUser.nickname);
                titleBar.setBackgroundColor(Color.WHITE);
                leftIcon.setImageResource(R.drawable.selector_back);
                if (visitorState != 0) {
                    rightIcon.setImageResource(R.drawable.selector_fresh_selected);
                } else {
                    rightIcon.setImageResource(R.drawable.selector_fresh_normal);
                }
            } else {
                titleBar.setTitle(null);
                leftIcon.setImageResource(R.drawable.selector_back_outer);
                if (visitorState != 0) {
                    rightIcon.setImageResource(R.drawable.selector_fresh);
                } else {
                    rightIcon.setImageResource(R.drawable.selector_fresh_output);
                }
                titleBar.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // Forwarded to the adapter, which exists only after the list has attached.
        adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onRefresh() {
        // The first page comes through the load-more path, whose result ends the loading.
        listView.stopRefresh();
        pageIndex = 0;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Nothing loads while visitedUser is null.
        if (visitedUser != null) {
            userModel.loadWallpapers(visitorState, visitedUser.uid, pageIndex, pageSize);
        }
    }

    public View onViewNearStatus(View v) {
        // Returns the title bar inside the given view, or null when it has none.
        return v.findViewById(R.id.ctb_common);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Unregisters at once so the setup below runs only on the first attach.
        listView.removeOnAttachStateChangeListener(this);
        adapter = new UserWallpaperAdapter(this, wallpapers);
        listView.setAdapter(adapter);
        listView.autoRefresh();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    @Override
    public void popDetailPage() {
        // Interface callback that pops just the newest detail page and does nothing when none is
        // open.
        if (pageStack.size() != 0) {
            FragmentPage removed = pageStack.removeLast();
            DisplayUtil.hidePage((View) removed, new PageRemoveAnimListener(this, removed));
        }
    }

    public void pushHomePage() {
        MainPage mainPage = new MainPage();
        // addPage and showPage come from the base class; the private pageStack here is not
        // touched.
        addPage(mainPage);

        showPage(mainPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads page 0 straight away; other result codes change nothing.
        if (resultCode == Activity.RESULT_OK && visitedUser != null) {
            pageIndex = 0;
            userModel.loadWallpapers(visitorState, visitedUser.uid, pageIndex, pageSize);
        }
    }

    @Override
    public void openFindDetail(String find) {
        // Built like the wallpaper detail page, but with the root layout's context and a find
        // string in place of wallpaper id and thumbnail.
        DiscoverFindDetailPage findDetailPage = new DiscoverFindDetailPage(rootLayout.getContext(), new
                WeakReference(this), find);
        pageStack.offer(findDetailPage);
        rootLayout.addView(findDetailPage, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                .MATCH_PARENT);
        DisplayUtil.showPage(findDetailPage, new FindDetailListener(this, findDetailPage));
        DisplayUtil.showPage(findDetailPage, new FindDetailCloseListener(this, findDetailPage));
    }
}
