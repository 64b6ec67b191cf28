/*
 * A single shared list of TouchListener objects, created on first use. dispatchTouch and
 * dispatchReset call each non-null listener in the order it was added. Listeners stay until
 * clearListeners runs, and a listener added twice receives each call twice.
 */
package com.pritatec.launcher.widget.recentUse;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class TouchDispatcher 
{
	private static TouchDispatcher instance = null;
	private List<TouchListener> listeners = new ArrayList<TouchListener>();
	
	public static TouchDispatcher getInstance()
	{
		if (instance == null) {
			instance = new TouchDispatcher();
		}
		return instance;
	}
	
    public void addListener (TouchListener listener )
    {
    	listeners.add(listener);
    }
    
    public void clearListeners()
    {
    	listeners.clear();
    }
    
    public void dispatchTouch(MotionEvent event)
    {
    	for( TouchListener listener : listeners )
    	{
    		if( listener != null )
    		{
    			listener.onTouch(event);
    		}
    	}
    }
    
    public void dispatchReset()
    {
    	for( TouchListener listener : listeners )
    	{
    		if( listener != null )
    		{
    			listener.onReset();
    		}
    	}
    }
}
