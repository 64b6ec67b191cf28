/*
 * Shows a dropdown of five app-list choices and reports the picked one by number. The constructor
 * inflates the layout, binds its rows, sets up the window, then reapplies the choice saved in
 * shared preferences under app_sort_select, using 1 when none is stored. A click maps its row to a
 * code from 1 to 5, applies it, and closes the popup. Codes 1 to 3 are sort orders that get a
 * highlighted label and are saved; codes 4 and 5 only reach the listener.
 */
package com.pritatec.launcher.ui.sort;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;

public class AppSortPopup extends PopupWindow implements View.OnClickListener {

	private Context context;
	private SharedPreferences preferences;
	private LinearLayout menuLayout;
	private TextView ascendingText, descendingText, alphabeticText;
	/**
	 * Receives each applied code; it stays null until setSortListener is called.
	 */
	private OnSortSelectListener sortListener;

	public void setSortListener(OnSortSelectListener listener) {
		sortListener = listener;
	}

	public AppSortPopup(Context context) {
		super(context);
		this.context = context;
		preferences = context.getSharedPreferences(
				LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the popup's size comes from the WRAP_CONTENT values set in
		// bindViews.
		View popupView = inflater.inflate(R.layout.all_apps_sort_popup, null);
		setContentView(popupView);
		bindViews(popupView);
		// Must follow bindViews, because it attaches the key listener to menuLayout, which
		// bindViews assigns.
		setupWindow();
		// No listener can be set yet at this point, so this only highlights the saved row and
		// writes the same value back.
		applySortSelection(preferences.getInt("app_sort_select", 1));
	}

	private void setupWindow() {
		// Focus lets the popup's content receive key events, which the menu key handler depends
		// on.
		setFocusable(true);
		setTouchable(true);
		// A background drawable is set so that taps outside the window can dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		menuLayout.setOnKeyListener(new MenuKeyListener(this));
	}

	private void bindViews(View popupView) {
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		menuLayout = (LinearLayout) popupView.findViewById(R.id.layout_menu);
		ascendingText = (TextView) popupView.findViewById(R.id.install_time_ascending);
		descendingText = (TextView) popupView.findViewById(R.id.install_time_descending);
		alphabeticText = (TextView) popupView.findViewById(R.id.atoz_sort);
		RelativeLayout ascendingRl = (RelativeLayout) popupView.findViewById(R.id.install_time_ascending_rl);
		RelativeLayout descendingRl = (RelativeLayout) popupView.findViewById(R.id.install_time_descending_rl);
		RelativeLayout alphabeticRl = (RelativeLayout) popupView.findViewById(R.id.atoz_sort_rl);
		// The batch-add and classification rows have no label fields, as they are never
		// highlighted.
		RelativeLayout batchAddRl = (RelativeLayout) popupView.findViewById(R.id.sort_batch_add_rl);
		RelativeLayout intelligentRl = (RelativeLayout) popupView.findViewById(R.id.apps_intelligent_classification_rl);
		ascendingRl.setOnClickListener(this);
		descendingRl.setOnClickListener(this);
		alphabeticRl.setOnClickListener(this);
		batchAddRl.setOnClickListener(this);
		intelligentRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click dismisses the popup, including a click on a row not listed here.
		switch (v.getId()) {
			case R.id.install_time_ascending_rl:
				applySortSelection(1);
				break;

			case R.id.install_time_descending_rl:
				applySortSelection(2);
				break;

			case R.id.atoz_sort_rl:
				applySortSelection(3);
				break;

			case R.id.sort_batch_add_rl:
				applySortSelection(4);
				break;

			case R.id.apps_intelligent_classification_rl:
				applySortSelection(5);
				break;
		}
		// Runs after applySortSelection, so the listener is called while the popup is still shown.
		dismiss();
	}

	private void applySortSelection(int selectedSort) {
		// Only the sort orders (1-3) are highlighted and remembered; 4 and 5 are one-off actions.
		if (selectedSort <= 3) {
			showSortSelection(selectedSort);
			// commit writes synchronously, so the choice is stored before the listener runs.
			preferences.edit().putInt("app_sort_select", selectedSort).commit();
		}
		// Called for all five codes; for example, a click on the classification row passes 5
		// without changing the highlight.
		if (sortListener != null) {
			sortListener.onSortSelected(selectedSort);
		}
	}

	/**
	 * Codes outside 1 to 3 leave the labels unchanged.
	 */
	private void showSortSelection(int selectedSort) {
		switch (selectedSort) {
			case 1:
				highlightAscending();
				break;

			case 2:
				highlightDescending();
				break;

			case 3:
				highlightAlphabetical();
				break;
		}
	}

	/**
	 * Clears the text color and leading line on all three labels, so the highlight methods leave
	 * exactly one label marked.
	 */
	private void resetSortColors() {
		ascendingText.setTextColor(context.getResources().getColor(R.color.sort_textview_unselected));
		descendingText.setTextColor(context.getResources().getColor(R.color.sort_textview_unselected));
		alphabeticText.setTextColor(context.getResources().getColor(R.color.sort_textview_unselected));
		ascendingText.setCompoundDrawablesWithIntrinsicBounds(
				context.getResources().getDrawable(R.drawable.sort_line_transparent), null, null, null);
		descendingText.setCompoundDrawablesWithIntrinsicBounds(
				context.getResources().getDrawable(R.drawable.sort_line_transparent), null, null, null);
		alphabeticText.setCompoundDrawablesWithIntrinsicBounds(
				context.getResources().getDrawable(R.drawable.sort_line_transparent), null, null, null);
	}

	/**
	 * Each highlight method resets first, then gives its label the selected color and the
	 * sort_line drawable at its start.
	 */
	private void highlightAscending() {
		resetSortColors();
		ascendingText.setTextColor(context.getResources().getColor(R.color.sort_textview_selected));
		ascendingText.setCompoundDrawablesWithIntrinsicBounds(
				context.getResources().getDrawable(R.drawable.sort_line), null, null, null);
	}

	private void highlightDescending() {
		resetSortColors();
		descendingText.setTextColor(context.getResources().getColor(R.color.sort_textview_selected));
		descendingText.setCompoundDrawablesWithIntrinsicBounds(
				context.getResources().getDrawable(R.drawable.sort_line), null, null, null);
	}

	private void highlightAlphabetical() {
		resetSortColors();
		alphabeticText.setTextColor(context.getResources().getColor(R.color.sort_textview_selected));
		alphabeticText.setCompoundDrawablesWithIntrinsicBounds(
				context.getResources().getDrawable(R.drawable.sort_line), null, null, null);
	}

	/**
	 * sortType is a code from 1 to 5, coming from onClick or from the stored value.
	 */
	public interface OnSortSelectListener {
		public void onSortSelected(int sortType);
	}
}
