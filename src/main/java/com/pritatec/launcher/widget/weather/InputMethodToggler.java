/*
 * Runnable that shows or hides the soft keyboard for the search field of a SearchCityActivity.
 * Showing toggles the keyboard, while hiding uses the field's window token.
 */
package com.pritatec.launcher.widget.weather;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class InputMethodToggler implements Runnable {

  final SearchCityActivity activity;
  final boolean show;

  InputMethodToggler(SearchCityActivity activity, boolean show) {
    this.activity = activity;
    this.show = show;
  }

  public void run() {
    InputMethodManager imm = (InputMethodManager) activity.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (show) {
      imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    } else {
      imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
    }
  }

}
