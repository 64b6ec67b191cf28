/*
 * Lists the user's messages as rows of text. Building the view asks the presenter for them, and
 * each message it gets back arrives through updateMessage. Each row is tagged with its message id
 * and found again by that tag, so a later answer rewrites existing rows instead of adding new
 * ones.
 */
package com.pritatec.launcher.homepage;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.account.RecommendItem;
import com.pritatec.launcher.activity.HomepageActivity;

/**
 * The user's messages from the server, newest as they arrive; a message already listed is
 * shown again in its place.
 */
public class MessagePage extends HomepageBasePage {
    private LinearLayout list;
    private TextView emptyText;

    @Override
    public int getPageId() {
        return R.id.homepage_message;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_message;
    }

    @Override
    protected void onCreateView(View view) {
        view.findViewById(R.id.secondLevelTitleBack).setOnClickListener((View.OnClickListener) activity);
        list = (LinearLayout) view.findViewById(R.id.homepage_message_list);
        emptyText = (TextView) view.findViewById(R.id.homepage_message_empty);
        ((HomepageActivity) activity).getHomepagePresenter().loadMessages();
    }

    public void updateMessage(RecommendItem item) {
        // A message that arrives before the view is built is dropped, not kept for later.
        if (list == null) {
            return;
        }
        TextView row = (TextView) list.findViewWithTag(item.id);
        if (row == null) {
            row = new TextView(activity);
            row.setTag(item.id);
            row.setPadding(0, 12, 0, 12);
            list.addView(row);
        }
        // The server's time is in seconds, and DateFormat reads milliseconds: a time of 60 becomes
        // 60000.
        row.setText(activity.getString(R.string.homepage_message_row, item.title, item.content,
                DateFormat.format("yyyy-MM-dd", item.time * 1000L)));
        // The first message hides the empty note, and nothing on this page shows it again.
        emptyText.setVisibility(View.GONE);
    }
}
