/*
 * Shows the thank-you screen stacked over the uninstall layout. The content is inflated from
 * uninstall_thanks_layout, the yes and no views share one ThanksClickListener, and the text view
 * gets its string in code. goBack pops the top back-stack entry, which is this fragment's own when
 * showThanksFragment added it.
 */
package com.pritatec.launcher.features.uninstall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.R;

public class UninstallThanksFragment extends AbsFragment {
	private View.OnClickListener closeClickListener = new ThanksClickListener(this);
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.uninstall_thanks_layout, container, false);
        contentView.findViewById(R.id.uninstall_yes).setOnClickListener(closeClickListener);
        contentView.findViewById(R.id.uninstall_no).setOnClickListener(closeClickListener);
        TextView thanksTextView = (TextView) contentView.findViewById(R.id.uninstall_thanks_text_view);
        thanksTextView.setText(R.string.thanks_content_two);
        return contentView;
	}

	@Override
	public void goBack() {
		activity.getSupportFragmentManager().popBackStack();
	}
}
