/*
 * Hosts the uninstall flow. It tints the status bar, shows the main layout and hands its buttons
 * to listener classes. On request it stacks the thanks or feedback fragment over
 * fragment_container. Both show methods add rather than replace, and each pushes a back-stack
 * entry, so a fragment's goBack pops it and the main layout shows again.
 */
package com.pritatec.launcher.features.uninstall;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.StatusBarTint;

public class UninstallActivity extends FragmentActivity {
	/**
	 * One listener instance serves both main buttons. It is built during field initialization,
	 * before onCreate runs, and holds this activity.
	 */
	private View.OnClickListener clickListener = new ActivityClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayUtil.setTranslucentStatus(this, true);
		
		StatusBarTint statusBarTint = new StatusBarTint(this);
		statusBarTint.setStatusBarTintEnabled(true);
		// Two stacked layers: an opaque base colour with a 0x1A000000 black layer (alpha 26 of
		// 255) drawn over it, which darkens the base slightly.
		Drawable[] drawables = new Drawable[2];
		drawables[0] = new ColorDrawable(Color.parseColor("#15BFB9"));
		drawables[1] = new ColorDrawable(0x1A000000);
		LayerDrawable da = new LayerDrawable(drawables);
		statusBarTint.setStatusBarTintDrawable(da);
		setContentView(R.layout.uninstall_activity_main);
		
		findViewById(R.id.sub_as_btn).setOnClickListener(clickListener);
		findViewById(R.id.just_uninstall_btn).setOnClickListener(clickListener);
		findViewById(R.id.tv_feedback_link).setOnClickListener(new FeedbackClickListener(this));
	}
	
	/**
	 * The custom animations are set before add so they apply to this transaction. The last two are
	 * the ones played when the entry is popped. commitAllowingStateLoss lets the commit run even
	 * after state has been saved, but the transaction is then not kept if the activity is
	 * recreated.
	 */
	void showThanksFragment() {
		UninstallThanksFragment f = new UninstallThanksFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.translate_top_in, R.anim.translate_top_out, R.anim.translate_down_in,
				R.anim.translate_down_out);
		ft.add(R.id.fragment_container, f, "UninstallThanksFragment");
		ft.addToBackStack("UninstallThanksFragment");
		ft.commitAllowingStateLoss();
	}
	
	void showFeedbackFragment() {
		UninstallFbFragment f = new UninstallFbFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.translate_top_in, R.anim.translate_top_out, R.anim.translate_down_in,
				R.anim.translate_down_out);
		// The tag and the back-stack name differ from the class name, so any lookup by tag must
		// use UninstallFbTwoFragment.
		ft.add(R.id.fragment_container, f, "UninstallFbTwoFragment");
		ft.addToBackStack("UninstallFbTwoFragment");
		ft.commitAllowingStateLoss();
	}
}
