package com.pritatec.launcher.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.AppUtils;

class MenuTouchListener
  implements View.OnTouchListener
{
  final MenuLayout menuLayout;

  MenuTouchListener(MenuLayout menuLayout)
  {
    this.menuLayout = menuLayout;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    boolean consumed;
    // Only ACTION_DOWN can return false. Every other action, and a down that falls outside
    // menuView, is consumed.
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // The extra bound passed to isEventInView is the panel's top plus menu_anim_height, in
      // pixels.
      int j = (int)(this.menuLayout.menuPanel.getTop() + this.menuLayout.getResources().getDimension(R.dimen.menu_anim_height));
      if (AppUtils.isTouchInsideWithOffset(this.menuLayout.menuView, event, j))
      {
        consumed = false;
        break;
      }
      // a touch outside the area is consumed like any other action
    default:
      consumed = true;
    }
    return consumed;
  }
}
