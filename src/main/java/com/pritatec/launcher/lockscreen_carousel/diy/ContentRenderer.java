package com.pritatec.launcher.lockscreen_carousel.diy;

import android.view.View;

/**
 * A tap on the DIY panel outside its texts leaves the selected text.
 */
class ContentRenderer implements View.OnClickListener {

    private final DIYPanelView panel;

    ContentRenderer(DIYPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.setCurrDIYTextView(null);
    }
}
