/*
 * Builds a wallpaper search page in code. A top bar holds a text input, a search button and a
 * clear button that starts hidden, and the body below holds a hot-keyword heading and a FlowLayout
 * of tappable keyword tags from CategoryRepository. Pressing the search button passes the input's
 * text to search, which hides the soft keyboard and hands the trimmed keyword to the weakly held
 * CategoryLoader. Text changes, clear-button clicks, tag clicks and clicks on the page itself each
 * go to a separate listener object built with this page. bindData and showEmptyState do no work
 * here.
 */
package com.pritatec.launcher.theme.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;
import com.pritatec.launcher.theme.CategoryLoader;
import com.pritatec.launcher.theme.model.CategoryRepository;
import com.pritatec.launcher.ui.view.FlowLayout;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * 发现页面，这是壁纸搜索页面
 */
public class DiscoverFindWallpaperPage extends BaseWallpaperPage implements View.OnAttachStateChangeListener, View.OnClickListener {

    /**
     * The 50dp bar at the top that holds the search button, the input and the clear button; its id
     * search_container is the anchor the body is placed BELOW.
     */
    private RelativeLayout searchContainer;

    /**
     * Package-private, so other classes in this package can reach it; onClick reads its current
     * text when the search button is pressed.
     */
    EditText searchInput;

    private FlowLayout historyFlow;

    /**
     * Package-private like searchInput; it is created GONE and has its own click listener.
     */
    TextView clearButton;

    /**
     * Set only by the constructor that builds the views; search returns without doing anything
     * once the loader behind it has been cleared.
     */
    private WeakReference<CategoryLoader> listenerRef;

    /**
     * Layout-inflation constructors: they build no child views and leave listenerRef null.
     */
    public DiscoverFindWallpaperPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverFindWallpaperPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The only constructor that stores listenerRef and builds the view tree.
     */
    public DiscoverFindWallpaperPage(Context context, WeakReference<CategoryLoader> listenerRef) {
        super(context);
        this.listenerRef = listenerRef;
        setupViews();
    }


    /**
     * RelativeLayout rules point at sibling ids. Each anchor (search_button, search_input,
     * search_container, hot_icon) therefore gets its id and sits in the same parent as the views
     * placed against it.
     */
    private void setupViews() {

        this.setBackgroundColor(getResources().getColor(R.color.wallpaper_base));

        OnClickListener timeSortCallback = new ContentRenderer(this);

        this.setOnClickListener(timeSortCallback);

        RelativeLayout rootLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(rootLayout);

        //搜索部分
        searchContainer = new RelativeLayout(getContext());
        // The bar is 50dp tall, the same as the search button, so the button fills the bar's right
        // end.
        RelativeLayout.LayoutParams searchRel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(50));
        rootLayout.addView(searchContainer, searchRel);
        searchContainer.setId(R.id.search_container);
        searchContainer.setBackgroundColor(Color.parseColor("#f7f7f7"));
        TextView searchButton = new TextView(getContext());
        searchButton.setText(getResources().getString(R.string.wallpaper_search));
        searchButton.setGravity(Gravity.CENTER);
        searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(16));
        searchButton.setId(R.id.search_button);
        searchButton.setTextColor(Color.parseColor("#0e86ff"));
        searchButton.setOnClickListener(this);
        // The button is 51dp by 50dp and pinned to the right; the input is laid out LEFT_OF it and
        // takes the remaining width.
        RelativeLayout.LayoutParams searchParam = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(51), DisplayUtil.dpToPx(50));
        searchParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        searchContainer.addView(searchButton, searchParam);
        //搜索输入框
        searchInput = new EditText(getContext());
        searchInput.setBackgroundResource(R.drawable.edittext_bg);
        searchInput.setHint(getResources().getString(R.string.wallpaper_input_hint));
        searchInput.setId(R.id.search_input);
        searchInput.setBackgroundColor(getResources().getColor(R.color.wallpaper_base));
        searchInput.setHintTextColor(Color.parseColor("#acacac"));
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(14));
        searchInput.setTextColor(Color.parseColor("#545454"));
        searchInput.setGravity(Gravity.CENTER_VERTICAL);
        searchInput.setPadding(DisplayUtil.dpToPx(10), 0, 0, 0);
        searchInput.setSingleLine();
        // The input is 30dp tall with 10dp top and bottom margins: 10 + 30 + 10 = 50dp, the full
        // bar height.
        RelativeLayout.LayoutParams searchInputParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(30));
        searchInputParam.leftMargin = DisplayUtil.dpToPx(15);
        searchInputParam.topMargin = DisplayUtil.dpToPx(10);
        searchInputParam.bottomMargin = DisplayUtil.dpToPx(10);
        searchInputParam.addRule(RelativeLayout.LEFT_OF, R.id.search_button);
        searchInputParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        searchContainer.addView(searchInput, searchInputParam);
        searchInput.addTextChangedListener(new HeaderContainer(this));

        //输入框右侧删除按钮
        clearButton = new TextView(getContext());
        clearButton.setBackgroundResource(R.drawable.search_cleanbox);
        int padding = DisplayUtil.dpToPx(10);
        clearButton.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams deleteParam = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(10));
        deleteParam.rightMargin = DisplayUtil.dpToPx(10);
        // Aligned to the input's right edge with a 10dp right margin, so the clear button sits
        // inside the input's right end rather than beside it.
        deleteParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.search_input);
        deleteParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        searchContainer.addView(clearButton, deleteParam);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new BaseWebActivity(this));

        //热门搜索
        RelativeLayout bodyLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bodyParams.addRule(RelativeLayout.BELOW, R.id.search_container);
        rootLayout.addView(bodyLayout, bodyParams);

        //热门图标
        ImageView hotIcon = new ImageView(getContext());
        hotIcon.setImageResource(R.drawable.hot_icon);
        hotIcon.setId(R.id.hot_icon);
        RelativeLayout.LayoutParams hotParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hotParams.topMargin = DisplayUtil.dpToPx(15);
        hotParams.bottomMargin = DisplayUtil.dpToPx(15);
        hotParams.leftMargin = DisplayUtil.dpToPx(15);
        hotParams.rightMargin = DisplayUtil.dpToPx(5);
        bodyLayout.addView(hotIcon, hotParams);
        TextView hotTitle = new TextView(getContext());
        hotTitle.setText(getResources().getString(R.string.wallpaper_hot_name));
        hotTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(12));
        hotTitle.setTextColor(Color.parseColor("#545454"));
        RelativeLayout.LayoutParams hotTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hotTitleParams.addRule(RelativeLayout.RIGHT_OF, R.id.hot_icon);
        hotTitleParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.hot_icon);
        bodyLayout.addView(hotTitle, hotTitleParams);
        historyFlow = new FlowLayout(getContext());
        RelativeLayout.LayoutParams flowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        flowParams.addRule(RelativeLayout.BELOW, R.id.hot_icon);
        flowParams.leftMargin = DisplayUtil.dpToPx(15);
        bodyLayout.addView(historyFlow, flowParams);

        // Tags are added once, while the views are built; nothing in this class adds or removes
        // them later.
        loadHotKeywords();

        // Registered here and removed again on the first attach.
        addOnAttachStateChangeListener(this);
    }

    /**
     * The steps run in this order: a cleared loader reference ends the call silently, null or
     * empty input only shows a toast, and otherwise the keyboard is hidden and the trimmed text
     * goes to the loader.
     */
    final void search(CharSequence keyWord) {
        CategoryLoader listener = listenerRef.get();
        if (listener == null) {
            return;
        }
        // A keyword of only spaces, such as "  ", has length 2 and passes this check, so it
        // reaches the loader as the empty string after trim.
        if (keyWord == null || keyWord.length() == 0) {
            ToastUtil.makeText(R.string.wallpaper_input_search).show();
        } else {
            // Precondition: the page must have been created with an Activity context, or this cast
            // throws ClassCastException.
            Activity parentActivity = (Activity) getContext();
            DisplayUtil.hideSoftInput(parentActivity, DiscoverFindWallpaperPage.this);
            listener.search(keyWord.toString().trim());
        }
    }

    /**
     * 热门搜索关键字的点击事件
     */
    private View.OnClickListener historyClickListener = new LoadMoreListener(this);

    /**
     * Adds one tag TextView per keyword, in the Set's iteration order; a null set leaves the flow
     * empty.
     */
    private void loadHotKeywords() {
        Set<String> hotSearchList = CategoryRepository.getHotKeywords();
        if (hotSearchList == null) {
            return;
        }
        for (String key : hotSearchList) {
            TextView name = new TextView(getContext());
            name.setText(key);
            name.setBackgroundResource(R.drawable.title_bg);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(14));
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.parseColor("#545454"));
            int padding = DisplayUtil.dpToPx(11);
            name.setPadding(padding, 0, padding, 0);
            //tag的宽度不够时，需要重新给宽度，保证最小宽度
            int tagWidth = (int) name.getPaint().measureText(key) + padding * 2;
            FlowLayout.LayoutParams itemParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(32));
            if (tagWidth < DisplayUtil.dpToPx(72)) {
                itemParams = new FlowLayout.LayoutParams(DisplayUtil.dpToPx(72), DisplayUtil.dpToPx(32));
            }
            itemParams.rightMargin = DisplayUtil.dpToPx(11);
            itemParams.bottomMargin = DisplayUtil.dpToPx(10);
            // All tags share the single historyClickListener field, which is created with this
            // page when the instance is initialised.
            name.setOnClickListener(historyClickListener);
            historyFlow.addView(name, itemParams);
        }
    }

    /**
     * 此页面不需要这个方法
     */
    @Override
    public void bindData(WallpaperListResult result) {

    }

    /**
     * 此页面不需要
     */
    @Override
    public void showEmptyState() {
        if (items.isEmpty()) {
        }
    }

    /**
     * Only the search button is handled; any other view id falls through the switch and does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.search_button:
                search(searchInput.getText());
                break;
        }
    }

    /**
     * Removes itself on the first attach, so later attaches do not call it; no other work is done
     * here.
     */
    @Override
    public void onViewAttachedToWindow(View view) {
        removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
