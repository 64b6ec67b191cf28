/*
 * Builds a page with a searchable two-column grid of star wallpaper categories, a letter index
 * down the right side and a panel of up to three recent search keywords. The constructor that
 * takes the listener reference builds every view, but the adapter is created only on the first
 * attach, so bindData and the scroll callbacks depend on that attach having happened. Selections,
 * searches, history and page loads all go through the weakly held WallpaperListener. Results that
 * arrive in bindData are appended to the inherited items list and advance the page counter. A
 * touch outside the search field and the panel closes both the panel and the keyboard.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.DrawableUtil;
import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.FooterState;
import com.pritatec.launcher.common.widget.XListViewFooter;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.WallpaperListener;
import com.pritatec.launcher.screen.wallpaper.adapter.StarWallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.ui.sticky.StickyGridView;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The page is its own listener for attach, clicks, grid scrolling, item clicks and load-more, so
 * every callback below works on the fields of this one page.
 */
public class StarWallpaper extends BaseWallpaperPage
        implements View.OnAttachStateChangeListener, View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, XScrollViewListener, FragmentPage {

    private RelativeLayout contentLayout;
    private CommonTitleBar titleBar;
    StickyGridView stickyGrid;
    private LinearLayout suggestionPanel; // 搜索提示面板

    StarWallpaperAdapter adapter;
    private SideBar sideBar;
    private TextView letterHint;
    private XListViewFooter footer;
    private FrameLayout letterLayout;
    /**
     * Next page number passed to loadWallpapers; it starts at 0 and rises by one for each
     * non-empty result in bindData.
     */
    private int page;

    private final int delayMillis = 5000;
    EditText searchEdit;
    /**
     * The three keyword text views in panel order, filled by initSuggestionPanel; row i shows
     * history entry i.
     */
    private List<TextView> hotTextViews = new ArrayList<TextView>();
    /**
     * Hints added through addHints; while this list is non-empty, an empty search field falls back
     * to the field's hint text in onClick.
     */
    List<String> hintList = new ArrayList<String>();
    Runnable hintRunnable = new HintRunnable(this);
    /**
     * Reused buffer for getLocationOnScreen, so isTouchInside allocates nothing per touch event.
     */
    final int[] location = new int[2];

    /**
     * Each use reads the reference again, and most uses do nothing once it has been cleared.
     */
    WeakReference<WallpaperListener> operatorRef;
    private View.OnClickListener clickListener;

    /**
     * The two constructors that take attributes leave operatorRef null and build no views; only
     * the listener constructor calls initViews.
     */
    public StarWallpaper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clickListener = new SuggestionClickListener(StarWallpaper.this);
    }

    public StarWallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickListener = new SuggestionClickListener(StarWallpaper.this);
    }

    public StarWallpaper(Context context, WeakReference<WallpaperListener> operatorRef) {
        super(context);
        clickListener = new SuggestionClickListener(StarWallpaper.this);
        this.operatorRef = operatorRef;
        initViews();
    }

    /**
     * Tests raw screen coordinates against the view's on-screen rectangle, with left and top
     * inclusive and right and bottom exclusive. Example: a view at (20, 100) measuring 200 by 50
     * contains x 20 to 219 and y 100 to 149, so a touch at y 150 is outside.
     */
    private boolean isTouchInside(View view, int xInScreen, int yInScreen) {
        view.getLocationOnScreen(location);
        int left = location[0], top = location[1];
        int right = left + view.getMeasuredWidth(), bottom = top + view.getMeasuredHeight();
        if (xInScreen >= left && xInScreen < right && yInScreen >= top && yInScreen < bottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * contentLayout must exist before initTitleBar and initSearchBar run, because both add their
     * views to it.
     */
    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.black_primary));

        // 添加内容布局
        contentLayout = new RelativeLayout(getContext());
        contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 添加标题栏
        initTitleBar();
        // 添加搜索栏
        initSearchBar();
        stickyGrid = new StickyGridView(getContext());
        // Keeps the child views of each cell from taking focus.
        stickyGrid.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);
        stickyGrid.setHorizontalSpacing(1);
        stickyGrid.setVerticalSpacing(0);
        // A transparent selector, so pressed cells show no highlight.
        stickyGrid.setSelector(new ColorDrawable(0));
        stickyGrid.setNumColumns(2);
        stickyGrid.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        stickyGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        stickyGrid.setVerticalScrollBarEnabled(false);
        stickyGrid.setBackgroundColor(getResources().getColor(R.color.white));

        // 2131625062 is the search bar layout
        RelativeLayout.LayoutParams matchParent = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        matchParent.addRule(RelativeLayout.BELOW, 2131625062);
        RelativeLayout.LayoutParams stickyParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        stickyParams.addRule(RelativeLayout.BELOW, 2131625062);
        // The 30dp right margin matches the 30dp width of the side bar in initLetterBar, so the
        // grid never lies under the letter index.
        stickyParams.setMargins(0, 0, DisplayUtil.dpToPx(30), 0);

        contentLayout.addView(stickyGrid, stickyParams);

        stickyGrid.setXScrollViewListener(this);
        stickyGrid.setOnScrollListener(this);

        // The attach callback creates the adapter; without this registration the grid would have
        // no adapter.
        addOnAttachStateChangeListener(this);

        letterLayout = new FrameLayout(getContext());
        // Covers the same area as the grid and is added after it, so the letter hint and side bar
        // draw on top.
        contentLayout.addView(letterLayout, matchParent);
        initLetterBar();

        // Loading indicator that stays until the first bindData call removes it.
        footer = new XListViewFooter(getContext());
        footer.setState(FooterState.STATE_LOADING);
        footer.show();
        contentLayout.addView(footer, matchParent);
    }

    private void initLetterBar() {
        letterHint = new TextView(getContext());
        // A 100dp square hint centred over the grid, invisible until the side bar is given it
        // below.
        FrameLayout.LayoutParams letterParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(100), DisplayUtil.dpToPx(100), Gravity.CENTER);
        DrawableUtil.setBackground(letterHint, DrawableUtil.getTintedDrawable(getContext(), R.drawable.letter_box));
        letterHint.setTextColor(getResources().getColor(R.color.white));
        letterHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(25));
        letterHint.setGravity(Gravity.CENTER);
        letterHint.setVisibility(View.INVISIBLE);
        letterLayout.addView(letterHint, letterParams);

        sideBar = new SideBar(getContext());
        FrameLayout.LayoutParams matchLetterParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(30),
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        letterLayout.addView(sideBar, matchLetterParams);
        sideBar.setTextView(letterHint);
        sideBar.setBackgroundColor(getResources().getColor(R.color.black_primary));
        sideBar.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
    }

    private void initSearchBar() {
        // Inflated with no parent; its layout params come from the addView call below.
        View searchBar = View.inflate(getContext(), R.layout.star_edit_search, null);
        searchEdit = (EditText) searchBar.findViewById(R.id.search_keyword);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnTouchListener(new SearchTouchListener(this));
        searchBar.findViewById(R.id.search_bt).setOnClickListener(this);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(50));
        editParams.addRule(RelativeLayout.BELOW, R.id.ctb_titlebar);
        contentLayout.addView(searchBar, editParams);
        searchEdit.getViewTreeObserver().addOnGlobalLayoutListener(new SearchLayoutListener(this));
    }

    /**
     * Uses the field's window token to close the keyboard, then clears focus so the field does not
     * keep the cursor.
     */
    private void hideKeyboard() {
        if (searchEdit != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            searchEdit.clearFocus();
        }
    }

    private void initTitleBar() {
        // 添加标题栏
        titleBar = (CommonTitleBar) View.inflate(getContext(), R.layout.common_titlebar, null);
        titleBar.setLeftClickListener(this);
        titleBar.getTitleView().setText(R.string.wallpaper_star);
        contentLayout.addView(titleBar, -1,
                getResources().getDimensionPixelSize(R.dimen.titlebar_height));
    }

    /**
     * For each of the three rows, shows the row and sets its text when history has an entry at
     * that index, and hides the row otherwise. Example: two keywords leave rows 0 and 1 visible
     * and row 2 gone. A null or empty history hides the whole panel. When history exists, the
     * panel's own visibility is left as it is.
     */
    final void refreshSuggestions() {
        WallpaperListener operator = operatorRef.get();
        if (operator == null) {
            return;
        }

        String[] hotKeywords = operator.getSearchHistory();
        boolean isEmpty = (hotKeywords == null || hotKeywords.length == 0);
        if (!isEmpty) {
            for (int i = 0; i < hotTextViews.size(); i++) {
                TextView textView = hotTextViews.get(i);
                // The parent is the row's RelativeLayout, so hiding it also hides the row's arrow.
                ViewParent parent = textView.getParent();
                if (i < hotKeywords.length) {
                    if (parent != null) {
                        ((View) parent).setVisibility(VISIBLE);
                    }
                    textView.setText(hotKeywords[i]);
                } else if (parent != null) {
                    ((View) parent).setVisibility(GONE);
                }
            }
        } else {
            suggestionPanel.setVisibility(GONE);
        }

        // 每次刷新建议列表后重置tag
        suggestionPanel.setTag(!isEmpty);
    }

    /**
     * refreshSuggestions must have run first, because this reads the Boolean tag that method sets.
     */
    final void showSuggestions() {
        if ((Boolean) suggestionPanel.getTag()) {
            suggestionPanel.setVisibility(VISIBLE);
        }
    }

    final void hideSuggestions() {
        suggestionPanel.setVisibility(GONE);
    }

    @Override
    public void onLoadMore() {
        WallpaperListener operator = operatorRef.get();
        if (operator != null) {
            // Requests the next page of 10; 257 is the same value getFragmentID returns.
            operator.loadWallpapers(257, page, 10, null, null, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onParentAttached(ViewGroup parent) {

    }

    /**
     * Saves the chosen name to history before refreshSuggestions so the new entry appears in the
     * rows, then hides the panel after the refresh.
     */
    public void selectItem(WallpaperInfo category) {
        WallpaperListener operator = operatorRef.get();
        if (operator != null) {
            operator.selectStar(category);
            searchEdit.getText().clear();
            operator.saveSearchHistory(category.name);
            refreshSuggestions();
            hideKeyboard();
            // 跳到结果页面时，要隐藏热词面板
            hideSuggestions();
        }
    }

    /**
     * The keyword must be non-null. It is trimmed, so " sun " becomes "sun", and is wrapped in a
     * WallpaperInfo with id -1. The rest follows the same steps as selectItem.
     */
    public void search(String keyword) {
        WallpaperListener operator = operatorRef.get();
        if (operator != null) {
            keyword = keyword.trim();
            WallpaperInfo category = new WallpaperInfo();
            category.id = -1;
            category.name = keyword;
            operator.selectStar(category);
            searchEdit.getText().clear();
            operator.saveSearchHistory(keyword);
            refreshSuggestions();
            hideKeyboard();
            // 跳到结果页面时，要隐藏热词面板
            hideSuggestions();
        }
    }

    /**
     * Posting the runnable defers it to the view's message queue; onDetachedFromWindow removes it
     * again.
     */
    public void addHints(List<String> hints) {
        hintList.addAll(hints);
        post(hintRunnable);
    }

    @Override
    public void removeSelf() {
        ViewParent parent = getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(this);
        }
    }

    @Override
    public void bindData(WallpaperListResult result) {
        // Setting footer to null after it is removed means this block runs only on the first bind.
        if (footer != null && footer.getVisibility() == VISIBLE) {
            footer.hide();
            footer.setVisibility(GONE);
            contentLayout.removeView(footer);
            footer = null;
        }

        stickyGrid.stopLoadMore();
        // Three cases. Data arrives: append it, advance the page, and stop further loads if the
        // result also carries an error. No data with an error: show the message and keep paging
        // enabled. No data and no error: paging is turned off.
        if (result.wallpapers != null && !result.wallpapers.isEmpty()) {
            items.addAll(result.wallpapers);
            page++;
            adapter.notifyDataSetChanged();
            if (result.error) {
                stickyGrid.setPullLoadEnable(false);
            }
        } else if (result.error) {
            ToastUtil.showToastText(getContext(), result.message).show();
        } else {
            stickyGrid.setPullLoadEnable(false);
        }
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    /**
     * Returns early with no context or listener, leaving suggestionPanel unassigned. Otherwise it
     * builds three keyword rows and a "more" button.
     */
    protected void initSuggestionPanel() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        WallpaperListener operator = operatorRef.get();
        if (operator == null) {
            return;
        }
        Resources resources = getResources();
        suggestionPanel = new LinearLayout(context);
        suggestionPanel.setVisibility(GONE);
        suggestionPanel.setBackgroundResource(R.drawable.shadow);
        suggestionPanel.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtil.dpToPx(10);
        // All sizes are multiples of 10dp: 40dp rows and arrows, a 30dp "more" button, and a 20dp
        // inset.
        int doublePadding = padding * 2;
        int triplePadding = padding * 3;
        int quadruplePadding = padding * 4;
        for (int i = 0; i < 3; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            ImageView imageView = new ImageView(context);
            // Tags each arrow with its row index, from 0 to 2.
            imageView.setTag(i);
            imageView.setOnClickListener(clickListener);
            // Every arrow shares this id, which works because each LEFT_OF rule only looks inside
            // its own row.
            imageView.setId(R.id.live_common_item_button);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.search_arrow);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    quadruplePadding, quadruplePadding);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayout.addView(imageView, imageParams);

            TextView textView = new TextView(context);
            textView.setOnClickListener(clickListener);
            textView.setTextColor(getResources().getColor(R.color.text_gray));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setPadding(padding, 0, 0, 0);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, quadruplePadding);
            textParams.addRule(RelativeLayout.LEFT_OF, R.id.live_common_item_button);
            relativeLayout.addView(textView, textParams);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            suggestionPanel.addView(relativeLayout, params);
            hotTextViews.add(textView);
        }

        TextView textView = new TextView(context);
        textView.setOnClickListener(clickListener);
        textView.setId(R.id.more_category);
        textView.setBackgroundColor(resources.getColor(R.color.red));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setGravity(Gravity.CENTER);
        textView.setText(resources.getString(R.string.more_category));

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, triplePadding);
        suggestionPanel.addView(textView, textParams);

        // The width is the search field's width minus 20dp, set 20dp in from the left and 10dp up
        // so the panel overlaps the field's bottom edge. getWidth returns 0 until the field has
        // been laid out.
        RelativeLayout.LayoutParams suggestionParams = new RelativeLayout.LayoutParams(
                searchEdit.getWidth() - doublePadding, LayoutParams.WRAP_CONTENT);
        suggestionParams.leftMargin = doublePadding;
        suggestionParams.topMargin = -padding;
        suggestionParams.addRule(RelativeLayout.BELOW, 2131625062);

        contentLayout.addView(suggestionPanel, suggestionParams);

        refreshSuggestions();
    }

    /**
     * On a down event while the panel is visible, a touch outside both the field and the panel
     * hides the keyboard and panel and is consumed before any child sees it. Every other event
     * goes to the children, and true is returned either way. suggestionPanel must already exist.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (suggestionPanel.getVisibility() == View.VISIBLE) {
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                if (!isTouchInside(searchEdit, x, y) && !isTouchInside(suggestionPanel, x, y)) {
                    hideKeyboard();
                    hideSuggestions();
                    return true;
                }
            }
        }

        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void showEmptyState() {
        // Starts the grid's load-more, which leads to onLoadMore.
        stickyGrid.startLoadMore();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public int getFragmentID() {
        return 257;
    }

    public WallpaperListener getIOperator() {
        return operatorRef.get();
    }

    @Override
    public void onPause() {

    }

    /**
     * The search field and search button search with the field text, or with the hint when the
     * text is empty and hints exist; if both are empty nothing happens. Any other id, including
     * the title bar's left view, goes back.
     */
    @Override
    public void onClick(View v) {
        WallpaperListener operator = operatorRef.get();
        if (operator != null) {
            switch (v.getId()) {
                case R.id.search_keyword:
                case R.id.search_bt:
                    String keyword = searchEdit.getText().toString();
                    if (TextUtils.isEmpty(keyword) && !hintList.isEmpty()) {
                        keyword = searchEdit.getHint().toString();
                    }
                    if (!TextUtils.isEmpty(keyword)) {
                        search(keyword);
                    }
                    break;
                default:
                    operator.goBack(); // 返回按钮
                    break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the posted hint runnable from running after the page leaves the window.
        removeCallbacks(hintRunnable);
        hideKeyboard();
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions that are not items are ignored; the position is used directly as the index
        // into items.
        if (adapter.isItem(position)) {
            WallpaperInfo wpi = items.get(position);
            search(wpi.name);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Copies the letter of the header currently stuck at the top to the side bar, then
        // forwards the scroll to the adapter.
        View stickiedHeader = stickyGrid.getStickiedHeader();
        if (stickiedHeader != null) {
            TextView textView = (TextView) stickiedHeader.findViewById(R.id.category_letter);
            if (textView != null && textView.getText() != null) {
                String letter = textView.getText().toString();
                sideBar.setCurrentLetter(letter);
            }
        }

        adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Unregistering first makes this setup run only on the first attach. A WallpaperInfo tag
        // replaces the default title.
        removeOnAttachStateChangeListener(this);
        // 更新标题
        WallpaperInfo wpi = (WallpaperInfo) getTag();
        if (wpi != null) {
            titleBar.getTitleView().setText(wpi.name);
        }

        adapter = new StarWallpaperAdapter(items, StarWallpaper.this);
        stickyGrid.setAdapter(adapter);

        WallpaperListener operator = operatorRef.get();
        if (operator != null) {
            operator.onPageAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
