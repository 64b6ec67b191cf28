package com.pritatec.launcher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pritatec.launcher.R;

/**
 * The launcher's menu over the home screen: a panel of menu items; while it shows, touches
 * outside the items don't reach the screen below.
 */
public class MenuLayout extends FrameLayout {
    View menuPanel;
    View menuView;

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuPanel = findViewById(R.id.menu_panel);
        menuView = findViewById(R.id.menu_view);
        setOnTouchListener(new MenuTouchListener(this));
    }

    /** Takes the menu off the screen. */
    public void close() {
        setVisibility(GONE);
    }
}
