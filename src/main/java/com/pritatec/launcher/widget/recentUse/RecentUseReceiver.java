/*
 * Handles the recent-use broadcast for a RecentUseView. A broadcast that carries an intent URI
 * moves that app to the front of the list, drops any earlier entries for the same package and
 * saves the result. A broadcast without it reloads the list from preferences and redraws the icons
 * in the current mode. Any failure is only logged.
 */
package com.pritatec.launcher.widget.recentUse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.switcher.RecentTaskItem;

import java.util.Iterator;

class RecentUseReceiver extends BroadcastReceiver 
{
	final RecentUseView view;
	
	RecentUseReceiver(RecentUseView view)
	{
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		if (RecentUseView.recentUseAction.equals(action))
		{
			try
			{
				if (intent.hasExtra("intent"))
				{
					Intent iconIntent = Intent.parseUri(intent.getStringExtra("intent"), 0);
							
					RecentTaskItem item = new RecentTaskItem();
					item.intent = iconIntent;
					
					String packageName = item.intent.getComponent().getPackageName();
					
					// The launcher's own package is never recorded.
					if (packageName.equals(view.getContext().getPackageName())) 
					{
						return ;
					}
					
					// Every entry from the same package is removed, not just the first, so a
					// package appears at most once after the insert.
					Iterator<RecentTaskItem> iter = view.recentApps.iterator();
					while( iter.hasNext())
					{
						String pkg = iter.next().intent.getComponent().getPackageName();
						if( packageName.equals(pkg))
						{
							iter.remove();
						}
					}
					
					item.icon = view.loadAppIcon( item.intent );
					// The new entry is saved here but not drawn. The icons are rebuilt the next
					// time setEditMode runs, for example after the broadcast without an extra that
					// onAppRemoved sends.
					view.recentApps.add( 0 ,  item );
					view.saveRecentApps(view.recentApps);
				} 
				else 
				{
					view.restoreRecentApps();
					view.setEditMode( view.editing );
				}
				
				if (view.editButton != null )
				{
					// The label is reset only outside edit mode, so an editing session keeps its
					// label.
					if( !view.editing )
					{
						view.editButton.setText(R.string.swicther_edit);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

	}

}
