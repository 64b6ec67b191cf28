package com.pritatec.launcher.lockscreen_carousel.diy.editor;

import com.pritatec.launcher.lockscreen_carousel.diy.info.DIYTextInfo;

/**
 * Told by the DIY panel when a text is dragged and when one is selected.
 */
public interface DIYPanelCallback {
    /** @param offset the dragged text's distance from the panel's top */
    void onPanelOffset(float offset);

    void onTextViewSelected(DIYTextInfo info);
}
