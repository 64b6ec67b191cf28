/*
 * Builds a full-screen wallpaper category page: a title bar, a wallpaper grid for the given item
 * and, when the item id equals 101, a search bar with a dropdown of recent searches. The item
 * constructor runs setup, which adds the title bar first because the search bar and the grid are
 * placed below R.id.title_bar. searchEdit, historyStore, handler and hideRunnable are set only in
 * addSearchBar, so hideKeyboard, dispatchTouchEvent and onDetachedFromWindow check them for null.
 * The history panel is built by createHistoryPanel and filled by refreshHistory. It is hidden by
 * an outside touch, a submitted search or dismiss; only a dismiss with the panel already closed
 * removes the page.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperActivity;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;
import com.pritatec.launcher.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WallpaperCategory extends RelativeLayout implements View.OnClickListener {

    /**
     * Reused buffer for getLocationOnScreen in isTouchInside, so a hit test allocates no array on
     * each touch.
     */
    final int[] location = new int[2];
    LinearLayout historyPanel;
    EditText searchEdit;
    WallpaperRepository historyStore;
    Handler handler;
    int maxHistory;
    /**
     * Created in addSearchBar as a HintRotator and run through handler; onDetachedFromWindow
     * removes it so it cannot run after the page leaves the window.
     */
    Runnable hideRunnable;
    /**
     * submitSearch reads this only to decide whether an empty field may fall back to the hint;
     * when it is null or empty, an empty field submits nothing.
     */
    protected List<String> history;
    /**
     * The three history TextViews in panel order; refreshHistory puts entry i into view i.
     */
    private ArrayList<TextView> historyViews;
    /**
     * Shared by every delete icon, history text and the clear label that createHistoryPanel
     * creates.
     */
    private View.OnClickListener itemClickListener = new CategoryClickListener(this);
    int hideDelay = 5000;

    public WallpaperCategory(final Context context, WallpaperItem item) {
        super(context);
        setup(item);
    }

    /**
     * The title bar goes in first because both the search bar and the grid use
     * RelativeLayout.BELOW on its id.
     */
    private void setup(WallpaperItem item) {
        setBackgroundResource(R.drawable.repeat_bg);
        addTitleBar(item);
        addContentView(item);
    }

    private void addContentView(WallpaperItem item) {
        // The grid sits under the title bar unless a search bar is added, in which case it is
        // anchored under the search bar's id.
        int ruleAnchor = R.id.title_bar;
        // the search category gets a search bar above its content
        if (item.id == 101) {
            addSearchBar();
            ruleAnchor = R.id.wallpaper_category_search_bar;
        }
        // The grid gets the CATEGORYCONTENT source together with the item's id and name, and fills
        // the rest of the page.
        WallpaperGridView gridView = new WallpaperGridView(getContext(),
                WallpaperActivity.WallpaperSource.CATEGORYCONTENT, item.id, item.name);
        RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentParam.addRule(RelativeLayout.BELOW, ruleAnchor);
        addView(gridView, contentParam);
    }

    /**
     * The edit field gets editor-action, text-change and touch listeners, and the search button
     * routes through onClick to submitSearch.
     */
    private void addSearchBar() {
        historyStore = new WallpaperRepository();
        View searchView = View.inflate(getContext(), R.layout.wallpaper_category_search, null);
        searchEdit = (EditText) searchView.findViewById(R.id.wallpaper_category_search_text);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnTouchListener(new SearchTouchListener(this));
        searchView.findViewById(R.id.wallpaper_category_search_btn).setOnClickListener(this);
        // The search bar has a fixed height of 30 dp and a margin of 10 dp on every side.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 30.0F));
        layoutParam.addRule(RelativeLayout.BELOW, R.id.title_bar);
        int padding = AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        layoutParam.topMargin = padding;
        layoutParam.bottomMargin = padding;
        layoutParam.leftMargin = padding;
        layoutParam.rightMargin = padding;
        addView(searchView, layoutParam);
        // This listener runs after the field has been laid out, which is when the field's width
        // becomes known.
        searchEdit.getViewTreeObserver().addOnGlobalLayoutListener(new CategoryLayoutListener(this));
        hideRunnable = new HintRotator(this);
        // The handler is bound to the main looper, so anything that requestHotWords sends back is
        // handled on the UI thread.
        handler = new CategoryHandler(this, Looper.getMainLooper());
        // This comes last because the request is given the handler created on the line above.
        historyStore.requestHotWords(handler);
    }

    /**
     * Neither AttributeSet constructor runs setup, so no title, grid or search bar is added and
     * every search field stays null.
     */
    public WallpaperCategory(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    public WallpaperCategory(Context context, AttributeSet set) {
        super(context, set);
    }

    private void addTitleBar(WallpaperItem item) {
        CommonTitleBar titleBar = (CommonTitleBar) View.inflate(getContext(), R.layout.wallpaper_category_title, null);
        titleBar.setLeftClickListener(this);
        titleBar.getTitleView().setText(item.name);
        addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.commom_title_bar));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hides the keyboard and drops a pending hideRunnable; handler is null when the page has
        // no search bar.
        hideKeyboard();
        if(handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Does nothing without a search bar; otherwise it hides the soft keyboard for the field's
     * window and takes focus off the field.
     */
    final void hideKeyboard() {
        if (searchEdit != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            searchEdit.clearFocus();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only an ACTION_DOWN while the history panel is visible can close it, and historyPanel is
        // read here without a null check once searchEdit exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN && searchEdit != null) {
            if (historyPanel.getVisibility() == View.VISIBLE) {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // Raw screen coordinates are compared with on-screen bounds. Example: a panel at
                // (40, 200) measuring 560×120 covers x 40–599 and y 200–319. A touch at (600, 250)
                // counts as outside, so the panel closes and the event is consumed before any
                // child sees it.
                if (!isTouchInside(searchEdit, x, y) && !isTouchInside(historyPanel, x, y)) {
                    historyPanel.setVisibility(View.GONE);
                    hideKeyboard();
                    return true;
                }
            }
        }
        // Every other event goes to the children, but true is returned whatever they report.
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * Uses measured size, not laid-out size; the right and bottom edges are exclusive.
     */
    private boolean isTouchInside(View view, int x, int y) {
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getMeasuredWidth();
        int top = location[1];
        int bottom = top + view.getMeasuredHeight();
        return x >= left && x < right && y >= top && y < bottom;
    }

    @Override
    public void onClick(View v) {
        // The search button submits; any other view using this listener, such as the title bar's
        // left control, triggers dismiss.
        if (v.getId() == R.id.wallpaper_category_search_btn) {
            submitSearch();
        } else {
            dismiss();
        }
    }

    final void submitSearch() {
        String keyword = searchEdit.getText().toString();
        // An empty field falls back to the hint only when history has entries. Example: an empty
        // field, a history of one entry and the hint "sea" searches "sea". An empty hint, or no
        // history, returns with nothing changed.
        if (TextUtils.isEmpty(keyword)) {
            if (history != null && history.size() > 0) {
                keyword = searchEdit.getHint().toString();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
            } else {
                return;
            }
        }
        Context context = getContext();
        // A result page is opened only when the host is WallpaperActivity, as an item with id -1
        // named after the keyword.
        if(context instanceof WallpaperActivity) {
            WallpaperItem category = new WallpaperItem();
            category.id = -1;
            category.name = keyword;
            ((WallpaperActivity)context).addContentView(category);
        }
        // Clearing the field, saving the keyword, hiding the panel and hiding the keyboard happen
        // whatever the host is.
        searchEdit.getText().clear();
        historyStore.addSingerHistory(keyword);
        historyPanel.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * Depends on historyViews, so createHistoryPanel must have run first.
     */
    final void refreshHistory() {
        Context context = getContext();
        if (context != null) {
            String[] currentHistory = historyStore.readSingerHistory();
            boolean hasHistory = currentHistory != null && currentHistory.length != 0;
            if (hasHistory) {
                historyPanel.setVisibility(View.VISIBLE);
                // Rows with an entry are shown; the rest are hidden by hiding each row's parent.
                // Example: two stored entries show rows 0 and 1 and hide row 2. Entries past the
                // third have no row.
                for (int i = 0; i < historyViews.size(); i++) {
                    TextView view = historyViews.get(i);
                    if (i < currentHistory.length) {
                        ViewParent itemView = view.getParent();
                        if (itemView != null) {
                            ((View) itemView).setVisibility(View.VISIBLE);
                        }
                        String str = currentHistory[i];
                        view.setText(str);
                        // The keyword is also stored as the view's tag, so it travels with the
                        // clicked view.
                        view.setTag(str);
                    } else {
                        ViewParent itemView = view.getParent();
                        if (itemView != null) {
                            ((View) itemView).setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                historyPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a hidden vertical panel of three rows, each with a 40 dp square delete icon at the
     * right and the text to its left, followed by a 30 dp clear label.
     */
    final void createHistoryPanel() {
        Context context = getContext();
        if (context != null) {
            historyViews = new ArrayList<TextView>();
            Resources resources = getResources();
            historyPanel = new LinearLayout(context);
            historyPanel.setVisibility(View.GONE);
            historyPanel.setBackgroundResource(R.drawable.ic_information_bg);
            historyPanel.setOrientation(LinearLayout.VERTICAL);
            int height = AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 40.0F);
            int clearHeight = AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 30.0F);
            int padding = AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
            for (int i = 0; i < 3; i++) {
                RelativeLayout itemView = new RelativeLayout(context);
                // one delete view on history item
                ImageView deleteIv = new ImageView(context);
                // The tag holds the row index, 0 to 2, telling the three delete icons apart.
                deleteIv.setTag(i);
                deleteIv.setOnClickListener(itemClickListener);
                // All delete icons share one id, which works because LEFT_OF is resolved only
                // among the children of each row's own RelativeLayout.
                deleteIv.setId(R.id.wallpaper_category_search_delete_iv);
                deleteIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                deleteIv.setImageResource(R.drawable.wallpaper_category_search_delete);
                RelativeLayout.LayoutParams deleteParam = new RelativeLayout.LayoutParams(height, height);
                deleteParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                itemView.addView(deleteIv, deleteParam);
                // history view
                TextView historyView = new TextView(context);
                historyView.setOnClickListener(itemClickListener);
                historyView.setTextColor(getResources().getColor(R.color.wallpaper_category_searcher_textcolorhint));
                historyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                historyView.setPadding(padding, 0, 0, 0);
                historyView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // layout parameters for history view
                RelativeLayout.LayoutParams historyParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                historyParam.addRule(RelativeLayout.LEFT_OF, R.id.wallpaper_category_search_delete_iv);
                itemView.addView(historyView, historyParam);
                // layout parameters for item
                RelativeLayout.LayoutParams itemParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                historyPanel.addView(itemView, itemParam);
                historyViews.add(historyView);
            }
            // create clear area at bottom of history panel
            TextView clearLabel = new TextView(context);
            clearLabel.setOnClickListener(itemClickListener);
            clearLabel.setId(R.id.wallpaper_category_search_history_clear);
            clearLabel.setBackgroundColor(resources.getColor(R.color.wallpaper_category_searcher_delete_btn_bg));
            clearLabel.setTextColor(Color.WHITE);
            clearLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            clearLabel.setGravity(Gravity.CENTER);
            clearLabel.setText(resources.getString(R.string.wallpaper_lib_category_search_clear));
            RelativeLayout.LayoutParams clearParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, clearHeight);
            historyPanel.addView(clearLabel, clearParam);
            // The width is the search field's width minus 20 dp, offset right by the
            // same amount. The negative top margin tucks the panel 10 units up under the search
            // bar. Example: if 20 dp is 40 px and the field is 600 wide, the panel is 560
            // wide.
            RelativeLayout.LayoutParams panelParam = new RelativeLayout.LayoutParams(searchEdit.getWidth() - AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 20.0F), LayoutParams.WRAP_CONTENT);
            panelParam.leftMargin = AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
            panelParam.topMargin = -AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
            panelParam.addRule(RelativeLayout.BELOW, R.id.wallpaper_category_search_bar);
            addView(historyPanel, panelParam);
        }
    }

    /**
     * Returns false when it only closed an open panel and true when it removed the page or there
     * was no parent; the keyboard is hidden in both cases.
     */
    public boolean dismiss() {
        hideKeyboard();
        boolean typeChanged;
        if (historyPanel != null && historyPanel.getVisibility() == View.VISIBLE) {
            historyPanel.setVisibility(GONE);
            typeChanged = false;
        } else {
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }
            typeChanged = true;
        }
        return typeChanged;
    }


}
