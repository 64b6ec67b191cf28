/*
 * Lets the pager's touch interception be switched off for child views. While childTouchable is
 * true, the normal ViewPager interception runs, and three runtime exceptions it can throw are
 * logged and treated as "do not intercept". While it is false, every event is intercepted, so the
 * pager's own handling and listeners receive the gestures and its children do not.
 */
package com.pritatec.launcher.scanphoto;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    private boolean childTouchable = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (childTouchable) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                Log.e("HackyViewPager", "hacky viewpager error1");
                // Returning false leaves the event with the child instead of letting the exception
                // abort dispatch.
                return false;
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.e("HackyViewPager", "hacky viewpager error2");
                return false;
            } catch (NullPointerException e) {
                Log.e("HackyViewPager", "hacky viewpager error3");
                return false;
            }
        }
        return true;
    }

    public void setChildTouchable(boolean childTouchable) {
        this.childTouchable = childTouchable;
    }
}
