/*
 * A paged view whose only pages are two inflated menu layouts: the right arrow on the first menu
 * scrolls right and the left arrow on the second scrolls left. A ToolsUpdateReceiver bound to both
 * menus is created on first use and registered on the stored context for the tools-update, close
 * and open actions when attached, then unregistered when detached. syncPages adds both menus once,
 * measured against the view's current size, and the first measure pass triggers the data-ready
 * callback.
 */
package com.pritatec.launcher.screen;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.pritatec.launcher.R;
import com.pritatec.launcher.receiver.ToolsReceiver;
import com.pritatec.launcher.receiver.ToolsUpdateReceiver;
import com.pritatec.launcher.ui.components.PagedView;
import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;

public class SimplePageView extends PagedView implements View.OnClickListener {
    private View rightMenu;
    private View leftMenu;
    private ToolsUpdateReceiver updateReceiver;
    /**
     * The constructor's context is kept so registration and unregistration use the same context.
     */
    private Context context;

    public SimplePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMenus(context);
    }

    public SimplePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMenus(context);
    }

    public SimplePageView(Context context) {
        // This constructor also runs initMenus, so the menus and context are set before attaching
        // or syncing pages.
        super(context);
        initMenus(context);
    }

    private void initMenus(Context c) {
        this.context = c;
        rightMenu = LayoutInflater.from(getContext()).inflate(
                R.layout.bottom_menu_light1, null);
        rightMenu.findViewById(R.id.menu_arraw_right).setOnClickListener(this);
        leftMenu = LayoutInflater.from(getContext()).inflate(
                R.layout.bottom_menu_light2, null);
        leftMenu.findViewById(R.id.menu_arraw_left).setOnClickListener(this);
    }

    public void setSeekBar(SeekBar seekbar) {
        // May create the receiver before attachment; registration then reuses that same instance.
        getUpdateReceiver().setSeekBar(seekbar);
    }

    private ToolsUpdateReceiver getUpdateReceiver() {
        if (updateReceiver == null) {
            // The true flag and both menus are fixed at creation, and later calls always return
            // this one instance.
            updateReceiver = new ToolsUpdateReceiver(context, rightMenu, leftMenu, true);
        }
        return updateReceiver;
    }

    @Override
    protected void onAttachedToWindow() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ToolsReceiver.actionToolsUpdate);
        filter.addAction(ActionReceiverRegistrar.closeAction);
        filter.addAction(ActionReceiverRegistrar.openAction);
        // Registers on every attach; the matching unregister happens in onDetachedFromWindow.
        context.registerReceiver(getUpdateReceiver(), filter);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The receiver is only null if this view was never attached and setSeekBar was never
        // called, in which case nothing was registered.
        if (updateReceiver != null) {
            context.unregisterReceiver(updateReceiver);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public int getDefaultPage() {
        return 0;
    }

    @Override
    public void syncPageItems(int newSignedOffset, boolean materialize) {
    }

    @Override
    public void syncPages() {
        // Once rightMenu has a parent the menus are already added, so repeated calls add nothing;
        // rightMenu goes first, ahead of leftMenu among the children.
        if (rightMenu.getParent() == null) {
            layoutMenuView(rightMenu);
            layoutMenuView(leftMenu);
            addView(rightMenu);
            addView(leftMenu);
        }
    }

    private void layoutMenuView(View menu) {
        menu.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);
        // AT_MOST against this view's measured size, while the minimum width forces the menu to
        // fill the full page width; before the first measure both are zero.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        menu.setMinimumWidth(getMeasuredWidth());
        menu.measure(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // The size is set before onDataReady runs, so that callback sees this view's dimensions.
        setMeasuredDimension(w, h);
        // Guarded by isDataReady, and the flag is set before the callback.
        if (!isDataReady()) {
            setDataIsReady();
            onDataReady();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_arraw_right:
                scrollRight();
                break;
            case R.id.menu_arraw_left:
                scrollLeft();
                break;
            default:
                break;
        }
    }
}
