/*
 * FrameLayout overlay that lists rows from DownloadUris.DOWNLOAD_URI. The constructor inflates the
 * layout and wires the title bar's back button to onClick, which removes the overlay. show queries
 * the rows, appends one TextView per row, then adds the overlay to the container, so each call of
 * show appends the rows again.
 */
package com.pritatec.launcher.market;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.framework.download.DownloadUris;
import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;

/**
 * The market's download list (title bar's right button), laid over the market: every kept market
 * download with its package and state.
 */
class WebChromeClientImpl extends FrameLayout implements View.OnClickListener {
    final ViewGroup container;

    WebChromeClientImpl(Context context, ViewGroup container) {
        super(context);
        this.container = container;
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.market_downloads_view, this, true);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.market_details_title);
        titleBar.setTitle(context.getString(R.string.market_downloads_title));
        titleBar.setLeftClickListener(this);
    }

    /** Lists the downloads and lays the list over the market. */
    void show() {
        LinearLayout list = (LinearLayout) findViewById(R.id.market_downloads_list);
        String[] states = getResources().getStringArray(R.array.market_button);
        Cursor cursor = getContext().getContentResolver().query(DownloadUris.DOWNLOAD_URI,
                new String[] { "ext0", "status" }, "type=? AND column_deleted=?", new String[] { "0", "0" }, "_id DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int status = cursor.getInt(1);
                TextView row = new TextView(getContext());
                // The status picks an index into market_button: 200 gives 2, 190 or 192 gives 1,
                // any other value gives 0. For example, status 192 shows states[1]. Index 3 is
                // never chosen here.
                row.setText(cursor.getString(0) + "  " + states[status == 200 ? 2 : (status == 190 || status == 192) ? 1 : 0]);
                list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.market_download_row)));
            }
            // The cursor is closed after the loop. A null cursor lists nothing, but the overlay is
            // still added.
            cursor.close();
        }
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // Back removes only this overlay and leaves the market beneath it.
        container.removeView(this);
    }
}
