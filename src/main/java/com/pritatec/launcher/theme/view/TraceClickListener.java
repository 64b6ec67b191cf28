package com.pritatec.launcher.theme.view;

import android.content.Intent;
import android.view.View;

import com.pritatec.launcher.homepage.MyTraceActivity;

/**
 * The uploads list header's trace entry: opens the signed-in user's trace.
 */
class TraceClickListener implements View.OnClickListener {
    final LocalResourcePage page;

    TraceClickListener(LocalResourcePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.getContext().startActivity(new Intent(page.getContext(), MyTraceActivity.class));
    }
}
