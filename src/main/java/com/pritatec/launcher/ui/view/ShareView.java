/*
 * Shows a bottom sheet of share buttons, sized to 30% of the display height. A caller first calls
 * show to attach it to a parent and store the title and link in a Content, then reveal to slide it
 * up; hide slides it back down. The shown flag drives hideIfShown, the back key and dismissal on
 * an outside touch. A share button passes the Content and its own view id to a new ShareHandler
 * and then hides the sheet; the cancel button only hides it.
 */
package com.pritatec.launcher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.share.ShareHandler;
import com.pritatec.launcher.ui.share.ShareListener;
import com.pritatec.launcher.ui.cardview.Content;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;

public class ShareView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Set by reveal and cleared by hide as soon as each animation starts, not when it ends.
	 */
	public boolean shown;
	
	private int sheetHeight;
	private FrameLayout.LayoutParams sheetLayoutParams;
	private String shareTitle;
	private String shareUrl;
	private Content content;
	private ShareListener shareListener;
	
	public ShareView(Context context) {
		this(context, null);
	}
	
	public ShareView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		View view = inflate(getContext(), R.layout.layout_sharesheet_mini, this);
		
		// Sheet height and slide distance. For example, a display height of 1920 gives 576 px.
		sheetHeight = (int)(AppUtils.getDisplayHeight(getContext()) * 0.3);
		sheetLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sheetHeight, Gravity.BOTTOM);
		
		int ids[] = new int[]{R.id.btn_wechat_session, R.id.btn_wechat_timeline, R.id.btn_qzone, R.id.btn_qq};
		
		// Share buttons missing from the inflated layout are skipped; the cancel button below is
		// expected to be there.
		for (int id : ids) {
			View child = view.findViewById(id);
			if (child != null)
				child.setOnClickListener(this);
		}
		view.findViewById(R.id.btn_cancel_share).setOnClickListener(this);
	}
	
	/**
	 * Consumes only an ACTION_DOWN at screen coordinates outside this view while it is shown. It
	 * returns true when the sheet was hidden.
	 */
	public boolean dismissOnOutsideTouch(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			if (shown) {
				if (!DisplayUtil.isInView(this, (int)ev.getRawX(), (int)ev.getRawY())) {
					hide();
					return true;
				}
			} 
		return false;
	}
	
	public void show(ViewGroup parent, String title, String link) {
		shareTitle = title;
		shareUrl = link;
		// Only attaches the view; reveal must follow to animate it in and set shown.
		parent.addView(this, sheetLayoutParams);
		
		content = new Content();
		content.url = link;
		content.title = title;
	}
	
	public void reveal() {
		if (!shown) {
			// Slides up from one sheet height below its place to 0 over 200 ms.
			ObjectAnimator.ofFloat(this, "translationY", new float[]{sheetHeight, 0.0F}).setDuration(200L).start();
			shown = true;
		} 
	}
	
	public boolean hideIfShown() {
		if (shown) {
			hide();
			return true;
		} 
		return false;
	}
	
	public void hide() {
		if (shown) {
			ObjectAnimator.ofFloat(this, "translationY", new float[]{0.0F, sheetHeight}).setDuration(200L).start();
			shown = false;
		} 
	}
	
	public Content getContent() {
		return content;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel_share:
			hide();
			return;
		default:
			break;
		}
		// A new handler is built for each click with the current Content, and the clicked view's
		// id selects the share target.
		ShareHandler shareHandler = new ShareHandler(v.getContext(), content);
		if (shareListener != null)
			shareHandler.setShareListener(shareListener);
		shareHandler.share(v.getId());
		
		hide();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the sheet is shown; otherwise normal key handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && shown) {
			hide();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	public void setShareListener(ShareListener listener) {
		shareListener = listener;
	}
}
