package com.pritatec.launcher.theme;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.theme.model.TypeFaceInfo;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Holds the look of the current theme that views take on when they are shown: the typeface of
 * the applied font, or none while the system font is in use. Its observers hear when the installed
 * fonts change.
 */
public class ThemeManager extends Observable {

    private static ThemeManager instance;

    /** The applied font's typeface; null while no font is applied. */
    private Typeface typeface;

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /** Tells the observers that the installed fonts changed. */
    public void notifyFontsChanged() {
        setChanged();
        notifyObservers();
    }

    /** Deletes installed fonts (FontManager); the observers hear of it. */
    public void deleteTypeFaces(ArrayList<TypeFaceInfo> typeFaces) {
        FontManager.getInstance().deleteFonts(typeFaces);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /** Gives every text view in the tree the theme's typeface; nothing changes without one. */
    public void applyTheme(View view) {
        if (typeface == null || view == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i));
            }
        }
    }
}
