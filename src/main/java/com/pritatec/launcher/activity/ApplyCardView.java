package com.pritatec.launcher.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pritatec.launcher.R;

/**
 * The intro card shown over the creator application form; its button closes the overlay.
 */
class ApplyCardView extends FrameLayout {
    final UserApplyActivity activity;

    ApplyCardView(Context context, UserApplyActivity activity) {
        super(context);
        this.activity = activity;
        LayoutInflater.from(context).inflate(R.layout.user_apply_card, this, true);
        findViewById(R.id.apply_card_start).setOnClickListener(new OverlayDismissListener(activity));
    }
}
