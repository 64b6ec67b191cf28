/*
 * Reads and writes one on/off setting through a ToggleSetting built anew on the context's content
 * resolver for each call.
 */
package com.pritatec.launcher.widget.tools;

import android.content.Context;

public class ToggleSettingsHelper {
    /**
     * 返回指定类别的开关是否打开，true为打开，false为关闭
     */
    public boolean isEnabled(Context mContext) {
        ToggleSetting setting = new ToggleSetting(mContext.getContentResolver());
        // Only a stored 1 reads as on; 0 and any other value read as off.
        return (setting.getValue() == 1);
    }

    public void setEnabled(Context mContext, boolean enabled) {
        ToggleSetting mConfigSetting = new ToggleSetting(mContext.getContentResolver());
        mConfigSetting.setValue(enabled ? 1 : 0);
    }
}
