package com.pritatec.launcher.util;

import android.view.View;

import com.c.a.a_2;
import com.pritatec.launcher.CellHighlightUtil;

/**
 * Only a(...) does work, calling CellHighlightUtil.updateHighlight on the held view; the other
 * callbacks are empty.
 */
final class ViewAnimatorListener implements a_2.a_3 {
	
    final View view;
    
    ViewAnimatorListener(View view) {
        this.view = view;
    }

	@Override
	public void d(a_2 animation) {
		
	}

	@Override
	public void c(a_2 animation) {
		
	}

	@Override
	public void a(a_2 animation) {
		CellHighlightUtil.updateHighlight(view);
		
	}

	@Override
	public void b(a_2 animation) {
		
	}

}
