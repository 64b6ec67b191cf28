/*
 * Shows a guide screen whose layout resource id comes from the intent and finishes at once when
 * none is given; the layout must contain a view with id button, which gets the click listener.
 */
package com.pritatec.launcher.activity;

import android.os.Bundle;

import com.pritatec.launcher.R;

public class GuideWindowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layout = getIntent().getIntExtra("intent_data_guide_layout", -1);
		if (layout == -1){
			finish();
		}else {
			this.overridePendingTransition(2130968606, 2130968605);
			setContentView(layout);
			findViewById(R.id.button).setOnClickListener(new GuideButtonClickListener(this));
		}
	}

	@Override
	public void finish() {
		overridePendingTransition(2130968605, 2130968607);
		super.finish();
	}
}
