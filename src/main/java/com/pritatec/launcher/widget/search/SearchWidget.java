/*
 * Home-screen search bar that shows rotating hot-word suggestions and opens the browser activities
 * on tap. Hot words come from a cached JSON response in shared preferences, or from the network
 * through HotWordsCallback, where handleResponse stores a good response and restarts the rotation.
 * Two runnables on one Handler drive the display: rotateTask cycles the words and refreshTask
 * refetches them. Both are started on attach and removed on detach, together with the connectivity
 * receiver. Touch handling is shared with a FlashlightController, and in the international edition
 * none of the hot-word work runs.
 */
package com.pritatec.launcher.widget.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BroswerInputBoxActivity;
import com.pritatec.launcher.activity.BroswerResultActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.features.touch.FlashlightController;
import com.pritatec.launcher.model.ApiUrls;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchWidget extends LinearLayout implements View.OnClickListener {

    private Launcher launcher;

    private FlashlightController gestureHelper;
    TextView hotWordView;
    /**
     * Index of the next word to show; after each rotation it sits one past the word on screen.
     */
    int hotWordIndex = 0;
    List<String> hotWords;
    Handler handler = new Handler();
    /**
     * Milliseconds between word changes, i.e. 5 seconds.
     */
    int rotateInterval = 5000;
    /**
     * 1000 * 60 * 60 * 3 ms is 10,800,000 ms, so the list is refetched every three hours.
     */
    int refreshInterval = 1000 * 60 * 60 * 3;

    public SearchWidget(Context context) {
        super(context);
        initView();
    }

    public SearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        // The cast requires the widget to live inside the Launcher activity; any other context
        // fails here.
        launcher = (Launcher) getContext();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_search_layout, this);
        view.findViewById(R.id.search_icon).setOnClickListener(this);
        hotWordView = (TextView) view.findViewById(R.id.search_tips);
        hotWordView.setOnClickListener(this);

        gestureHelper = new FlashlightController(this);

        // The flag is stored so the attach and detach hooks can skip all hot-word work in the
        // international edition.
        internationalEdition = getResources().getBoolean(R.bool.config_isInternationalEdition);
        if (!internationalEdition) {
            loadHotWords();
        }
    }

    private boolean internationalEdition;

    /**
     * Starts from the cached response: with cached words the rotation begins at once, otherwise a
     * network fetch is made. refreshTask is posted either way, and its first run fetches
     * immediately.
     */
    private void loadHotWords() {
        hotWords = parseHotWords(readSavedHotWords());
        if (hotWords != null && hotWords.size() > 0) {
            startRotation();
        } else {
            fetchHotWords();
        }

        scheduleRefresh();
    }

    private void scheduleRefresh() {
        // Uses post rather than postDelayed, so the first refresh runs on the next loop turn
        // instead of after three hours.
        handler.post(refreshTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes both looping tasks so they stop reposting, and unregisters the receiver that
        // onAttachedToWindow registered under the same flag.
        if (!internationalEdition) {
            handler.removeCallbacks(rotateTask);
            handler.removeCallbacks(refreshTask);
            getContext().unregisterReceiver(networkReceiver);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!internationalEdition) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(networkReceiver, intentFilter);
            // Removing first keeps a single refresh loop when the view is attached again, or when
            // initView already posted one.
            handler.removeCallbacks(refreshTask);
            scheduleRefresh();
            // The rotation restarts only with a non-empty list, because the rotate task reads an
            // element on every run.
            if (hotWords != null && hotWords.size() > 0) {
                startRotation();
            }
        }
    }

    BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    final void fetchHotWords() {
        // The request runs asynchronously; its result arrives in HotWordsCallback.onSuccess, which
        // calls handleResponse.
        Request req = new Request(ApiUrls.searchHotWordsUrl);
        HttpClient2.execute(req, new HotWordsCallback(this));
    }

    /**
     * Only a response with status 1 and a non-empty hot_words list replaces the cache and the
     * list. Anything else leaves the current words in place.
     */
    void handleResponse(String reponse) {
        try {
            if (!TextUtils.isEmpty(reponse)) {
                JSONObject rootObj = new JSONObject(reponse);
                if (rootObj.has("status") && rootObj.getInt("status") == 1) {
                    if (rootObj.has("hot_words")) {
                        // Parsing the whole response again yields the words with the separator
                        // appended; the raw response, not the list, is what gets cached.
                        List<String> parsed = parseHotWords(reponse);
                        if (parsed != null && parsed.size() > 0) {
                            // The response is saved before the list is swapped, so loadHotWords on
                            // the next start finds it.
                            saveHotWords(reponse);
                            hotWords = parsed;
                            startRotation();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void saveHotWords(String reponse) {
        // commit writes synchronously, storing the raw JSON under the key HotWords in the
        // preferences file HotWords.
        getContext().getSharedPreferences("HotWords", Context.MODE_PRIVATE).edit().putString("HotWords", reponse).commit();
    }

    Runnable rotateTask = new HotWordRotateTask(this);

    Runnable refreshTask = new HotWordRefreshTask(this);

    /**
     * Resets the index and reposts rotateTask so the first word of the new list shows at once;
     * removing pending posts first keeps a single rotation loop.
     */
    private void startRotation() {
        if (handler != null) {
            handler.removeCallbacks(rotateTask);
            hotWordIndex = 0;
            handler.post(rotateTask);
        }
    }

    private String readSavedHotWords() {
        return getContext().getSharedPreferences("HotWords", Context.MODE_PRIVATE).getString("HotWords", "");
    }

    /**
     * Returns null for empty input or malformed JSON, an empty list when status is not 1 or
     * hot_words is missing, and otherwise one entry per array element. Each entry is the hot_word
     * value with BroswerInputBoxActivity.hotWordSeparator appended, e.g. words a and b give a plus
     * separator and b plus separator.
     */
    private List<String> parseHotWords(String reponse) {
        StringBuilder sb = new StringBuilder();
        List<String> hotWords = new ArrayList<String>();
        try {
            if (!TextUtils.isEmpty(reponse)) {
                JSONObject rootObj = new JSONObject(reponse);
                if (rootObj.has("status") && rootObj.getInt("status") == 1) {
                    if (rootObj.has("hot_words")) {
                        JSONArray hotWordArray = rootObj.getJSONArray("hot_words");
                        for (int i = 0; i < hotWordArray.length(); i++) {
                            JSONObject hotWordObj = hotWordArray.getJSONObject(i);
                            sb.append(hotWordObj.getString("hot_word") + BroswerInputBoxActivity.hotWordSeparator);
                            hotWords.add(hotWordObj.getString("hot_word") + BroswerInputBoxActivity.hotWordSeparator);
                        }
                    }
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return hotWords;
    }

    /**
     * Acts only outside workspace edit mode: it starts the activity, plays the pop-in enter
     * animation when the context is an Activity, reloads the word list from the cache and logs the
     * search click.
     */
    private void launchIntent(Intent intent) {
        if (!launcher.getWorkspace().isInEditMode()) {
            getContext().startActivity(intent);
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).overridePendingTransition(R.anim.pop_in, 0);
            }
            hotWords = parseHotWords(readSavedHotWords());
            EventTracker.logEventRes(launcher, R.string.V100_search_click);
        }
    }

    /**
     * Set for 500 ms after a handled click; while it is set, onClick returns at once, which drops
     * double taps.
     */
    boolean clickLocked;

    @Override
    public void onClick(View v) {
        if (clickLocked) {
            return;
        }
        Launcher launcher = (Launcher) getContext();
        // In edit mode a tap only leaves edit mode, and the lock is not taken.
        if (launcher != null && launcher.getWorkspace() != null && launcher.getWorkspace().isInEditMode()) {
            launcher.exitEditMode(true);
            return;
        }
        clickLocked = true;
        Intent intent;

        switch (v.getId()) {
            case R.id.search_icon:
                // A shown hot word goes straight to the results, with its text still carrying the
                // separator suffix from parseHotWords; an empty tip opens the input box instead.
                if (!TextUtils.isEmpty(hotWordView.getText())) {
                    intent = new Intent(getContext(), BroswerResultActivity.class);
                    intent.putExtra("isBackToHome", true);
                    intent.putExtra("KEYWORD", hotWordView.getText().toString());
                } else {
                    intent = new Intent(getContext(), BroswerInputBoxActivity.class);
                }
                launchIntent(intent);
                break;

            case R.id.search_tips:
                intent = new Intent(getContext(), BroswerInputBoxActivity.class);
                // hotWordIndex is one past the word on screen, so minus one gives the shown word's
                // position, e.g. 0 while the index is 1; before any rotation it is -1.
                intent.putExtra("index", hotWordIndex - 1);
                launchIntent(intent);
                break;
        }

        // View.postDelayed clears the lock after 500 ms, even when launchIntent started nothing.
        postDelayed(new ClickUnlockTask(this), 500);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // After a long press the rest of the touch is the widget's own: its children see no tap.
        if (gestureHelper.isActive()) {
            gestureHelper.deactivate();
            return true;
        }
        // DOWN arms the helper, and UP or CANCEL disarms it; returning false lets children keep
        // receiving the gesture unless the helper was already active.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                gestureHelper.activate();
                break;
            }

            case MotionEvent.ACTION_UP: {
                gestureHelper.deactivate();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                gestureHelper.deactivate();
                break;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the widget itself go to the helper, whose result decides whether the
        // widget consumes them.
        return gestureHelper.onTouchEvent(event);
    }
}
