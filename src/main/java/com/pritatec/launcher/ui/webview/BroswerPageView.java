/*
 * Pages between input views in a PagedView: a left view (hot words) and a right view (history), or
 * only the right view in the international edition. Both views are inflated unattached in the
 * constructor. syncPages measures and adds them the first time it runs, and onMeasure marks the
 * data ready once. Page settles are forwarded to a PageChangeListener.
 */
package com.pritatec.launcher.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.components.PagedView;

public class BroswerPageView extends PagedView {
	public View inputLeftView;
	public View inputRightView;
	private boolean isInternational;
	@Override
	public int getPageCount() {
		return 0;
	}

	@Override
	public void onPageSettled(int dstPageIndex, boolean force) {
		if (pageChangeListener != null) {
			// Passes on the settled page and its index; with no listener set, nothing happens.
			pageChangeListener.onPageChanged(getPageAt(dstPageIndex), dstPageIndex);
		}
	}

	private PageChangeListener pageChangeListener;

	public void setPageChangeListener(PageChangeListener listener) {
		pageChangeListener = listener;
		// The same listener is also handed to PagedView for its page-switch callbacks.
		setPageSwitchListener(listener);
	}

	/** Scrolls to the hot-word page (the first). */
	public void scrollToHotSearch() {
		// The distance passed is the page's offset minus the current scroll, so the snap works
		// from any position. 300 is the duration argument.
		snapToPage(0, getChildOffset(0) - getUnboundedScrollX(), 300);
	}

	/** Scrolls to the history page (the last; the only one in the international edition). */
	public void scrollToHistory() {
		// The last child is the history view: index 1 when both views are added, 0 in the
		// international edition.
		int page = getChildCount() - 1;
		snapToPage(page, getChildOffset(page) - getUnboundedScrollX(), 300);
	}
	
	public BroswerPageView(Context context) {
		this(context, null);
	}

	public BroswerPageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BroswerPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initInputViews(context, attrs, defStyle);
	}

	private void initInputViews(Context context, AttributeSet attrs, int defStyle) {
		isInternational = getResources().getBoolean(R.bool.config_isInternationalEdition);
		// Inflated with a null parent, so the views stay unattached until syncPages adds them.
		inputLeftView = LayoutInflater.from(getContext()).inflate(R.layout.broswer_input_left, null);
		inputRightView = LayoutInflater.from(getContext()).inflate(R.layout.broswer_input_right, null);
	}
	
	// the international edition shows only the right input view
	@Override
	public void syncPages() {
		if (!isInternational){
			 // The parent check makes syncPages add the views only once, however often it is
			 // called.
			 if ( inputLeftView.getParent()==null){
					measureInputView(inputLeftView); 
					measureInputView(inputRightView); 
					addView(inputLeftView);
					addView(inputRightView); 
			 }
		}else{
			 if ( inputRightView.getParent()==null){
					measureInputView(inputRightView); 
					addView(inputRightView); 
			 }
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int tempwidth = MeasureSpec.getSize(widthMeasureSpec);
		int tempheight = MeasureSpec.getSize(heightMeasureSpec);
		// The measured size is set from the specs before onDataReady runs. Anything it runs that
		// reads getMeasuredWidth or getMeasuredHeight therefore sees the spec sizes rather than
		// zero.
		setMeasuredDimension(tempwidth, tempheight);
		// The ready flag makes this block run only on the first measure.
		if (!isDataReady()) {
			setDataIsReady();
			onDataReady();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void measureInputView(View child){  
		// Each input view gets the page padding, is capped at this view's size and is made at
		// least as wide as this view, so it fills one page.
		child.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);
		int widthSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.AT_MOST);  
		int heightSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight() , MeasureSpec.AT_MOST);
		child.setMinimumWidth(this.getMeasuredWidth());
		child.measure(widthSpec, heightSpec);
	}

}
