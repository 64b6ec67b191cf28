/*
 * Posted by RecentImageView.setIconSize to give the icon a square LinearLayout size and then
 * reapply its padding when the view's message queue runs it.
 */
package com.pritatec.launcher.widget.recentUse;

import android.widget.LinearLayout;

class IconSizeRunnable implements Runnable 
{
	final RecentImageView icon;
	final int size;
	
	IconSizeRunnable(RecentImageView icon, int size)
	{
		this.icon = icon;
		this.size = size;
	}

	@Override
	public void run() 
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		icon.self.setLayoutParams(lp);
		icon.resetPadding();
	}
}
