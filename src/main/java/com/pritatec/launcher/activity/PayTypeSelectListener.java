package com.pritatec.launcher.activity;

import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.dialog.ActionSheetDialog;

/**
 * Takes the pay way chosen in the sheet (0 Alipay, 1 WeChat Pay) as if its button was tapped,
 * and closes the sheet.
 */
class PayTypeSelectListener implements ActionSheetDialog.OnItemSelectedListener {
    final PlayingRewardActivity activity;
    final ActionSheetDialog dialog;

    PayTypeSelectListener(PlayingRewardActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position) {
        activity.onClick(activity.findViewById(position == 0 ? R.id.tv_alipay : R.id.tv_wechat_pay));
        dialog.dismiss();
    }
}
