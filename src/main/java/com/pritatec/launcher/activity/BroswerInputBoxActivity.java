/*
 * Search input screen with a text box. Empty text shows a two-page pager, with hot words on the
 * left page and saved search history on the right; any typed text switches to a live suggestion
 * list. Submitting opens BroswerResultActivity with either a URL or a keyword. Hot words come from
 * a cached JSON response and are cut into pages of seven held in pageItems, which the hot word
 * adapter shares, so paging only refills that list and notifies. History lives in private
 * preferences, newest first, capped at twenty. onCreate registers a Home-key receiver; onDestroy
 * unregisters it and cancels pending requests.
 */
package com.pritatec.launcher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.ui.components.PagedView;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.ui.webview.BroswerPageView;
import com.pritatec.launcher.ui.webview.SuggestionAdapter;
import com.pritatec.launcher.util.SearchHistoryUtil;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.util.UrlUtil;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroswerInputBoxActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener , PagedView.PageChangeListener{
	/**
	 * Read from a boolean resource in onCreate; when true, the hot word page is hidden and never
	 * loaded.
	 */
	private boolean internationalEdition;
    private final String historyPrefName = "broswer_search_history";
    private final String historyFieldName = "broswer_search_history_field";
    /**
     * Upper bound that saveHistory keeps after putting a new entry at the front.
     */
    private final int maxHistorySize = 20;
    List<String> suggestions;
    /**
     * Hot word index passed in the launching intent; setupSystemUi turns it into the page that
     * contains it.
     */
    private int startIndex;
    private SuggestionAdapter historyAdapter;
    SuggestionAdapter tipsAdapter;
    private ListView tipsList;
    private View clearTextButton, rootView; 
    private List<String> hotWords;
    private List<String> searchHistory = new ArrayList<String>();
    private Handler handler = new Handler();
    /**
     * Appended to every parsed hot word; the click handler trims it off again before searching.
     */
    public static String hotWordSeparator = "  ";

    private View clearHistoryButton;

	private ListView historyList;
	private View noHistoryView;
    private ImageView searchButton;
    /**
     * Set in startSearch before launching the result screen and reset in onResume.
     */
    boolean returningFromResult;
    private BroadcastReceiver closeReceiver;

    private View contentView;
    /**
     * Holds the in-flight suggestion request so that a newer keystroke can cancel it.
     */
    private Future<?> suggestFuture;
    /**
     * Base query URL; fetchSuggestions appends the URL-encoded input text.
     */
    private String suggestUrl = ApiUrls.searchSuggestionUrl;	
    BroswerPageView pageView;
    private int pageStart;
    private int pageEnd;
    /**
     * Same list object that HotWordAdapter displays, so pages change by clearing and refilling it,
     * then notifying the adapter.
     */
    private List<String> pageItems = new ArrayList<String>();
    private HotWordAdapter hotWordAdapter;
    private Future<?> pendingFuture;
    private View clearLine;
    /**
     * Underline heights in pixels: 3 for the selected tab, 1 for the other; the same instances are
     * reused on every tab switch.
     */
    private LinearLayout.LayoutParams selectedLineParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            3);
    private LinearLayout.LayoutParams unselectedLineParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            1);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.broswer_inputbox, null);
        // Defaults to 0, the first hot word page.
        startIndex = getIntent().getIntExtra("index", 0);
        setContentView(rootView);
        // Must be read before initViews, which branches on it.
        this.internationalEdition = this.getResources().getBoolean(R.bool.config_isInternationalEdition);
        initViews();

        // Paired with unregisterReceiver in releaseResources.
        closeReceiver = new CloseBroadcastReceiver();
        IntentFilter closeFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS); 
        registerReceiver(closeReceiver, closeFilter);
    }

    private void setupSystemUi() {
    	// Opens on the seven-word page that holds startIndex; for example, index 9 gives start 7
    	// and end 14. If that page runs past the list end (say there are ten words), it falls back
    	// to 0..7.
    	pageStart = (startIndex/7)*7;
    	pageEnd = pageStart + 7;
    	
    	if (hotWords!=null && pageEnd > hotWords.size()) {
    		// if the last page
    		pageStart = 0;
    		pageEnd = 7;
    	}

    	// Refills only when the whole page exists. With fewer than seven words, the list keeps the
    	// page parseHotWords already built.
    	if (hotWords.size() >=  pageStart && hotWords.size() >= pageEnd) {

	    	pageItems.clear();
	    	pageItems.addAll(hotWords.subList(pageStart, pageEnd));
	    	if (hotWordAdapter != null) {
	    		// Null when the hot word list view was not found, in which case there is nothing
	    		// to refresh.
	    		hotWordAdapter.notifyDataSetChanged();
	    	}
    	}
    }
    
    @Override
    public void onResume() {
        // Cleared here and set by startSearch, so it is true only between launching a search and
        // coming back.
        returningFromResult = false;
        
        // A new layout listener is added on every resume.
        pageView.getViewTreeObserver().addOnGlobalLayoutListener(new InputBoxLayoutListener(this));
        super.onResume();
    }

    /**
     * Reloads history from preferences, picks either the list or the empty-state views, then hands
     * the same list to the history adapter.
     */
    final void refreshHistory() {
        searchHistory = loadHistory();
        updateHistoryVisibility(searchHistory);
        historyAdapter.setItems(searchHistory);
    }
    
    /**
     * Null or empty shows the placeholder and hides the clear button, the divider and the list.
     */
    private void updateHistoryVisibility(List<String> searchHistory) {
        if (searchHistory != null && searchHistory.size() > 0) {
            showHistoryList();
        } else {
            showEmptyHistory();
        }
    }

    private void showHistoryList() {
        noHistoryView.setVisibility(View.GONE);
        clearHistoryButton.setVisibility(View.VISIBLE);
        clearLine.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.VISIBLE);
    }

    private void showEmptyHistory() {
        noHistoryView.setVisibility(View.VISIBLE);
        clearHistoryButton.setVisibility(View.GONE);
        clearLine.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
    }

    /**
     * Used when the input is empty: the pager with hot words and history shows, and the clear-text
     * button hides.
     */
    private void showHintContent() {
        contentView.setVisibility(View.VISIBLE);
        clearTextButton.setVisibility(View.GONE);
    }

    /**
     * Used while text is present: the pager hides and the clear-text button shows.
     */
    private void showSuggestionList() {
        contentView.setVisibility(View.GONE);
        clearTextButton.setVisibility(View.VISIBLE);
    }

    private void initViews() {
    	// init pageView
        pageView = (BroswerPageView) findViewById(R.id.inputbox_content_pageView);
    	pageView.setPageChangeListener(this);
        noHistoryView = pageView.inputRightView.findViewById(R.id.inputbox_no_history);
        historyList = (ListView)pageView.inputRightView.findViewById(R.id.inputbox_list);
        clearHistoryButton = pageView.inputRightView.findViewById(R.id.inputbox_clear_history);
        clearLine = pageView.inputRightView.findViewById(R.id.inputbox_clear_line);
        clearHistoryButton.setOnClickListener(this);
        historyAdapter = new SuggestionAdapter(this);
        historyList.setAdapter(historyAdapter);
        tipsList = (ListView) findViewById(R.id.inputbox_tips_list);
        tipsAdapter = new SuggestionAdapter(this);
        tipsList.setAdapter(tipsAdapter);
        tipsList.setOnItemClickListener(this);
        
        historyList.setOnTouchListener(touchListener);
        historyList.setOnItemClickListener(this);

        if (!this.internationalEdition) {
            pageView.inputLeftView.findViewById(R.id.inputbox_search_refresh).setOnClickListener(this);
            // Must run before setupSystemUi, which reads the hotWords and pageItems built here.
            refreshHotWords(null);
            setupSystemUi();
            findViewById(R.id.inputbox_hotsearch_text).setOnClickListener(this);
        } else {
            // hide the hotword box
            findViewById(R.id.inputbox_hotsearch_textLayout).setVisibility(View.GONE);
        }
        
        clearTextButton = findViewById(R.id.btn_inputbox_clear_text);
        clearTextButton.setOnClickListener(this);
        searchButton = (ImageView)findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        inputBox = (EditText)findViewById(R.id.btn_inputbox);
        // The editor action key goes to the search action listener, and every text change reaches
        // onTextChanged.
        inputBox.setOnEditorActionListener(editorActionListener);
        inputBox.addTextChangedListener(this);
        
        contentView = findViewById(R.id.inputbox_content);
        findViewById(R.id.inputbox_searchHistory_text).setOnClickListener(this);
    }

    private void clearHistory() {
        // Wipes the whole preference file, not only the history field, and empties the in-memory
        // list; the caller then switches to the empty view.
        final SharedPreferences prefs = getSharedPreferences(historyPrefName, Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        searchHistory.clear();
    } 

    private List<String> loadHistory() {
        List<String> historyItems = new ArrayList<String>();
        final SharedPreferences prefs = getSharedPreferences(historyPrefName, Context.MODE_PRIVATE);
        String history = prefs.getString(historyFieldName, "");
        historyItems = SearchHistoryUtil.parseHistory(history);
        return historyItems;
    }

    /**
     * A repeated entry moves to the front and the size stays the same. A new entry goes to the
     * front, and once the list exceeds 20, the entry at index 20 (the oldest) is dropped, so 20
     * items remain. The whole list is then written back as one serialized string.
     */
    private void saveHistory(final String input) {
        final SharedPreferences prefs = getSharedPreferences(historyPrefName, Context.MODE_PRIVATE);
        List<String> history = loadHistory();
        if (history == null) {
            history = new ArrayList<String>();
        }
        if(history != null && history.contains(input)){
            history.remove(input);
            history.add(0,input);
        }else{
            history.add(0,input);
            if (history.size() > maxHistorySize) {
                history.remove(maxHistorySize);
            }
        }
        String strHistory = SearchHistoryUtil.serializeHistory(history);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(historyFieldName, strHistory).commit();
    }

    @Override
    public void onClick(final View v) {
        // Dispatches by view id; each of these views was given this listener in initViews.
        switch (v.getId()) {
        case R.id.btn_search:
		    // Blank input does nothing.
		    if (!TextUtils.isEmpty(inputBox.getText())) {
		        startSearch(this, inputBox.getText());
		    }
        	break;
        case R.id.inputbox_search_refresh:
            // hotWords stays null until parseHotWords has run; in that case the toast reports that
            // there is no data.
            if (hotWords != null) {
            	nextHotWordPage();
            } else {
            	ToastUtil.showToastRes(this, R.string.search_not_found_data).show();
            }
            break;
        case R.id.inputbox_clear_history:
            clearHistory();
            showEmptyHistory();
            break;
        case R.id.btn_inputbox_clear_text:
            inputBox.setText("");
            break;
        case R.id.inputbox_hotsearch_text:
            // Highlights the tab first, then scrolls the pager to the matching page.
            selectHotSearchTab();
            pageView.scrollToHotSearch();
        	break;
        case R.id.inputbox_searchHistory_text:
            selectSearchHistoryTab();
            pageView.scrollToHistory();
        	break;
        }
    }
    
    /**
     * Advances by seven and wraps to 0..7 when the next page would pass the end. With 16 words,
     * the pages go 0..7, then 7..14, then back to 0..7, so words 14 and 15 are not reached. With
     * fewer than seven words, the 0..7 page is incomplete and the no-data toast shows instead.
     */
    private void nextHotWordPage() {
    	pageStart += 7;
    	pageEnd += 7;
    	if (pageEnd > hotWords.size()) {
    		// if the last page
    		pageStart = 0;
    		pageEnd = 7;
    	}
    	
    	if (hotWords.size() >= pageStart && hotWords.size() >= pageEnd) {
	    	pageItems.clear();
	    	pageItems.addAll(hotWords.subList(pageStart, pageEnd));
	    	hotWordAdapter.notifyDataSetChanged();
    	} else {
            ToastUtil.showToastRes(this, R.string.search_not_found_data).show();
    	}
    	
    }

    /**
     * Text that UrlUtil.extractUrl finds a URL in is opened directly through the URL extra; any
     * other text is sent as KEYWORD. Either way, the raw input is saved to history. Empty text
     * still opens the result screen, but with no extras and nothing saved.
     */
    public void startSearch(Context context, CharSequence key) {
		Intent broswerResultIntent = new Intent(context, BroswerResultActivity.class);
		if (!TextUtils.isEmpty(key)) {
			String input = key.toString();
			String url = UrlUtil.extractUrl(input);
			if (!TextUtils.isEmpty(url)) {
				broswerResultIntent.putExtra("URL", url);
			} else {
				broswerResultIntent.putExtra("KEYWORD", input);
			}
			saveHistory(input);
		}
		returningFromResult = true;
		context.startActivity(broswerResultIntent);
		overridePendingTransition(R.anim.menu_item_in, 0);
    }

    /**
     * Runs on every change that leaves text: builds the query URL, cancels any request still
     * pending from an earlier keystroke, and starts a new one whose response goes to
     * SuggestionResponseHandler.
     */
    private void fetchSuggestions(String input) {
        String queryUrl = null;
        try {
            queryUrl = suggestUrl + URLEncoder.encode(input, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // if future is running, cancel it
        if (suggestFuture != null) {
            suggestFuture.cancel(true);
            suggestFuture = null;
        } 

        // create and start future to fetch suggestions
        Request request = new Request(queryUrl);
        suggestFuture = HttpClient2.execute(request, new SuggestionResponseHandler(this));
    }

    /**
     * Skipped while the window has no decor view. The window token comes from the given view, and
     * the context is cast to Activity to reach the input service.
     */
    public void hideKeyboard(final Context context, final View view) {
        if (getWindow().peekDecorView() != null) {
            InputMethodManager inputManager = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    EditText inputBox;
    TextView.OnEditorActionListener editorActionListener = new InputSearchActionListener(this);
	View.OnTouchListener touchListener = new InputBoxTouchListener(this);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text restores the hint pager; any other text shows the suggestion area and starts
        // a fetch for the whole current text.
        int textLength = s != null ? s.length() : 0;
        if (textLength == 0) {
            showHintContent();
        } else {
            showSuggestionList();
            fetchSuggestions(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back closes the screen with the pop-out animation and consumes the key; other keys go to
        // the default handling.
        boolean ret = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            overridePendingTransition(0, R.anim.pop_out);
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The keyword comes from whichever list was tapped and is trimmed. A click from any other
        // list leaves it empty, and startSearch then opens the result screen with no extras.
        String keyword = "";
        if (parent == tipsList) {
	        keyword = tipsAdapter.getItem(position).toString().trim();
        }else if(parent == historyList){
        	keyword = historyAdapter.getItem(position).toString().trim();
        }
		startSearch(this, keyword);
    }

    /**
     * Expects an object with status 1 and a hot_words array of objects, each holding hot_word.
     * hotWords is replaced up front, so an empty or malformed response yields an empty list, and a
     * JSON error keeps the words read before it. The first page is then clamped to the list size
     * (4 words give 0..4), and a new adapter over pageItems is bound.
     */
    private void parseHotWords(String response) {
    	StringBuilder words = new StringBuilder();
    	hotWords = new ArrayList<String>();
        try {
        	if (!TextUtils.isEmpty(response)) {
    	        JSONObject obj = new JSONObject(response);
    	        if (obj.has("status") && obj.getInt("status") == 1) {
    	        	if (obj.has("hot_words")) {
    	        		JSONArray words_json = obj.getJSONArray("hot_words");
    	                int len = words_json.length();
    	                for (int i = 0; i < len; i++) {
    	                    JSONObject object = words_json.getJSONObject(i);
    	                    words.append(object.getString("hot_word") + hotWordSeparator);
    	                    hotWords.add(object.getString("hot_word") + hotWordSeparator);
    	                }
    	        	}
    	        }
        	}
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    	pageEnd = 7;
    	if (pageEnd > hotWords.size()) {
    		pageEnd = hotWords.size();
    	}
    	pageStart = 0;
    	pageItems.clear();
    	pageItems.addAll(hotWords.subList(pageStart, pageEnd));
        ListView hotwordList = (ListView)pageView.inputLeftView.findViewById(R.id.inputbox_hotword_list);
        if(hotwordList != null){
        	hotWordAdapter = new HotWordAdapter(this, pageItems);
            hotwordList.setAdapter(hotWordAdapter);
        }
    }

    /**
     * Parses the response cached under the HotWords key of the HotWords preferences.
     */
    private void refreshHotWords(String response) {
        String hotWordsResponse = readCachedHotWords();
        parseHotWords(hotWordsResponse);
    }
    
    private String readCachedHotWords() {
    	SharedPreferences sharedPreferences = getSharedPreferences("HotWords", Context.MODE_PRIVATE);
    	return sharedPreferences.getString("HotWords", "");
    }

    /**
     * Shows the words of the list it is given; the activity passes pageItems, so its rows follow
     * paging.
     */
    class HotWordAdapter extends BaseAdapter implements View.OnClickListener {

        private List<String> words = new ArrayList<String>();
        private Context context;

        @Override
        public Object getItem(int position) {
            return getWord(position);
        }

        public HotWordAdapter(Context context, List<String> words) {
            this.context = context;
            this.words = words;
        }

        @Override
        public int getCount() {
            return words.size();
        }

        public String getWord(int position) {
            return words.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row is inflated once and reused through the tag holder; on reuse, only the text
         * changes.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            String text = getWord(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.broswer_view_content_listitem, null);
                holder.label = (TextView) convertView.findViewById(R.id.broswer_hotword_text1);
                holder.label.setOnClickListener(this);
                
                // nextInt(10)+1 gives 1..10, so 6..10 (half the cases) is blue and 1..5 is red.
                // The colour is fixed when the row is created and stays with the recycled view.
                int randomItem = new Random().nextInt(10) + 1;
                if (randomItem >= 6) {
                	holder.label.setTextColor(getResources().getColor(R.color.search_text_blue));
                } else {
                	holder.label.setTextColor(getResources().getColor(R.color.search_text_red));
                }
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(text);
            return convertView;
        }

        class ViewHolder {
            public TextView label;
        }

        /**
         * Trimming removes the two-space separator before searching, and each click is also logged
         * as an event.
         */
        @Override
        public void onClick(View v) {
            TextView tv = (TextView)v;
            String text = tv.getText().toString().trim();

            if (text != null) {
            	startSearch(context, text);
            	EventTracker.logEventRes(BroswerInputBoxActivity.this, R.string.V100_search_hotnews_click);
            }
        }
    }

    /**
     * The system sends ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey when Home is pressed; the
     * screen finishes then, and other reasons are ignored.
     */
    public class CloseBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){ 
                String reason = intent.getStringExtra("reason"); 
                if (TextUtils.equals(reason, "homekey")){ 
                    finish();
                } 
            } 
        }
    }
    
	@Override
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * The tab highlight follows the pager, but only when the reported index matches the page the
	 * pager is actually on.
	 */
	@Override
	public void onPageChanged(View oldPage, int newIndex) {
		if (newIndex == 0) {
			if (pageView.getCurrentPage() == 0) {
				selectHotSearchTab();
			}
		} else if (newIndex == 1) {
			if (pageView.getCurrentPage() == 1) {
				selectSearchHistoryTab();
			}
		}
	}

	/**
	 * The selected tab gets the show text colour and a 3-pixel underline in the line colour; the
	 * other tab gets the hide colour for both its text and its 1-pixel line.
	 */
	private void selectSearchHistoryTab() {
        ((TextView)this.findViewById(R.id.inputbox_searchHistory_text)).setTextColor(this.getResources().getColor(R.color.search_show_textcolor));
        ((TextView)this.findViewById(R.id.inputbox_searchHistory_line)).setLayoutParams(selectedLineParams);
        ((TextView)this.findViewById(R.id.inputbox_searchHistory_line)).setBackgroundColor(this.getResources().getColor(R.color.search_show_linecolor));
        ((TextView)this.findViewById(R.id.inputbox_hotsearch_text)).setTextColor(this.getResources().getColor(R.color.search_hide_textcolor));
        ((TextView)this.findViewById(R.id.inputbox_hotsearch_line)).setLayoutParams(unselectedLineParams);
        ((TextView)this.findViewById(R.id.inputbox_hotsearch_line)).setBackgroundColor(this.getResources().getColor(R.color.search_hide_textcolor));
	}

	/**
	 * Mirror of selectSearchHistoryTab with the two tabs' roles swapped.
	 */
	private void selectHotSearchTab() {
        ((TextView)this.findViewById(R.id.inputbox_hotsearch_text)).setTextColor(this.getResources().getColor(R.color.search_show_textcolor));
        ((TextView)this.findViewById(R.id.inputbox_hotsearch_line)).setLayoutParams(selectedLineParams);
        ((TextView)this.findViewById(R.id.inputbox_hotsearch_line)).setBackgroundColor(this.getResources().getColor(R.color.search_show_linecolor));
        ((TextView)this.findViewById(R.id.inputbox_searchHistory_text)).setTextColor(this.getResources().getColor(R.color.search_hide_textcolor));
        ((TextView)this.findViewById(R.id.inputbox_searchHistory_line)).setLayoutParams(unselectedLineParams);
        ((TextView)this.findViewById(R.id.inputbox_searchHistory_line)).setBackgroundColor(this.getResources().getColor(R.color.search_hide_textcolor));
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Cancels both pending requests, interrupting them if running, and drops the references. It
     * then releases the drag layer cache for the root view and unregisters the receiver from
     * onCreate.
     */
    private void releaseResources() {
    	if (pendingFuture != null) {
    		pendingFuture.cancel(true);
    	}
    	pendingFuture = null;

    	if (suggestFuture != null) {
    		suggestFuture.cancel(true);
    	}
    	suggestFuture = null;

        DragLayer.releaseCache(rootView);
        unregisterReceiver(closeReceiver);
    }
}
