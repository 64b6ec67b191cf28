/*
 * Shows a market details screen whose work is done by DetailsPresenter, which also receives clicks
 * from the user menu and the share panel. Through DetailsCallback the activity supplies the view
 * pieces the presenter asks for: a drop-down user menu and a share panel that slides up from the
 * bottom and is built on first use. While the panel is open, a touch-down outside it hides the
 * panel and is consumed. Back, pause and resume go to the presenter, and custom transition
 * animations are applied on open and on finish.
 */
package com.pritatec.launcher.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.features.folder.DetailsPresenter;
import com.pritatec.launcher.ui.cardview.Content;
import com.pritatec.launcher.ui.informationlist.DetailsCallback;
import com.pritatec.launcher.ui.popupwindow.BasePopUpWindow;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.StatusBarTint;

public class MarketDetailsActivity extends BaseActivity implements DetailsCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(2130968602, 2130968605);
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent and tints it with a resource color so the content shows
        // under a colored status bar.
        DisplayUtil.setTranslucentStatus(this, true);
        StatusBarTint statusBarTint = new StatusBarTint(this);
        statusBarTint.setStatusBarTintEnabled(true);
        statusBarTint.setStatusBarTintColor(getResources().getColor(2131558462));
        rootContainer = (ViewGroup)LayoutInflater.from(this).inflate(2130903114, null);
        setContentView(rootContainer);
        detailsPresenter = new DetailsPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the first chance; false means it had nothing to go back to, so the
        // activity closes.
        if (!detailsPresenter.handleBack()){
            finish();
        }
    }

    private PopupWindow popupWindow;

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so this animation pair replaces the default closing
        // transition.
        overridePendingTransition(2130968605, 2130968604);
    }

    @Override
    public void showUserPopup(View view) {
        // The popup is built once and reused; later calls only show it again.
        if (popupWindow == null){
            View inner = View.inflate(this, 2130903105, null);
            inner.findViewById(R.id.menu_sign_out).setOnClickListener(detailsPresenter);
            inner.findViewById(R.id.popup_divide1).setVisibility(View.GONE);
            popupWindow = new BasePopUpWindow(inner, DisplayUtil.dpToPx(100f), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            // A non-null background drawable is what lets outside touches dismiss a PopupWindow on
            // older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Offsets put the menu left of and above the anchor: for a 40x40 anchor, x is -50 and y is
        // -10.
        popupWindow.showAsDropDown(view, (int)(-view.getMeasuredWidth()*1.25f), (int)(-view.getMeasuredHeight()*0.25f));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LauncherApplication.getInstance().onMarketDestroyed();
    }

    private ViewGroup rootContainer;
    private DetailsPresenter detailsPresenter;

    @Override
    public void showContent(Content content) {

    }

    @Override
    public void refresh() {
        detailsPresenter.refresh();
    }

    @Override
    public void stopLoading() {
        detailsPresenter.stopLoading();
    }

    private View bottomPanel;
    private int panelHeight;
    private void initBottomPanel(){
        bottomPanel = View.inflate(this, 2130903278, null);
        bottomPanel.setOnTouchListener(new DetailsTouchListener(this));
        bottomPanel.setEnabled(false);
        // The panel takes 30% of the display height, e.g. 576 px on a 1920 px display, and the
        // same value is the slide distance.
        panelHeight = (int)(AppUtils.getDisplayHeight(this)*0.3);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootContainer.addView(bottomPanel, layoutParams);
        // Share buttons missing from the layout are skipped by the null check.
        int[] shareModes = new int[]{R.id.shareToWechatFriend, R.id.shareToWechatImp, R.id.shareToSnsSpace, R.id.shareToPengyouQuan};
        for (int mode : shareModes){
            View view = bottomPanel.findViewById(mode);
            if (view!=null){
                view.setOnClickListener(detailsPresenter);
            }
        }
        bottomPanel.findViewById(R.id.shareCancel).setOnClickListener(detailsPresenter);
        // the panel's theme buttons belong to a theme's details, not to the market's
        bottomPanel.findViewById(R.id.theme_buttons).setVisibility(View.GONE);
    }

    @Override
    public void showSharePanel() {
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
        if (bottomPanel == null){
            initBottomPanel();
        }
        // Slides from panelHeight below its place up to 0; enabling it marks the panel as open for
        // dispatchTouchEvent.
        ObjectAnimator.ofFloat(bottomPanel, "translationY", new float[]{panelHeight, 0f}).setDuration(200L).start();
        bottomPanel.setEnabled(true);
    }

    @Override
    public void hideSharePanel() {
        // Disabled first so touches stop treating the panel as open while it slides away.
        bottomPanel.setEnabled(false);
        ObjectAnimator.ofFloat(bottomPanel, "translationY", new float[]{0f, panelHeight}).setDuration(200L).start();
    }

    @Override
    public void loadUrl(String url) {
        detailsPresenter.loadUrl(url);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are checked with isInView; returning true consumes the touch, so
        // views under it never receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (bottomPanel!=null&&bottomPanel.isEnabled()){
                int rawX = (int)ev.getRawX();
                int rawY = (int)ev.getRawY();
                if (!DisplayUtil.isInView(bottomPanel, rawX, rawY)){
                    hideSharePanel();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPause() {
        // The presenter pauses before the activity's own onPause and resumes before its onResume.
        detailsPresenter.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        detailsPresenter.resume();
        super.onResume();
    }
}
