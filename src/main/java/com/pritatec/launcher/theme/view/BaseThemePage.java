/*
 * Base frame layout for theme list pages: it owns one final themes list for subclasses to fill,
 * and each subclass must render a loaded ThemeListResult in bindData and reload its content in
 * refresh.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pritatec.launcher.theme.model.ThemeInfo;
import com.pritatec.launcher.theme.model.ThemeListResult;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseThemePage extends FrameLayout {
    public final List<ThemeInfo> themes = new ArrayList<>();

    public BaseThemePage(Context context) {
        super( context );
    }

    public BaseThemePage(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public BaseThemePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
    }

    public abstract void bindData(ThemeListResult result);

    /** 重新刷新 */
    public abstract void refresh();
}
