/*
 * Keeps radio behaviour among CompoundButtons nested at any depth. When a child is added, its
 * subtree is walked and each button found gets the shared GroupButtonListener, which calls
 * onButtonChecked. Checking a button unchecks the others under an updating guard, then records its
 * id and notifies the listener.
 */
package com.pritatec.launcher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A radio group whose buttons may sit anywhere inside it, also inside nested layouts: checking
 * one unchecks the others, and the listener hears the checked id.
 */
public class MRadioGroup extends LinearLayout {
    private final ArrayList<CompoundButton> buttons = new ArrayList<CompoundButton>();
    private final CompoundButton.OnCheckedChangeListener buttonListener = new GroupButtonListener(this);
    private OnCheckedChangeListener listener;
    /**
     * Stays NO_ID until a button is checked.
     */
    private int checkedId = View.NO_ID;
    private boolean updating;

    public MRadioGroup(Context context) {
        this(context, null);
    }

    public MRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Only the subtree present when the child is added is scanned; buttons added later inside a
     * nested layout are not collected.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        collectButtons(child);
    }

    private void collectButtons(View view) {
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            // This replaces any checked-change listener the button already had.
            buttons.add(button);
            button.setOnCheckedChangeListener(buttonListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectButtons(group.getChildAt(i));
            }
        }
    }

    /** Checks the button with the given id and unchecks the rest. */
    public void check(int id) {
        // The lookup covers the whole subtree; a missing id or a view that is not a button does
        // nothing.
        View view = findViewById(id);
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(true);
        }
    }

    void onButtonChecked(CompoundButton button, boolean isChecked) {
        // The unchecks in the loop below call back into this method; the guard and the isChecked
        // test stop that from recursing.
        if (updating || !isChecked) {
            return;
        }
        updating = true;
        for (CompoundButton other : buttons) {
            if (other != button) {
                other.setChecked(false);
            }
        }
        updating = false;
        // The id is recorded only after the others are cleared; for example, checking B while A is
        // checked unchecks A, then checkedId becomes B's id and the listener hears it once.
        checkedId = button.getId();
        if (listener != null) {
            listener.onCheckedChanged(this, checkedId);
        }
    }
}
