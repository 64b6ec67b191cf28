/*
 * Footer row for a RecyclerView that tracks a loading state and shows or hides an inner progress
 * view to match it. Only setState changes the state, and it looks the progress view up lazily on
 * the first real state change. Every state except NetWorkError also clears the click listener.
 */
package com.pritatec.launcher.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pritatec.launcher.util.DisplayUtil;

public class LoadingFooter extends RelativeLayout {
	protected LoadingState state = LoadingState.Normal;
	private View loadingView;

	public LoadingFooter(Context context) {
		super(context);
		init(context);
	}

	public LoadingFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    public void init(Context context) {
    	inflate(context, 2130903186, this);
    	this.setOnClickListener(null);
    	// The state already starts as Normal, so this call returns at the guard and the progress
    	// view is not looked up yet.
    	setState(LoadingState.Normal, true);
    	RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    	setLayoutParams(layoutParams);
    }

    public void setState(LoadingState status, boolean showView) {
    	// Repeating the current state does nothing, even with a different showView, so changing
    	// visibility needs a change of state.
    	if (state == status)
    		return;
    	state = status;
    	switch (status) {
    		case Loading:
    			this.setOnClickListener(null);
    			if (loadingView == null)
    				loadingView = findViewById(2131624581);
    			else
    				loadingView.setVisibility(View.VISIBLE);


    			// This line overrides the VISIBLE set just above; with showView false the view
    			// keeps its space but is not drawn.
    			loadingView.setVisibility(showView ? View.VISIBLE : View.INVISIBLE);

    			break;

    		case TheEnd:
    			this.setOnClickListener(null);
    			if (loadingView == null) {
    				loadingView =  findViewById(2131624581);
    			}
    			if (loadingView != null) {
    				loadingView.setVisibility(View.INVISIBLE);
    			}

    			break;

    		case Normal:
    			this.setOnClickListener(null);
    			if (loadingView == null)
    				loadingView =  findViewById(2131624581);
    			if (loadingView != null)
				loadingView.setVisibility(View.INVISIBLE);

    			break;
    		case NetWorkError:
    			if (loadingView == null)
    				loadingView =  findViewById(2131624581);
    			if (loadingView != null)
        			loadingView.setVisibility(View.INVISIBLE);

    			break;
    	}
	}

	public void setState(LoadingState status) {
		// Shorthand that always shows the progress view when entering Loading.
		setState(status, true);
    }

	public LoadingState getState() {
		return state;
	}
}
