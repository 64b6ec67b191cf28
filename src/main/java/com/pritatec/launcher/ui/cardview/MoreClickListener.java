/*
 * Handles taps on the more icon of every card. In edit mode a tap only leaves edit mode. Otherwise
 * it opens the full article list with the pop_in enter animation and logs the click.
 */
package com.pritatec.launcher.ui.cardview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.InformationListActivity;
import com.pritatec.launcher.analytics.EventTracker;

class MoreClickListener implements View.OnClickListener {

    final GalleryFlow gallery;

    MoreClickListener(GalleryFlow gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
    	Launcher launcher = (Launcher) gallery.getContext();
    	if (launcher != null && launcher.getWorkspace() != null 
	              && launcher.getWorkspace().isInEditMode()) {
    		launcher.exitEditMode(true);
    		return;
    	}
        Context ctx = gallery.getContext();
        Intent intent = new Intent(ctx, InformationListActivity.class);
        ctx.startActivity(intent);
        // The transition override applies only when the context is an Activity.
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(R.anim.pop_in, 0);
        }
        EventTracker.logEventRes(ctx, R.string.V100_news_more_click);
    }

}
