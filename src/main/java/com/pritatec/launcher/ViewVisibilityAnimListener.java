package com.pritatec.launcher;

import android.view.View;

import com.c.a.a_2;
import com.c.a.b;

class ViewVisibilityAnimListener extends b {
	final Launcher launcher;

	ViewVisibilityAnimListener(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * The mask is shown in d and hidden in a; only d calls super.
	 */
	public void d(a_2 animator) {
		super.d(animator);
		launcher.maskView.setVisibility(View.VISIBLE);
	}

	public void a(a_2 animator) {
		launcher.maskView.setVisibility(View.GONE);

	}
}
