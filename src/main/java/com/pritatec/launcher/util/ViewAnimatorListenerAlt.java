package com.pritatec.launcher.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.pritatec.launcher.CellHighlightUtil;

/**
 * Only onAnimationEnd does work, calling CellHighlightUtil.updateHighlight on the held view; the other
 * callbacks are empty.
 */
final class ViewAnimatorListenerAlt implements  Animator.AnimatorListener {
	
    final View view;
 
    ViewAnimatorListenerAlt(View view) {
        this.view = view;
    }

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		 CellHighlightUtil.updateHighlight(view);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

}
