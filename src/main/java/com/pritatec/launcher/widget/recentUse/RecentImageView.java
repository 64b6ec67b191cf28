/*
 * An ImageView for one recent-app slot that can recognise a tap on the delete mark drawn by its
 * RecentDeleteDrawable. A tap counts only if it starts in the delete area, ends there, and is
 * released before the long-press timeout. Normal touch handling runs afterwards in every case, so
 * the click and long-click listeners keep working. The view also takes a square size posted
 * through IconSizeRunnable.
 */
package com.pritatec.launcher.widget.recentUse;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.view.RecentDeleteDrawable;

public class RecentImageView extends ImageView 
{
	/**
	 * Null until setEditMode installs one; while it is null, touches get only the default
	 * ImageView handling.
	 */
	private RecentDeleteDrawable iconDrawable;
	private boolean touchStarted;
	/**
	 * Time of the last down, compared on up against the long-press timeout.
	 */
	private long pressTime;
	/**
	 * Reference to this view itself, read by IconSizeRunnable.
	 */
	View self;

	/**
	 * Padding in pixels from the switcher_icon_padding dimension, reapplied after every size
	 * change.
	 */
	private int padding;
	
	public RecentImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	public RecentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecentImageView(Context context) {
		super(context);
		init();
	}

	private void init()
	{
		self = this;
		Resources resources = getResources();
		padding = (int) resources.getDimension(R.dimen.switcher_icon_padding);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (iconDrawable != null) {
			
			if(event == null)
				return super.onTouchEvent(event);
			
	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            //only consider the initial press of the button as a valid click;
	            //don't include repeats
	        	pressTime = System.currentTimeMillis();
	        	touchStarted = iconDrawable.hitDelete(event);
	        }
	        
	        // A delete needs both the down and the up inside the delete area and a press shorter
	        // than the long-press timeout. A press that starts on the icon body and slides onto
	        // the mark does not count, because touchStarted is false.
	        if (event.getAction() == MotionEvent.ACTION_UP 
	        		&& System.currentTimeMillis() - pressTime < ViewConfiguration.getLongPressTimeout()
	        		&& getDrawable() != null 
	        	    && iconDrawable != null
	        	    && touchStarted
	        	    && iconDrawable.hitDelete(event)) 
	        {
	        	iconDrawable.onDeleteClick();
	        }
		} 
		return super.onTouchEvent(event);

	}
	
	public void setIconDrawable(RecentDeleteDrawable iconDrawable) {
		this.iconDrawable = iconDrawable;
	}
	
	public void resetPadding()
	{
		setPadding(padding, padding, padding, padding);
	}
	
	/**
	 * Posting delays the resize until the view's queue runs, so this also works when it is called
	 * during a size change.
	 */
	public void setIconSize(int size)
	{
		post(new IconSizeRunnable(this, size));
	}
}
