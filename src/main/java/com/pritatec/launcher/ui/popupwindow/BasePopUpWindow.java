/*
 * Popup window that remembers the view given to setContentView so that, each time it is shown as a
 * dropdown or at a location, the shared ThemeManager first applies the current theme to that view.
 */
package com.pritatec.launcher.ui.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.pritatec.launcher.theme.ThemeManager;

/**
 * 弹框基类
 */

public class BasePopUpWindow extends PopupWindow{

    private View contentView;

    public BasePopUpWindow(){
        super();
    }


    public BasePopUpWindow(Context context){
        super(context);
    }

    public BasePopUpWindow(Context context,AttributeSet attributeset){
        super(context,attributeset);
    }


    public BasePopUpWindow(Context context,AttributeSet attributeset,int i){
        super(context,attributeset,i);
    }

    public BasePopUpWindow(View contentView,int width,int i){
        super(contentView,width,i);
    }


    @Override
    public void setContentView(View contentView){
        // Recorded before delegating so that later show calls theme the same view the popup
        // displays.
        this.contentView = contentView;
        super.setContentView(contentView);
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity){
        // The theme is applied on every show, not once, so a theme change between two shows is
        // picked up.
        ThemeManager.getInstance().applyTheme(contentView);
        super.showAsDropDown(anchor,xoff,yoff,gravity);
    }


    @Override
    public void showAtLocation(View parent,  int gravity, int x, int y){
        ThemeManager.getInstance().applyTheme(contentView);
        super.showAtLocation(parent, gravity, x, y);
    }
}
