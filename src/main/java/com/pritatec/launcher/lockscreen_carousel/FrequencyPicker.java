package com.pritatec.launcher.lockscreen_carousel;

import android.widget.ArrayAdapter;

/**
 * The single-choice list of carousel frequency options.
 */
class FrequencyPicker extends ArrayAdapter<String> {

    FrequencyPicker(CarouselSettingActivity activity, String[] items) {
        super(activity, android.R.layout.simple_list_item_single_choice, items);
    }
}
