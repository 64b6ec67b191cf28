/*
 * Forwards each finished edit of the editor's input to DIYEditor.onInputChanged; the two other
 * callbacks do nothing.
 */
package com.pritatec.launcher.lockscreen_carousel.diy.editor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes the editor's written line to the selected text.
 */
class DIYTextWatcher implements TextWatcher {

    private final DIYEditor editor;

    DIYTextWatcher(DIYEditor editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable is passed as it is; the editor compares it by its string.
        editor.onInputChanged(s);
    }
}
