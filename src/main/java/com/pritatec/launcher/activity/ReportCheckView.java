package com.pritatec.launcher.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pritatec.launcher.R;

/** A report reason's check box: a tap ticks or unticks it, then the listener hears of the tap. */
class ReportCheckView extends ImageView implements View.OnClickListener {
    private final View.OnClickListener listener;
    private boolean checked;

    ReportCheckView(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        setOnClickListener(this);
    }

    void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.report_check_checked : R.drawable.report_check_normal);
    }

    boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        listener.onClick(v);
    }
}
