/*
 * Provides a font search page: a text input, a search button and rows of earlier searches supplied
 * by a TypeFaceLoader. The loader is held weakly, and each entry point that needs it checks for
 * null and does nothing once it is gone. A search wraps the trimmed text in a TypeFaceInfo with id
 * "-1", hands it to the loader's openTypeFace, saves it to history and refreshes the hint rows.
 * Touch dispatch closes the keyboard and hint list when the user taps outside them.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.theme.TypeFaceLoader;
import com.pritatec.launcher.theme.model.TypeFaceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TypeFaceSearchPage extends FrameLayout implements View.OnAttachStateChangeListener, View.OnClickListener, FragmentPage {

    private LinearLayout resultContainer;
    private CommonTitleBar titleBar;
    private EditText searchInput;
    /**
     * One TextView per row of search_hints in the layout, so the layout fixes how many hints can
     * appear.
     */
    private List<TextView> hintViews = new ArrayList<TextView>();
    WeakReference<TypeFaceLoader> pageRef;
    /**
     * Copied once in the constructor and not updated by later saves; it only decides whether an
     * empty input may fall back to the input hint.
     */
    private List<String> history = new ArrayList<String>();
    final int[] screenLocation = new int[2];

    public TypeFaceSearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeFaceSearchPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the page from its layout: the title bar with the search input and button, and under
     * it the rows of earlier searches, one hint each.
     */
    public TypeFaceSearchPage(Context context, WeakReference<TypeFaceLoader> pageRef) {
        super(context);
        this.pageRef = pageRef;
        View.inflate(context, R.layout.typeface_search_page, this);
        titleBar = (CommonTitleBar) findViewById(R.id.ctb_search);
        titleBar.setLeftClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_input);
        findViewById(R.id.search).setOnClickListener(this);
        resultContainer = (LinearLayout) findViewById(R.id.search_hints);
        for (int i = 0; i < resultContainer.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) resultContainer.getChildAt(i);
            TextView hint = (TextView) row.getChildAt(0);
            hint.setOnClickListener(clickListener);
            hintViews.add(hint);
        }
        // Loader hints seed history, and the first becomes the input's hint text, so pressing
        // search with an empty box searches for it.
        TypeFaceLoader loader = pageRef.get();
        if (loader != null && loader.getHints() != null) {
            for (String word : loader.getHints()) {
                history.add(word);
            }
            if (!history.isEmpty()) {
                searchInput.setHint(history.get(0));
            }
        }
        refreshHints();
        addOnAttachStateChangeListener(this);
    }

    /**
     * Compares screen coordinates with the view's measured size; the left and top edges count as
     * inside, the right and bottom do not. Callers pass getRawX and getRawY, which are screen
     * coordinates too.
     */
    private boolean isPointInside(View h, int x, int y) {
        final int[] screenLocation = this.screenLocation;
        h.getLocationOnScreen(screenLocation);
        final int left = screenLocation[0];
        final int right = left + h.getMeasuredWidth();
        final int top = screenLocation[1];
        final int bottom = top + h.getMeasuredHeight();
        return x >= left && x < right && y >= top && y < bottom;
    }

    private OnClickListener clickListener = new SearchClickListener(this);

    private void hideKeyboard() {
        if (searchInput != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0); //隐藏键盘
            searchInput.clearFocus();
        }
    }

    /**
     * Shows row i with hint i for the first hints.length rows and hides the rest; hints beyond the
     * number of rows are dropped. With no hints the whole container is hidden. The container's tag
     * records whether hints existed, and a missing loader leaves everything unchanged.
     */
    final void refreshHints() {
        TypeFaceLoader loader = pageRef.get();
        if (loader != null) {
            String[] hints = loader.getHints();
            boolean hasHint = !(hints == null || hints.length == 0);
            if (hasHint) {
                for (int i = 0; i < hintViews.size(); i++) {
                    TextView view = hintViews.get(i);
                    ViewParent parent = view.getParent();
                    if (i < hints.length) {
                        if (parent != null) {
                            ((View) parent).setVisibility(View.VISIBLE);
                        }
                        view.setText(hints[i]);
                    } else {
                        if (parent != null) {
                            ((View) parent).setVisibility(GONE);
                        }
                    }
                }
            } else {
                resultContainer.setVisibility(GONE);
            }
            resultContainer.setTag(hasHint);
        }
    }

    private void hideResults() {
        resultContainer.setVisibility(GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void attach(ViewGroup container) {

    }

    /**
     * word must not be null. A word of only spaces passes onClick's emptiness check and is
     * submitted with an empty name. After opening the font, the box is cleared, the trimmed word
     * saved, and refreshHints reads getHints after that save; the results list is then hidden
     * whatever the refresh showed.
     */
    public void submitSearch(String word) {
        TypeFaceLoader loader = pageRef.get();
        if (loader != null) {
            String input = word.trim();
            TypeFaceInfo info = new TypeFaceInfo();
            info.id = "-1";
            info.name = input;
            loader.openTypeFace(info);
            searchInput.getText().clear();
            loader.saveSearchHistory(input);
            refreshHints();
            hideKeyboard();
            hideResults();
        }
    }

    @Override
    public void onDestroy() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(this);
        }
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * While the hint list is visible, a down press outside both the input and the list hides the
     * keyboard and the list and is swallowed, reaching no child. Every event returns true, so
     * nothing passes back to views behind the page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && resultContainer.getVisibility() == VISIBLE) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            if (!isPointInside(searchInput, x, y) && !isPointInside(resultContainer, x, y)) {
                hideKeyboard();
                hideResults();
                return true;
            }
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void onShow() {

    }

    @Override
    public int getFragmentID() {
        // Differs from the search result page's ID of 256.
        return 257;
    }

    @Override
    public void onHide() {

    }

    /**
     * The title bar's own id and the search button both submit; an empty box falls back to the
     * hint text only if history had entries. Any other view id closes the search through the
     * loader.
     */
    @Override
    public void onClick(View v) {
        TypeFaceLoader loader = pageRef.get();
        if (loader != null) {
            int id = v.getId();
            switch (id) {
                case R.id.ctb_search:
                case R.id.search:
                    String input = searchInput.getText().toString();
                    if (TextUtils.isEmpty(input) && !history.isEmpty()) {
                        input = searchInput.getHint().toString();
                    }
                    if (!TextUtils.isEmpty(input)) {
                        submitSearch(input);
                    }
                    break;
                default:
                    loader.closeSearch();
                    break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        hideKeyboard();
        super.onDetachedFromWindow();
    }

    /**
     * Runs once, as the listener removes itself; the title shows the name of the TypeFaceInfo set
     * as this view's tag, if one was set before attach.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        removeOnAttachStateChangeListener(this);
        TypeFaceInfo info = (TypeFaceInfo) getTag();
        if (info != null) {
            titleBar.getTitleView().setText(info.name);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
