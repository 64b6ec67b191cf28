/*
 * A text button that takes one recommended app through download, install and open, painting its
 * own background for each stage. refresh reads the app from the view tag R.id.market_rec_item and
 * maps its download status to a ProgressState, and each click then acts on that state by starting,
 * cancelling, installing or opening. Buttons that are loading join a list shared through the plain
 * view tag, and leave it when refreshed or installed. The label comes from a string array indexed
 * by the state's ordinal, and progress runs from 0 to 100 when drawn.
 */
package com.pritatec.launcher.market;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.kk.framework.download.DownloadInfo;
import com.kk.framework.download.DownloadManager2;
import com.network.http.client.HttpClient2.BodyType;
import com.network.http.client.HttpClient2;
import com.network.http.client.HttpClient2.HttpMethod;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.MarketActivity;
import com.pritatec.launcher.activity.MarketDetailsActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.imageload.ImageLoadCallback;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.market.bean.RecommendApp;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.TTTextUtil;
import com.pritatec.launcher.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketProgressBar extends TextView implements View.OnClickListener {

    /**
     * Current stage. setState changes it only when it differs; setFinalState always sets it along
     * with the label.
     */
    protected ProgressState state;

    protected Paint paint;

    /**
     * Percent from 0 to 100; draw scales the view width by progress / 100.
     */
    protected float progress;

    private int borderWidth = DisplayUtil.dpToPx(1.0f);

    private int cornerRadius = DisplayUtil.dpToPx(3.0f);

    private String[] stateDescs;

    private int downloadColor;

    private int installedColor;

    private int loadingColor = Color.parseColor("#FFFFFF");

    /**
     * Shared list taken from the plain tag in addPending; it stays null until addPending runs.
     */
    private List<MarketProgressBar> pendingViews;

    /**
     * When true, draw fills the whole view with flat colors; when false, it draws rounded
     * rectangles.
     */
    private boolean recType;

    private RecommendApp app;

    private PackageManager packageManager;

    public MarketProgressBar(Context context, AttributeSet attrs, int defStyle, int defResStyle) {
        super(context, attrs, defStyle, defResStyle);
        init();
    }

    public MarketProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MarketProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketProgressBar(Context context) {
        super(context);
        init();
    }

    /**
     * Posts a completion notification whose tap opens MarketActivity with the app as an extra. The
     * notification id is fixed at 0, so each new one replaces the last. The pending intent's
     * request code is the intent's hash code.
     */
    void showDownloadNotification(Bitmap bitmap) {
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        String title = app.name + "下载完成";
        Intent nfIntent = new Intent(getContext(), MarketActivity.class);
        nfIntent.putExtra("Intent.RecommendApp", app);
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(getContext(), nfIntent.hashCode(), nfIntent, 0);
        notification.setLatestEventInfo(getContext(), title, null, contentIntent);
        RemoteViews contentView = new RemoteViews(getContext().getPackageName(), R.layout.remote_update_view);
        contentView.setTextViewText(R.id.remote_update_tv, title);
        // The icon is set only when a bitmap is given.
        if (bitmap != null) {
            contentView.setImageViewBitmap(R.id.remote_update_icon_iv, bitmap);
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentView = contentView;
        notification.icon = android.R.drawable.stat_sys_download;
        notificationManager.notify(0, notification);
    }

    private void init() {
        setGravity(Gravity.CENTER);
        // Labels are indexed by ProgressState ordinal, so the array's order must follow the enum's
        // declaration order.
        setpStateDescs(getResources().getStringArray(R.array.market_button));

        downloadColor = Color.parseColor("#0E86FF");
        installedColor = Color.parseColor("#0E86FF");
        // Replaces the white value set in the field's declaration.
        loadingColor = Color.parseColor("#CBCBCB");

        paint = new Paint();
        paint.setAntiAlias(true);

        // Every button starts in the download stage until refresh reads its app.
        state = ProgressState.P_DownLoad;
        setOnClickListener(this);
        packageManager = getContext().getPackageManager();
    }

    private void reportDownload(RecommendApp app) {
        // Reports the download with a JSON PUT carrying the app id and the current time in whole
        // seconds; for example, 5,500 ms becomes 5.
        Request request = new Request(ApiUrls.MARKET_DOWNLOAD_REPORT, HttpMethod.PUT, BodyType.JSON);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(app.id));
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000L));
        // The token is computed before it is put in the map, so it signs only the id and dateline
        // entries.
        params.put("token", TTTextUtil.signMap(params));
        request.setParams(params);
        // No callback is passed, so the response is not handled here.
        HttpClient2.execute(request, null);
    }

    /**
     * Returns true only when this view was in the shared list and has now been removed.
     */
    private boolean removePending() {
        if (pendingViews == null) {
            return false;
        }
        if (pendingViews != null && pendingViews.contains(this)) {
            pendingViews.remove(this);
            return true;
        }
        return false;
    }

    /**
     * Fetches the shared list from the tag on each call and adds this view once. Returns false if
     * there is no list or the view is already in it.
     */
    private boolean addPending() {
        pendingViews = (List<MarketProgressBar>) getTag();
        if (pendingViews != null) {
            if (!pendingViews.contains(this)) {
                pendingViews.add(this);
                return true;
            }
        }
        return false;
    }

    private void installApk() {
        // Hands the downloaded file to the system package installer as an APK. Nothing happens
        // when there is no app or no download info.
        if (null != app && null != app.dInfo) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(app.dInfo.file_path)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    private void loadIcon() {
        // The callback is tagged with R.id.market_rec_icon set to true before the app's icon URL
        // is loaded.
        ImageLoadCallback target = new IconLoadCallback(this);
        target.setTag(R.id.market_rec_icon, true);
        ImageLoader.getInstance().load(target, app.icon);
    }

    public void refresh() {
        // Rebinds from the tag on every call, so the button follows whichever app is currently set
        // on it.
        app = (RecommendApp) getTag(R.id.market_rec_item);
        if (null != app && null != app.dInfo) {
            setProgress(app.dInfo.state.progress);
        }
        // Resets the stage and label to download first. The setState calls below then change them
        // only if the app maps to a different stage.
        setFinalState(ProgressState.P_DownLoad);
        // Leaves the shared list first; only the loading branch adds the view back.
        removePending();
        // Apps that are details-only or already installed show Open, whatever their download
        // status.
        if (isDetailsOnly(app) || isInstalled(app)) {
            setState(ProgressState.P_Open);
        } else {
            if (null != app) {
                // Status 190 or 192 shows loading, 200 shows install, and any other value shows
                // download.
                switch (app.dInfo.state.status) {
                    case 192:
                    case 190:
                        setState(ProgressState.P_Loading);
                        addPending();
                        break;
                    case 200:
                        setState(ProgressState.P_Install);
                        break;
                    case 198:
                    case 400:
                    case 490:
                    default:
                        setState(ProgressState.P_DownLoad);
                }
            }
        }
    }

    public boolean isDetailsOnly(RecommendApp app) {
        // Type 0 with subtype 1 marks an app that opens as a web details page rather than as a
        // package.
        return app.types == 0 && app.sub_types == 1;
    }

    /**
     * Reapplies the status mapping to the bound app without touching the shared list. Status 200
     * also launches the installer and loads the icon; 198, 400 or 490 reset progress to 0; any
     * other status leaves the state unchanged.
     */
    public void updateState() {
        if (null != app && null != app.dInfo) {
            switch (app.dInfo.state.status) {
                case 192:
                case 190:
                    setState(ProgressState.P_Loading);
                    break;
                case 200:
                    setState(ProgressState.P_Install);
                    installApk();
                    loadIcon();
                    break;
                case 198:
                case 400:
                case 490:
                    setState(ProgressState.P_DownLoad);
                    setProgress(0f);
                    break;
                default:
                    break;
            }
        }
    }


    public boolean isInstalled(RecommendApp app) {
        // An app counts as installed when the package manager returns a launch intent for its
        // package.
        return packageManager.getLaunchIntentForPackage(app.package_full_name) != null;
    }

    /**
     * Sets the app to loading, 0 percent and status 190 before posting the event, so listeners see
     * the new state. A positive download id restarts the earlier entry; otherwise a new download
     * starts from dInfo. The report is sent last.
     */
    public void startDownload(RecommendApp app) {
        addPending();
        progress = 0;
        app.dInfo.state.progress = 0;
        setState(ProgressState.P_Loading);
        app.dInfo.state.status = 190;
        EventBus.getDefault().post(new DownloadStateEvent(1, app.package_full_name));
        app.initMarketInfo();
        if (app.dInfo._id > 0) {
            DownloadManager2.restartDownload(app.dInfo._id);
        } else {
            DownloadManager2.startDownload(app.dInfo);
        }
        reportDownload(app);
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill width is getWidth() * progress / 100; for example, a 200 px view at progress 40
        // fills 80 px.
        if (recType) {// 推荐样式用纯色背景
            switch (state) {
                case P_DownLoad:
                    canvas.drawColor(downloadColor);
                    break;
                case P_Loading:// 浅色背景蓝色进度
                    canvas.drawColor(loadingColor);
                    paint.setColor(downloadColor);
                    canvas.drawRect(0, 0, getWidth() * (progress / 100.0f), getHeight(), paint);
                    break;
                case P_Install:// 蓝色
                case P_Open:
                    canvas.drawColor(installedColor);
                    break;
            }
        } else {
            // The outer rectangle covers the whole view; the loading rectangle is inset by
            // borderWidth on each side.
            RectF rectf = new RectF(0, 0, getWidth(), getHeight());
            RectF rectfLoading = new RectF(borderWidth + 0, borderWidth + 0, getWidth() - borderWidth, getHeight() - borderWidth);
            switch (state) {
                case P_DownLoad:
                    paint.setColor(downloadColor);
                    canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
                    break;
                case P_Loading:// 浅色背景
                    paint.setColor(loadingColor);
                    canvas.drawRoundRect(rectfLoading, cornerRadius, cornerRadius, paint);

                    paint.setColor(installedColor);
                    // The right edge is progress * width / 100 - borderWidth; for example, width
                    // 200, progress 50 and a 2 px border give 98.
                    RectF rectfProgress = new RectF(borderWidth + 0, borderWidth + 0,
                            progress * getWidth() / 100.0f - borderWidth, getHeight() - borderWidth);
                    canvas.drawRoundRect(rectfProgress, cornerRadius, cornerRadius, paint);
                    break;
                case P_Install:// 蓝色背景
                case P_Open:
                    paint.setColor(downloadColor);
                    canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
                    break;
            }
        }
        // Runs after the background is painted, so the label text is drawn on top.
        super.draw(canvas);
    }

    public DownloadInfo getDownloadInfo() {
        return null == app ? null : app.dInfo;
    }


    public ProgressState getState() {
        return state;
    }

    @Override
    public void onClick(View v) {
        switch (state) {
            case P_DownLoad:// 开始下载
                startDownload(app);
                if (recType) {
                    EventTracker.logEventRes(v.getContext(), R.string.touch_res_wallpaper_rec);
                } else {
                    EventTracker.logEventRes(v.getContext(), R.string.touch_res_wallpaper_download);
                }
                break;
            case P_Loading:// 取消下载
                DownloadManager2.cancelDownload(app.dInfo._id);
                break;
            case P_Install:// 安装
                // A missing APK resets the button to download and deletes the record. Clearing _id
                // makes the next startDownload begin a new download instead of restarting the old
                // one.
                if (null != app.dInfo && !new File(app.dInfo.file_path).exists()) {
                    ToastUtil.makeText("文件不存在，请重新下载").show();
                    setState(ProgressState.P_DownLoad);
                    DownloadManager2.deleteDownload(app.package_full_name);
                    app.dInfo._id = 0;
                } else {
                    installApk();
                    removePending();
                }
                break;
            case P_Open: // 打开
                // Rereads the app from the clicked view's tag. Details-only apps open
                // MarketDetailsActivity with the name and URL; installed apps are launched by
                // their package.
                app = (RecommendApp) v.getTag(R.id.market_rec_item);
                if (null != app) {
                    if (isDetailsOnly(app)) {
                        Intent intent = new Intent(getContext(), MarketDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("title", app.name);
                        intent.putExtra("URL", app.url);
                        getContext().startActivity(intent);
                    } else if (isInstalled(app)) {
                        Intent intent = packageManager.getLaunchIntentForPackage(app.package_full_name);
                        getContext().startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // On regaining focus, for example after another screen closes, the status is read again so
        // the button can move to Open.
        if (hasWindowFocus) {
            refresh();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setFinalState(ProgressState state) {
        this.state = state;
        // The label is looked up by ordinal, so stateDescs needs at least as many entries as the
        // enum has values.
        setText(stateDescs[state.ordinal()]);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Setter for property 'recType'.
     *
     */
    public void setRecType(boolean recType) {
        this.recType = recType;
    }

    public void setState(ProgressState state) {
        // Skips the label update when the stage is unchanged.
        if (!state.equals(this.state)) {
            setFinalState(state);
        }
    }

    public void setpStateDescs(String[] pStateDescs) {

        this.stateDescs = pStateDescs;
    }

}
