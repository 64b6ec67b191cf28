/*
 * A PagedView with two bottom-menu pages, each holding an arrow that scrolls toward the other
 * page. init inflates both menus and registers a ToolsUpdateReceiver built around them for tools
 * updates and the switcher open and close actions. The registered flag pairs unregistering on
 * detach with registering again on attach. The first onMeasure marks the data ready and calls
 * onDataReady. syncPages measures and adds the two menus only while the right menu has no parent,
 * so they are added once.
 */
package com.pritatec.launcher.widget.recentUse;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.pritatec.launcher.R;
import com.pritatec.launcher.receiver.ToolsReceiver;
import com.pritatec.launcher.receiver.ToolsUpdateReceiver;
import com.pritatec.launcher.ui.components.PagedView;
import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;

public class SimplePageView extends PagedView implements OnClickListener {
	private ToolsUpdateReceiver toolsReceiver;
	private IntentFilter toolsFilter;
	/**
	 * True while the receiver is registered; it keeps register and unregister calls paired across
	 * attach and detach.
	 */
	private boolean receiverRegistered;
	private View rightMenu;
	private View leftMenu;
	/**
	 * The constructor's context, used for both register and unregister so both calls go to the
	 * same object.
	 */
	private Context context;

	public SimplePageView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public SimplePageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context) 
	{
		this.context = context;
		// Both menus are inflated without a parent so syncPages can add them as pages later.
		rightMenu = LayoutInflater.from(this.getContext()).inflate(
				R.layout.bottom_menu_light1, null);
		rightMenu.findViewById(R.id.menu_arraw_right).setOnClickListener(this);

		leftMenu = LayoutInflater.from(this.getContext()).inflate(
				R.layout.bottom_menu_light2, null);
		leftMenu.findViewById(R.id.menu_arraw_left).setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ToolsReceiver.actionToolsUpdate);
		filter.addAction(ActionReceiverRegistrar.closeAction);
		filter.addAction(ActionReceiverRegistrar.openAction);
		context.registerReceiver(getToolsReceiver(), filter);
		toolsFilter = filter;
		receiverRegistered = true;
	}

	@Override
	public int getDefaultPage() {
		return 0;
	}

	/**
	 * Nothing to sync per page; the two menus are built once in init.
	 */
	@Override
	public void syncPageItems(int page, boolean immediate) {

	}

	@Override
	public void syncPages() {
		if (rightMenu.getParent() == null) {
			layoutMenu(rightMenu);
			layoutMenu(leftMenu);
			addView(rightMenu);
			addView(leftMenu);
		}
	}

	/**
	 * Creates the receiver on first use and then reuses it, so the instance registered in init is
	 * the one unregistered on detach. It needs both menus, which init inflates before calling it.
	 */
	private ToolsUpdateReceiver getToolsReceiver() {
		if (toolsReceiver == null) {
			toolsReceiver = new ToolsUpdateReceiver(context, rightMenu,
					leftMenu, true);
		}
		return toolsReceiver;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!receiverRegistered && toolsFilter != null) {
			context.registerReceiver(getToolsReceiver(), toolsFilter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (toolsReceiver != null && receiverRegistered) {
			context.unregisterReceiver(toolsReceiver);
			receiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Applies the page padding and measures the menu with AT_MOST specs taken from this view's
	 * measured size. The minimum width equals that width, so each menu is as wide as the pager.
	 */
	private void layoutMenu(View view) 
	{
		view.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);

		int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.AT_MOST);
		int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.AT_MOST);
		view.setMinimumWidth(getMeasuredWidth());
		view.measure(widthSpec, heightSpec);	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// The size is set from the specs before onDataReady runs, so anything it triggers can read
		// getMeasuredWidth and getMeasuredHeight.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		if (!isDataReady()) {
			setDataIsReady();
			onDataReady();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		// The right menu's arrow scrolls right, and the left menu's arrow scrolls left.
		switch (v.getId()) {
		case R.id.menu_arraw_right:
			scrollRight();
			break;
		case R.id.menu_arraw_left:
			scrollLeft();
			break;
		default:
			break;
		}
	}

}
