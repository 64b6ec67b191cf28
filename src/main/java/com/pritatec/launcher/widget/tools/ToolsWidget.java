/*
 * Hosts the tools box inside the launcher. It inflates its layout into itself and hands touches to
 * a press tracker. It keeps a ToolsUpdateReceiver registered for the tools-update action only
 * while attached to a window. Its context must be a Launcher, which both init and onClick cast to.
 * Tapping the more container opens ToolsViewActivity unless the workspace is in edit mode, where
 * the tap only leaves that mode. The tools-init broadcast is held back until the first animator
 * callback this widget receives as a listener.
 */
package com.pritatec.launcher.widget.tools;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.activity.ToolsViewActivity;
import com.pritatec.launcher.features.touch.FlashlightController;
import com.pritatec.launcher.receiver.ToolsReceiver;
import com.pritatec.launcher.receiver.ToolsUpdateReceiver;

/**
 * Tools-box widget inside the launcher. The "more" button opens ToolsViewActivity, and the first
 * animator listener callback sends one init broadcast.
 */
public class ToolsWidget extends LinearLayout implements View.OnClickListener, Animator.AnimatorListener {

    private Launcher launcher;

    private FlashlightController pressTracker;

    private ToolsUpdateReceiver updateReceiver;
    private View moreImage;
    /**
     * Time of the last accepted more click; it starts at 0, so the first click always passes the
     * one-second check.
     */
    private long lastClickTime;

    private boolean broadcastPending;

    public ToolsWidget(Context context) {
        super(context);
        init();
    }

    public ToolsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ToolsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toolsbox, this);
        // A context that is not a Launcher makes this cast throw, so the widget can only be built
        // inside the launcher.
        launcher = (Launcher)getContext();
        findViewById(R.id.more_container).setOnClickListener(this);
        moreImage = findViewById(R.id.more_container_img);
        pressTracker = new FlashlightController(this);
        // Inflating with this as root returns this widget, so the receiver is given the widget
        // itself, which now holds the toolsbox children.
        updateReceiver = new ToolsUpdateReceiver(launcher.getBaseContext(), view, pressTracker, true);
        // The init broadcast waits for the first animator callback; see onAnimationStart.
        broadcastPending = true;
    }

    /**
     * Drives the press tracker: down starts it, up and cancel stop it. After a long press the rest
     * of the touch is the widget's own, so its buttons see no tap.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Whenever the tracker reports active, it is deactivated and the event is intercepted, so
        // the rest of that gesture goes to onTouchEvent instead of the child buttons.
        if (pressTracker.isActive()) {
            pressTracker.deactivate();
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressTracker.activate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                pressTracker.deactivate();
                break;
            }
        }
        // Returning false lets the down, up or cancel still reach the children, so the more button
        // keeps getting taps.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Whether the tracker consumes the event decides whether later events of the same gesture
        // are delivered here.
        return pressTracker.onTouchEvent(event);
    }

    /**
     * 发送更新开关按钮事件
     */
    private void sendToolsBroadcast(Context mContext) {
        mContext.sendBroadcast(new Intent(ToolsReceiver.actionToolsInit));
    }

    /**
     * 该方法只有容器窗口（Window）被移走的时候才会被调用。 这里解除注册广播接收者
     * */
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getContext().unregisterReceiver(this.updateReceiver);
        super.onDetachedFromWindow();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context mContext = getContext();
        mContext.registerReceiver(this.updateReceiver, new IntentFilter(
                ToolsReceiver.actionToolsUpdate));
    }

    @Override
    public void onClick(View v) {
        Launcher launcher = (Launcher) getContext();
        if(launcher != null && launcher.getWorkspace() != null && launcher.getWorkspace().isInEditMode()) {
            launcher.exitEditMode(true);
            return;
        }
        switch (v.getId()) {
            case R.id.more_container:
                // With a click accepted at 5000 ms, one at 5600 ms gives 600 < 1000 and is dropped
                // without updating lastClickTime, so one at 6100 ms (1100) opens the activity.
                if(System.currentTimeMillis() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent(this.launcher.getBaseContext(), ToolsViewActivity.class);
                this.launcher.startActivity(intent);
                moreImage.invalidate();
                EventTracker.logEventRes(getContext(), R.string.V100_home_app_Switch_more_click);//快了开关更多按钮的点击
                break;
        }

    }

    /**
     * onAnimationEnd delegates to onAnimationStart, so whichever callback comes first sends the broadcast; the flag
     * keeps it to once per widget.
     */
    @Override
    public void onAnimationEnd(Animator source) {
        onAnimationStart(source);
    }

    @Override
    public void onAnimationStart(Animator source) {
        if (broadcastPending) {
            sendToolsBroadcast(launcher.getBaseContext());
            broadcastPending = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator source) {
    }

    @Override
    public void onAnimationRepeat(Animator source) {
    }
}
