/*
 * Base frame layout for font pages: it keeps one final fonts list that subclasses fill, and each
 * subclass must render a loaded TypeFacePackage, with its error and paging fields, in showPackage.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.theme.model.TypeFacePackage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTypeFacePage extends FrameLayout {
    public final List<TypeFaceInfo> fonts = new ArrayList<>();

    public BaseTypeFacePage(Context context) {
        super( context );
    }

    public BaseTypeFacePage(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public BaseTypeFacePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
    }

    public abstract void showPackage(TypeFacePackage result);
}
