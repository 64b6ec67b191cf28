/*
 * Builds and runs the detail page for one discovered wallpaper: its cover, tags, author, praise
 * count, buy or download button, share sheet and report or edit entry. There are two ways in. The
 * id constructor shows a cached thumbnail and a spinner, then requests the detail and hands the
 * response to DetailLoadCallback. The WallpaperInfo constructor binds at once and then builds the
 * wallpaper-setting layer. initViews inflates the layout and ends in bindDetail, which fills the
 * views and sends the praise check and, when logged in, the purchase check. Clicks go through
 * onClick, which needs a live host and a non-null wallpaperInfo. The buy flow then runs through
 * isFree, showMoreMenu, onMenuClick, showPayDialog and handlePayResult.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.network.http.client.HttpClient2;
import com.network.http.client.HttpClient2.HttpMethod;
import com.network.http.client.Request;
import com.network.http.client.HttpClient2.Callback;
import com.pritatec.launcher.DrawableUtil;
import com.pritatec.launcher.R;
import com.pritatec.launcher.account.LoginManager;
import com.pritatec.launcher.account.PraiseResponseHandler;
import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.activity.ReportWallpaperActivity;
import com.pritatec.launcher.activity.UploadWallpaperActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.homepage.host.HomepageHostA;
import com.pritatec.launcher.homepage.host.HomepageHostB;
import com.pritatec.launcher.imageload.AsyncImageView;
import com.pritatec.launcher.imageload.ImageLoadCallback;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.lockscreen_carousel.service.state.WallpaperSettingState;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.pay.manager.PayManager;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.scanphoto.ScanPhotoFastImageView;
import com.pritatec.launcher.screen.wallpaper.data.PreviewController;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperCover;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperSetting;
import com.pritatec.launcher.theme.CategoryLoader;
import com.pritatec.launcher.theme.ThemeListHost;
import com.pritatec.launcher.theme.ThemeUtils;
import com.pritatec.launcher.ui.dialog.AlertDialogBuilder;
import com.pritatec.launcher.ui.popupwindow.MorePopupWindow;
import com.pritatec.launcher.ui.popupwindow.PopupCallback;
import com.pritatec.launcher.ui.view.CircleImageView;
import com.pritatec.launcher.ui.view.CircularProgressView;
import com.pritatec.launcher.ui.view.ShareView;
import com.pritatec.launcher.util.FileUtils;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.LoginActivityLauncher;
import com.pritatec.launcher.util.Logger;
import com.pritatec.launcher.util.TTTextUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 发现 -> 壁纸详情页
 */
public class DiscoverWallpaperDetailPage extends BaseWallpaperPage implements View.OnAttachStateChangeListener, View
        .OnClickListener, FragmentPage, PopupCallback {
    /**
     * Set once in every constructor, before initViews() and bindDetail(), whose praise and
     * purchase checks send it.
     */
    private final String sessionId;
    /**
     * Null in the id-only constructor until the detail is loaded; while it is null, bindDetail
     * fills nothing and onClick ignores every click.
     */
    WallpaperInfo wallpaperInfo;
    private CommonTitleBar titleBar;
    private WallpaperCover coverView;
    private TextView shareButton;
    /**
     * Its view tag holds a Boolean praised flag written only by setPraiseState and cast back in
     * onClick, so setPraiseState must run before the first click.
     */
    private TextView praiseView;
    private Drawable praiseIconNormal;
    private Drawable praiseIconActive;
    /**
     * Sent as the "uid" parameter of praise requests only when there is no session id; initViews
     * sets it to the device id with a "-" prefix.
     */
    private String deviceId;
    private ViewGroup rootLayout;
    Button buyButton;
    /**
     * Copied from wallpaperInfo.price in bindDetail; zero makes isFree true, and resetPrice forces
     * it back to zero.
     */
    private int price = 0;
    /**
     * Cache key of a thumbnail that is decoded from disk and shown while the full image_url is
     * still loading.
     */
    private String thumbUrl = null;
    private ShareView shareView;
    RelativeLayout progressLayout;
    View overlayView;
    /**
     * One listener shared by every tag view that bindDetail creates; each view carries its raw tag
     * text as its view tag.
     */
    private View.OnClickListener tagClickListener = new TagClickHandler(this);
    private View settingContainer;
    private View loadingView;
    WallpaperSetting wallpaperSetting;
    PreviewController previewController;
    WeakReference<?> hostRef;
    /**
     * A single instance receives every praise-check response, while praise and unpraise each
     * create a new PraiseResponseHandler.
     */
    Callback checkPraiseCallback = new AnimEndListener(this);
    /**
     * True while the full-photo overlay from showFullPhoto is attached; handleBackPressed removes
     * the overlay and clears this flag.
     */
    boolean overlayShown;

    /**
     * Fixed identifier this page reports through FragmentPage; the value is returned as a constant
     * with no computation.
     */
    @Override
    public int getFragmentID() {
        return 536870931;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void attach(ViewGroup group) {

    }

    /**
     * Does nothing when the page has no parent, so calling it twice is harmless.
     */
    public void detachFromParent() {
        ViewParent parent = this.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(DiscoverWallpaperDetailPage.this);
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * The inflation constructors only set sessionId; they build no views and bind no data.
     */
    public DiscoverWallpaperDetailPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        sessionId = AppConfig.getSessionId();
    }

    public DiscoverWallpaperDetailPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sessionId = AppConfig.getSessionId();
    }

    /**
     * Builds the page from an id only: initViews runs while wallpaperInfo is still null, so
     * bindDetail inside it fills nothing and the detail arrives through the request at the end.
     */
    public DiscoverWallpaperDetailPage(Context context, final WeakReference<?> hostRef, final long id, final String thumbUrl) {
        super(context);
        sessionId = AppConfig.getSessionId();
        this.hostRef = hostRef;
        this.thumbUrl = thumbUrl;
        initViews();
        coverView = (WallpaperCover) rootLayout.findViewById(R.id.iv_cover);

        // Shows the cached thumbnail at once when its file is on disk; a file that fails to decode
        // falls back to the default image, and a missing file leaves the cover as inflated.
        if (this.thumbUrl != null) {
            String path = ImageLoader.getInstance().getCachePath(null, thumbUrl);
            if (FileUtils.fileExists(path)) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                if (bmp != null) {
                    coverView.setImageBitmap(bmp);
                } else {
                    coverView.setImageResource(R.drawable.img_item_default);
                }
            }
        }
        // The 50dp spinner layer is added after rootLayout, so as a later FrameLayout child it
        // draws on top of the page.
        progressLayout = new RelativeLayout(context);
        CircularProgressView progress = new CircularProgressView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(50.0f), DisplayUtil.dpToPx
                (50.0f));
        // -1 is RelativeLayout.TRUE, which turns on the centering rule.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        params.topMargin = DisplayUtil.dpToPx(20.0f);
        progressLayout.addView(progress, params);
        this.addView(progressLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));

        // Every signed request here follows the same order: business parameters, then dateline in
        // whole seconds (for example 5999 ms becomes "5"), then a token computed over the map as
        // it stands.
        Request request = new Request(ApiUrls.DETAIL_URL);
        Map<String, String> params1 = new HashMap<>();
        params1.put("id", String.valueOf(id));
        params1.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        // The token covers only id and dateline, so any parameter put in the map after this line
        // would be left out of the signature.
        params1.put("token", TTTextUtil.signMap(params1));
        request.setParams(params1);
        HttpClient2.execute(request, new DetailLoadCallback(this));
    }

    /**
     * Builds the page from a known wallpaper: thumbUrl must be taken from the info before
     * initViews, because bindDetail uses it as the placeholder.
     */
    public DiscoverWallpaperDetailPage(Context context, WeakReference<?> hostRef, WallpaperInfo wallpaperInfo) {
        super(context);
        sessionId = AppConfig.getSessionId();
        this.hostRef = hostRef;
        this.wallpaperInfo = wallpaperInfo;
        if (this.wallpaperInfo != null) {
            thumbUrl = this.wallpaperInfo.thumb_url;
        }
        // initWallpaperSetting adds its layer into rootLayout, so it has to run after initViews
        // has created that layout.
        initViews();
        initWallpaperSetting();
    }

    /**
     * bindDetail is the only caller and always passes false, so the options carry CENTER_CROP
     * together with the wallpaper's offset.
     */
    private void applyImageOptions(final AsyncImageView imageView, boolean centerCrop) {
        ImageDisplayOptions options = new ImageDisplayOptions();
        options.offset = wallpaperInfo.offset;
        if (!centerCrop) {
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
        }
        ImageDisplayOptions.setLoadFlag(imageView, 20, true);
        ImageDisplayOptions.setOptions(imageView, options);
    }

    /**
     * setCompoundDrawables draws with each drawable's existing bounds, which initViews sets on
     * both praise icons.
     */
    final void setPraiseState(final boolean active) {
        praiseView.setTag(active);
        praiseView.setCompoundDrawables(null, active ? praiseIconActive : praiseIconNormal, null, null);
    }

    /**
     * onMenuClick passes its menu index as payState, so index 1 applies via the two-argument call,
     * shows success and finishes the preview; 0 shows a cancel toast and applies via the
     * one-argument call; any other value does nothing.
     */
    final void handlePayResult(int payState) {
        if (payState == 1) {
            previewController.applyWallpaper(wallpaperSetting, false);

            ToastUtil.makeText(R.string.buy_success).show();
            previewController.finish();
            recordView();
        } else if (payState == 0) {
            ToastUtil.showToastRes(getContext(), R.string.buy_cancel).show();
            previewController.applyWallpaper(wallpaperSetting);
            recordView();
        }
    }

    /**
     * Asks for confirmation; PayConfirmListener receives the same state value to act on when the
     * positive button is pressed.
     */
    private void showPayDialog(final int payState) {
        AlertDialogBuilder.newBuilder()
                .setTitle(getResources().getString(R.string
                        .text_dialog_pay))
                .setMessage(getResources().getString(R.string.text_dialog_pay_messages))
                .setPositiveListener(new PayConfirmListener(this, payState)).build(getContext()).show();
    }

    /**
     * Decides whether the chosen menu item needs the pay dialog. When settings are unavailable,
     * every index goes straight to handlePayResult. Index 2 always asks. Index 1 asks if lock or
     * live setting is allowed. Index 0 asks if home setting is allowed. For example, an available
     * state with index 1, lockAllowed false and liveAllowed true shows the dialog.
     */
    @Override
    public void onMenuClick(final int index) {
        WallpaperSettingState settingState = previewController.getSettingState();

        if (!settingState.available) {
            handlePayResult(index);
        } else if (index == 2) {
            showPayDialog(index);
        } else if (index == 1) {
            if (settingState.lockAllowed || settingState.liveAllowed) {
                showPayDialog(index);
            } else {
                handlePayResult(index);
            }
        } else if (index == 0) {
            if (settingState.homeAllowed) {
                showPayDialog(index);
            } else {
                handlePayResult(index);
            }
        } else {
            handlePayResult(index);
        }
    }

    /**
     * False when there is no wallpaper or no signed-in user; otherwise it compares the user's uid
     * with the wallpaper's user_id.
     */
    private boolean isOwner() {
        if (wallpaperInfo != null) {
            final UserInfo user = AppConfig.getCurrentUser();
            return user != null && user.uid == wallpaperInfo.user_id;
        }
        return false;
    }

    /**
     * Sends the session id as a header when there is one, or else the device id as the "uid"
     * parameter. The request is tagged with a result whose action is CHECK_PRAISE, and its
     * response goes to the shared checkPraiseCallback.
     */
    private void checkPraised(final int wallpaperID) {
        Request request = new Request(ApiUrls.CHECK_PRAISE_URL, HttpMethod.GET);
        Map<String, String> params = new HashMap<>();
        if (sessionId != null) {
            request.addHeader("X-Session-ID", sessionId);
        } else {
            params.put("uid", deviceId);
        }
        params.put("id", String.valueOf(wallpaperID));
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("token", TTTextUtil.signMap(params));
        request.setParams(params);
        WallpaperListResult result = new WallpaperListResult();
        result.action = PraiseAction.CHECK_PRAISE;
        request.setTag(result);
        HttpClient2.execute(request, checkPraiseCallback);
    }

    /**
     * Does nothing while wallpaperInfo is null. The praise check is sent first, before any view is
     * filled, and price is copied before isFree is consulted further down.
     */
    final void bindDetail() {
        if (wallpaperInfo != null) {
            checkPraised(wallpaperInfo.id);

            price = wallpaperInfo.price;

            praiseView.setText(String.format(getResources().getString(R.string.text_praise), String.valueOf
                    (wallpaperInfo.total_praise)));
            // Looked up again here because the WallpaperInfo constructor never sets coverView
            // before this point.
            coverView = (WallpaperCover) rootLayout.findViewById(R.id.iv_cover);
            TextView downloadView = (TextView) rootLayout.findViewById(R.id.tv_download);
            LinearLayout tagLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_tag);
            TextView descView = (TextView) rootLayout.findViewById(R.id.tv_desc);
            CircleImageView avatarView = (CircleImageView) rootLayout.findViewById(R.id.iv_avatar);
            TextView nicknameView = (TextView) rootLayout.findViewById(R.id.tv_nickname);
            TextView timeView = (TextView) rootLayout.findViewById(R.id.tv_create_time);
            TextView titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
            titleView.setText(wallpaperInfo.name + "");
            // Owners see an edit label on the title bar's right view; onClick makes the same
            // isOwner test to open the editor or the report screen.
            if (isOwner()) {
                TextView temp = (TextView) titleBar.getRightView();
                temp.setText(getResources().getString(R.string.text_edit));
            }

            // Custom display options are attached only for a nonzero offset and must be set before
            // the load below.
            if (wallpaperInfo.offset != 0) {
                applyImageOptions(coverView, false);
            }
            // Puts the cached thumbnail in place as a placeholder before the full image_url load
            // starts.
            if (thumbUrl != null) {
                String path = ImageLoader.getInstance().getCachePath(null, thumbUrl);
                if (FileUtils.fileExists(path)) {
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    if (bmp != null) {
                        coverView.setImageBitmap(bmp);
                    } else {
                        coverView.setImageResource(R.drawable.img_item_default);
                    }
                }
            }
            ImageLoader.getInstance().load(coverView, wallpaperInfo.image_url);
            // Cover clicks open the full photo, but onClick lets them through only once the cover
            // reports an image.
            coverView.setOnClickListener(this);
            int padding = DisplayUtil.dpToPx(3.0f);
            // Each tag becomes a chip whose text is the tag wrapped in "#" (for example "sea"
            // shows "#sea#"), while the view tag keeps the bare "sea" for tagClickListener.
            for (String tag : wallpaperInfo.tag) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(Color.parseColor("#0e86ff"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                textView.setBackgroundResource(R.drawable.comm_theme_tag_corner_selector);

                textView.setText("#" + tag + "#");
                textView.setTag(tag);
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textLayoutParams.rightMargin = DisplayUtil.dpToPx(6.0f);
                textView.setPadding(padding, 0, padding, 0);
                textView.setOnClickListener(tagClickListener);
                tagLayout.addView(textView, textLayoutParams);
            }
            ImageLoader.getInstance().load(avatarView, wallpaperInfo.user_avatar_url);
            nicknameView.setText(String.valueOf(wallpaperInfo.user_nickname));
            timeView.setText(wallpaperInfo.getShowCreateTime() + getResources().getString(R.string.text_create));
            downloadView.setText(String.valueOf(wallpaperInfo.total_download) + getResources().getString(R.string
                    .text_download));
            descView.setText(String.valueOf(wallpaperInfo.desc));
            avatarView.setOnClickListener(new AvatarClickListener(this));

            // The price label is set only for paid wallpapers that the user does not own;
            // otherwise the button keeps its inflated text.
            if (!isFree()) {
                buyButton.setText("\uFFE5" + wallpaperInfo.price + "米票");
            }

            // The purchase check reads the current user's uid, so it is sent only when a user is
            // logged in.
            if (LoginManager.isLoggedIn()) {
                checkPurchase();
            }
        }
    }

    /**
     * Updates the icon and count before the request is sent and raises total_praise in
     * wallpaperInfo itself; for example, 7 praises display as 8 at once.
     */
    private void praise(final int wallpaperID) {
        setPraiseState(true);
        praiseView.setText(String.format(getResources().getString(R.string.text_praise), String.valueOf(++wallpaperInfo
                .total_praise)));
        Request request = new Request(ApiUrls.PRAISE_URL, HttpMethod.PUT);
        Map<String, String> params = new HashMap<>();
        if (sessionId != null) {
            request.addHeader("X-Session-ID", sessionId);
        } else {
            params.put("uid", deviceId);
        }
        params.put("id", String.valueOf(wallpaperID));
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("token", TTTextUtil.signMap(params));
        request.setParams(params);
        WallpaperListResult result = new WallpaperListResult();
        result.action = PraiseAction.PRAISE;
        request.setTag(result);
        HttpClient2.execute(request, new PraiseResponseHandler());
    }

    /**
     * Mirrors praise: the icon is cleared and total_praise is lowered in place before the
     * UN_PRAISE request goes out, so 8 displays as 7.
     */
    private void unpraise(final int wallpaperID) {
        setPraiseState(false);
        praiseView.setText(String.format(getResources().getString(R.string.text_praise), String.valueOf(--wallpaperInfo
                .total_praise)));
        Request request = new Request(ApiUrls.UN_PRAISE_URL, HttpMethod.PUT);
        Map<String, String> params = new HashMap<>();
        if (sessionId != null) {
            request.addHeader("X-Session-ID", sessionId);
        } else {
            params.put("uid", deviceId);
        }
        params.put("id", String.valueOf(wallpaperID));
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("token", TTTextUtil.signMap(params));
        request.setParams(params);
        WallpaperListResult result = new WallpaperListResult();
        result.action = PraiseAction.UN_PRAISE;
        request.setTag(result);
        HttpClient2.execute(request, new PraiseResponseHandler());
    }

    /**
     * Free means price zero or the current user owns the wallpaper, so owners never go through
     * payment.
     */
    private boolean isFree() {
        return price == 0 || isOwner();
    }

    /**
     * Once price is zero, isFree turns true, and the next buy click opens the settings menu
     * instead of payment.
     */
    final void resetPrice() {
        price = 0;
        if (buyButton != null) {
            buyButton.setText(getResources().getString(R.string.download));
        }
    }

    /**
     * The payment outcome is delivered to PayCallback, which is built with this page.
     */
    private void startPurchase() {
        PayManager.startPay(new PayCallback(this));
    }

    /**
     * Must run before bindDetail can fill anything, because it creates rootLayout and finds every
     * view bindDetail uses. The buy button starts disabled and grey.
     */
    final void initViews() {
        ThemeUtils.setStatusBarColor(getResources().getColor(R.color.color_status_bar));
        rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.comm_page_wallpaper_detail,
                null);
        this.addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));

        titleBar = (CommonTitleBar) rootLayout.findViewById(R.id.ws_title_bar);
        titleBar.setLeftClickListener(this);
        titleBar.setRightClickListener(this);
        buyButton = (Button) rootLayout.findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
        buyButton.setEnabled(false);
        buyButton.setBackgroundColor(Color.parseColor("#CBCBCB"));
        Resources res = getContext().getResources();

        shareButton = (TextView) rootLayout.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        Drawable shareIcon = DrawableUtil.getTintedDrawable(getContext(), R.drawable.ic_share_white_24dp);
        int EXPEND_APP_ICON_LAYER_HEIGHT = res.getDimensionPixelSize(R.dimen.expend_app_icon_layer_height);
        // Icons are bottom-aligned at half the icon-layer height; for example, a 96px layer gives
        // h = 48, so a 24px icon gets bounds from 24 to 48.
        int h = (int) (EXPEND_APP_ICON_LAYER_HEIGHT * 0.5f);
        shareIcon.setBounds(0, h - shareIcon.getIntrinsicHeight(), shareIcon.getIntrinsicWidth(), h);
        shareButton.setCompoundDrawables(null, shareIcon, null, null);

        praiseIconNormal = DrawableUtil.getTintedDrawable(getContext(), R.drawable.ic_thumb_up_24dp);
        praiseIconNormal.setBounds(0, h - praiseIconNormal.getIntrinsicHeight(), praiseIconNormal.getIntrinsicWidth(), h);
        praiseIconActive = DrawableUtil.getTintedDrawable(getContext(), R.drawable.ic_thumb_up_accent_24dp);
        praiseIconActive.setBounds(0, h - praiseIconActive.getIntrinsicHeight(), praiseIconActive.getIntrinsicWidth(), h);
        praiseView = (TextView) rootLayout.findViewById(R.id.btn_praise);
        praiseView.setOnClickListener(this);
        deviceId = "-" + AppUtils.getDeviceId2(getContext());
        // Seeds the Boolean tag that onClick casts, before any click can arrive.
        setPraiseState(false);

        // Runs last, because it relies on the title bar, buy button and praise view found above.
        bindDetail();
        // Removed again on the first attach, so onViewAttachedToWindow fires only once.
        addOnAttachStateChangeListener(this);
    }

    /**
     * Inflates the full-photo viewer and adds it as the top child of the page; handleBackPressed
     * removes it again.
     */
    private void showFullPhoto() {
        overlayView = LayoutInflater.from(getContext()).inflate(R.layout.scan_photo_page, null);
        ScanPhotoFastImageView photoView = (ScanPhotoFastImageView) overlayView.findViewById(R.id.ivp_photo);
        photoView.setLoading(overlayView.findViewById(R.id.photo_loading));
        photoView.setInfo(wallpaperInfo);
        addView(overlayView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        overlayShown = true;
        photoView.setOnPhotoTapListener(new PhotoTapListener(this));
    }

    /**
     * The menu shows the wallpaper_setting_menu items at the bottom of rootLayout and reports the
     * chosen index back through onMenuClick.
     */
    final void showMoreMenu() {
        MorePopupWindow menu = new MorePopupWindow(getContext());
        menu.setCallback(this);
        menu.setItems(getResources().getStringArray(R.array.wallpaper_setting_menu), null, true);
        menu.showAtLocation(this.rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void bindData(WallpaperListResult result) {

    }

    @Override
    public void showEmptyState() {
    }

    /**
     * Only the WallpaperInfo constructor calls this, after initViews. It creates
     * previewController, prepares the preview for the wallpaper id, and adds the setting layer
     * into rootLayout.
     */
    final void initWallpaperSetting() {
        previewController = new PreviewController();
        preparePreview();

        settingContainer = View.inflate(getContext(), R.layout.theme_page_wallpaper_setting, null);
        wallpaperSetting = (WallpaperSetting) settingContainer.findViewById(R.id.wallpaper_setting);
        loadingView = settingContainer.findViewById(R.id.loading);
        wallpaperSetting.setLoading(loadingView);
        wallpaperSetting.setInfo(wallpaperInfo);
        rootLayout.addView(settingContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        // The full image loads at full size behind the page's own views, for setting it.
        settingContainer.setVisibility(View.INVISIBLE);
        wallpaperSetting.setLoadListener(new TouchListener(this));
    }

    private void recordView() {
        previewController.recordApplied(wallpaperInfo.id);
    }

    /**
     * Skips preparing when either the controller or the wallpaper info is missing.
     */
    private void preparePreview() {
        if (previewController != null && wallpaperInfo != null) {
            previewController.prepare(wallpaperInfo.id);
        }
    }

    /**
     * Sends the session header, the current user's uid and the wallpaper id;
     * AppConfig.getCurrentUser() is dereferenced directly, which is why bindDetail calls this only
     * when logged in.
     */
    private void checkPurchase() {
        Request request = new Request(ApiUrls.CHECK_PURCHASE_URL, HttpMethod.GET);
        request.addHeader("X-Session-ID", sessionId);

        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(AppConfig.getCurrentUser().uid));
        params.put("item_id", String.valueOf(this.wallpaperInfo.id));
        params.put("trade_type", String.valueOf(4));
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("token", TTTextUtil.signMap(params));
        request.setParams(params);
        HttpClient2.execute(request, new TradeCallback(this));
    }

    /**
     * Fire-and-forget request: the null callback means no response is handled.
     */
    public void reportView(int wallpaperID) {
        Request request = new Request(ApiUrls.REPORT_VIEW_URL, HttpMethod.PUT);
        request.addHeader("X-Session-ID", sessionId);

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(wallpaperID));
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("token", TTTextUtil.signMap(params));
        request.setParams(params);
        HttpClient2.execute(request, null);
    }

    /**
     * Closes the full-photo overlay first, and only if none is showing lets the share view hide;
     * returns false when nothing was closed so the caller handles back.
     */
    @Override
    public boolean handleBackPressed() {
        boolean consumed = false;
        if (overlayShown && overlayView != null) {
            removeView(overlayView);
            overlayShown = false;
            consumed = true;
        } else if (shareView != null) {
            consumed = shareView.hideIfShown();
        }
        return consumed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch that the share view takes as an outside tap is consumed and never reaches the
        // page's children.
        if (shareView != null && shareView.dismissOnOutsideTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(final View v) {
        // Every click is ignored once the host is collected or while the wallpaper is still
        // unknown.
        final Object host = hostRef.get();
        if (host == null || wallpaperInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_praise:
                EventTracker.logEventRes(v.getContext(), R.string.log_discover_wallpaper_detail_click_praise);
                // The cast relies on the Boolean tag written by setPraiseState.
                if ((Boolean) (praiseView.getTag())) {
                    unpraise(wallpaperInfo.id);
                } else {
                    praise(wallpaperInfo.id);
                }
                break;
            case R.id.btn_buy:
                EventTracker.logEventRes(v.getContext(), R.string.log_discover_wallpaper_detail_click_buy);
                // Paid and logged in starts payment; paid and logged out shows a toast and opens
                // login; free or owned opens the settings menu.
                if (!isFree()) {
                    if (LoginManager.isLoggedIn()) {
                        startPurchase();
                    } else {
                        ToastUtil.makeText("登录后才能购买壁纸哦").show();
                        LoginActivityLauncher.startLogin(v.getContext());
                    }
                } else {
                    showMoreMenu();
                }
                break;
            case R.id.common_title_right:
                EventTracker.logEventRes(v.getContext(), R.string.log_discover_wallpaper_detail_click_report_edit);
                if (isOwner()) {
                    Intent intent = new Intent(getContext(), UploadWallpaperActivity.class);
                    intent.putExtra("upload_editable", wallpaperInfo);
                    // FLAG_ACTIVITY_NEW_TASK is required when the context used to start an
                    // activity is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), ReportWallpaperActivity.class);
                    intent.putExtra("id", String.valueOf(wallpaperInfo.id));
                    intent.putExtra("report_type", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.iv_cover:
                if (coverView.hasImage()) {
                    showFullPhoto();
                }
                break;
            case R.id.btn_share:
                EventTracker.logEventRes(v.getContext(), R.string.log_discover_wallpaper_detail_share);
                // The share view is built and filled only on the first click and reused
                // afterwards. The link uses SHARE_URL in debug builds and SHARE_URL_BACKUP
                // otherwise, followed by the wallpaper id.
                if (shareView == null) {
                    shareView = new ShareView(getContext());
                    String url = Logger.isDebug() ? ApiUrls.SHARE_URL + wallpaperInfo.id : ApiUrls
                            .SHARE_URL_BACKUP + wallpaperInfo.id;
                    shareView.show(rootLayout, getResources().getString(R.string.text_share_wallpaper),
                            url);
                    if (wallpaperInfo.thumb_url != null && !wallpaperInfo.thumb_url.isEmpty()) {
                        String thumbUrl = wallpaperInfo.thumb_url;
                        // RES thumbnails are not shared; a FILE thumbnail has its prefix cut off
                        // and is shared as a local path; any other value is shared as a remote
                        // image URL.
                        String prefix = ImageLoader.ImageSource.RES + "://";
                        if (!thumbUrl.startsWith(prefix)) {
                            String prefixFile = ImageLoader.ImageSource.FILE + "://";
                            if (thumbUrl.startsWith(prefixFile)) {
                                shareView.getContent().localImagePath = thumbUrl.substring(prefixFile.length());
                            } else {
                                shareView.getContent().imageUrl = thumbUrl;
                            }
                        }
                    }
                }
                // A new listener is set on every click, even when the share view is reused.
                shareView.setShareListener(new ShareActionListener(this));
                shareView.reveal();
                break;
            case R.id.common_title_left:
                // Restores the main status bar color and then asks the host to close or refresh by
                // its type; a host that matches none of the four types is not notified.
                ThemeUtils.setStatusBarColor(getResources().getColor(R.color.color_bg_main));
                if (host instanceof CategoryLoader) {
                    ((CategoryLoader) host).refresh();
                } else if (host instanceof ThemeListHost) {
                    ((ThemeListHost) host).reloadLocal();
                } else if (host instanceof HomepageHostA) {
                    ((HomepageHostA) host).closeTopPage();
                } else if (host instanceof HomepageHostB) {
                    ((HomepageHostB) host).popDetailPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Unregisters itself on the first attach, so this callback runs only once per listener
        // registration.
        removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
