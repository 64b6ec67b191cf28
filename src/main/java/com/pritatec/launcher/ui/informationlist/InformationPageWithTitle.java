/*
 * Wraps one InformationPage under a title bar for a category shown on its own, with the Context
 * used as the InformationHost. bindPage sets the title and stores the index as the inner page's
 * tag, which that page reads on attach and in every request, so it should be bound first. Touch
 * events are consumed here whether or not a child handles them.
 */
package com.pritatec.launcher.ui.informationlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.ui.informationlist.model.InformationResponse;

import java.lang.ref.WeakReference;

public class InformationPageWithTitle extends RelativeLayout {

	WeakReference<InformationHost> hostRef;
	InformationPage page;
	private CommonTitleBar titleBar;
	
	public InformationPageWithTitle(Context context) {
		super(context);
		initViews();
	}

	public InformationPageWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public InformationPageWithTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**	初始化新闻
	 * */
	private void initViews() {
		InformationHost host = (InformationHost) getContext();
		hostRef = new WeakReference<InformationHost>(host);
		// The background colour comes from resources, behind both the title bar and the list.
		setBackgroundColor(getResources().getColor(R.color.sogou_news_page_background));
		
		titleBar = (CommonTitleBar) View.inflate(getContext(), R.layout.information_list_title_layout, null);
		int titleHeight = getResources().getDimensionPixelSize(R.dimen.view_sogou_news_custom_titlebar_height_mg);
		// The title bar takes a fixed height from a dimension resource.
		addView(titleBar, LayoutParams.MATCH_PARENT, titleHeight);

		// One listener serves both the left and right buttons.
		TitleBarListener titleBarListener = new TitleBarListener(this);
		titleBar.setLeftClickListener(titleBarListener);
		titleBar.setRightClickListener(titleBarListener);

		page = new InformationPage(getContext());
		LayoutParams rlp = new LayoutParams(-1, -1);
		// The list is placed below the view with id pretittleBar and fills the rest.
		rlp.addRule(RelativeLayout.BELOW, R.id.pretittleBar);
		addView(page, rlp);
	}
	
	/** 内容为空时加载新闻内容
	 * */
	public void refreshIfEmpty() {
		page.loadIfEmpty();
	}
	
	/** 设置标题并绑定页面坐标
	 * @param index	对应要显示的坐标
	 * @param title	标题
	 * */
	public void bindPage(int index, String title) {
		titleBar.setTitle(title);
		// The index is autoboxed to an Integer, which the inner page casts back.
		page.setTag(index);
	}
	
	/** 填充新闻内容
	 * @param result	需要填入的新闻内容数据
	 * */
	public void onResultLoaded(InformationResponse result) {
		page.onResultLoaded(result);
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent ev) {
		// Always returns true, so the rest of each gesture keeps coming to this view and never to
		// views behind it.
		super.dispatchTouchEvent(ev);
		return true;
	}
}
