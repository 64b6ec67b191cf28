package com.pritatec.launcher.widget;

/**
 * The tag of a launcher widget button: its widget type (1 one-key clean, 2 add apps, 4 smart
 * classification, 9 one-key wallpaper, 12 T9 search, 14 wallpaper gallery, ...).
 */
public class WidgetTag {
    public int type;

    public WidgetTag(int type) {
        this.type = type;
    }
}
