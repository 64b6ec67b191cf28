/*
 * Inflates the flashlight widget layout, sends a flashlight request on each tap through
 * FlashlightClickListener, and redraws its icon from tools update broadcasts through
 * FlashlightStateReceiver. The receiver is registered in init and registered again on attach only
 * after a detach has unregistered it. receiverRegistered records which state holds, so register
 * and unregister calls stay paired. Touch interception drives a FlashlightController but never
 * takes events from the children.
 */
package com.pritatec.launcher.widget.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.features.touch.FlashlightController;
import com.pritatec.launcher.receiver.ToolsReceiver;

public class FlashlightWidget extends LinearLayout {

	/**
	 * Package-visible so FlashlightStateReceiver can swap its drawable.
	 */
	ImageView icon;
	BroadcastReceiver receiver = new FlashlightStateReceiver(this);
	private FlashlightController controller;
	/**
	 * True while the receiver is registered with the context; it stops the receiver being
	 * registered twice or unregistered when it is not registered.
	 */
	private boolean receiverRegistered;

	public FlashlightWidget(Context context) {
		super(context);
		init();
	}

	public FlashlightWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FlashlightWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater
				.from(getContext())
				.inflate(R.layout.widget_flashlight, this);
		icon = (ImageView) findViewById(R.id.widget_flashlight);
		setOnClickListener(new FlashlightClickListener(this));
		getContext().registerReceiver(receiver,
				new IntentFilter(ToolsReceiver.actionToolsUpdate));
		receiverRegistered = true;
		controller = new FlashlightController(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!receiverRegistered) {
			getContext().registerReceiver(receiver,
					new IntentFilter(ToolsReceiver.actionToolsUpdate));
			receiverRegistered = true;
		}
	}
	
	/**
	 * Each intercepted event first deactivates an active controller. A down then activates it, and
	 * an up or cancel deactivates it. Returning false passes every event on to the children, so
	 * the click listener still fires.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		if(controller.isActive())
			controller.deactivate();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			controller.activate();
			break;
		case MotionEvent.ACTION_CANCEL:
			
		case MotionEvent.ACTION_UP:
			controller.deactivate();
			break;
		default:
			break;
		}
		
		return false;
	}
	
	@Override
	protected void onDetachedFromWindow() 
	{
		if (receiverRegistered) {
			getContext().unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}
}
