/*
 * Length filter for a text field that keeps Android's usual cut-off and also shows a toast
 * whenever input gets cut.
 */
package com.pritatec.launcher.activity;

import android.text.InputFilter;
import android.text.Spanned;

import com.pritatec.launcher.util.ToastUtil;

/**
 * Caps a tip message field at its length and says so when input is cut.
 */
class RewardLengthFilter extends InputFilter.LengthFilter {
    final PlayingRewardActivity activity;
    /**
     * The limit named in the toast, which is kept apart from the max the filter enforces.
     */
    final int shownMax;

    RewardLengthFilter(PlayingRewardActivity activity, int max, int shownMax) {
        super(max);
        this.activity = activity;
        this.shownMax = shownMax;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // LengthFilter returns null when the edit fits whole, and a shortened or empty sequence
        // otherwise; e.g. max 10 with 9 kept, pasting 3 returns the first 1.
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null) {
            ToastUtil.makeText("最多输入" + shownMax + "个字").show();
        }
        return result;
    }
}
