/*
 * Sends the trimmed search word to the presenter when the go button is tapped; the presenter's
 * results come back through setItems. Each result set replaces the whole list, so only the latest
 * search is shown.
 */
package com.pritatec.launcher.homepage;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.account.RecommendItem;
import com.pritatec.launcher.activity.HomepageActivity;

import java.util.ArrayList;

/**
 * Searches the user's messages on the server by a word and lists what it found.
 */
public class SearchPage extends HomepageBasePage implements View.OnClickListener {
    private EditText input;
    private LinearLayout list;
    private TextView emptyText;

    @Override
    public int getPageId() {
        return R.id.homepage_search;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_search;
    }

    @Override
    protected void onCreateView(View view) {
        view.findViewById(R.id.secondLevelTitleBack).setOnClickListener((View.OnClickListener) activity);
        input = (EditText) view.findViewById(R.id.homepage_search_input);
        list = (LinearLayout) view.findViewById(R.id.homepage_search_list);
        emptyText = (TextView) view.findViewById(R.id.homepage_search_empty);
        view.findViewById(R.id.homepage_search_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ((HomepageActivity) activity).getHomepagePresenter().search(input.getText().toString().trim());
    }

    /**
     * Needs onCreateView to have run first; before that, list and emptyText are null.
     */
    public void setItems(ArrayList<RecommendItem> items) {
        // Old results are cleared first, so rows do not pile up across searches.
        list.removeAllViews();
        for (RecommendItem item : items) {
            TextView row = new TextView(activity);
            row.setPadding(0, 12, 0, 12);
            row.setText(activity.getString(R.string.homepage_message_row, item.title, item.content,
                    DateFormat.format("yyyy-MM-dd", item.time * 1000L)));
            list.addView(row);
        }
        // The empty note shows only when a search found nothing.
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
