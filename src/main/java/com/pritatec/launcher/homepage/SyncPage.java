/*
 * Shows one row per sync type with its count and whether it is done, from state kept in three
 * arrays indexed by type. Building the view draws the stored state and then starts a sync on the
 * activity's controller. The controller's answers come back through updateState and
 * updateProgress. Both ignore any type outside 0 to 2, and before the view exists they only store
 * values, which the next onCreateView draws.
 */
package com.pritatec.launcher.homepage;

import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.HomepageActivity;

/**
 * Sync of the user's data with the server: for each type (0 uploads, 1 traces, 2 messages) how
 * many the server holds and whether that type is done.
 */
public class SyncPage extends HomepageBasePage {
    private static final int[] LABELS = { R.string.sync_type_uploads, R.string.sync_type_traces,
            R.string.sync_type_messages };
    /**
     * The order of LABELS fixes the type numbers: 0 uploads, 1 traces, 2 messages.
     */
    private final TextView[] rows = new TextView[LABELS.length];
    private final long[] counts = new long[LABELS.length];
    private final boolean[] done = new boolean[LABELS.length];

    @Override
    public int getPageId() {
        return R.id.homepage_sync;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_sync;
    }

    @Override
    protected void onCreateView(View view) {
        view.findViewById(R.id.secondLevelTitleBack).setOnClickListener((View.OnClickListener) activity);
        rows[0] = (TextView) view.findViewById(R.id.sync_uploads);
        rows[1] = (TextView) view.findViewById(R.id.sync_traces);
        rows[2] = (TextView) view.findViewById(R.id.sync_messages);
        for (int type = 0; type < rows.length; type++) {
            showRow(type);
        }
        ((HomepageActivity) activity).getSyncController().startSync();
    }

    private void showRow(int type) {
        if (type >= 0 && type < rows.length && rows[type] != null) {
            // For example, type 1 with count 12 and done false shows the traces label, 12 and the
            // running word, in the sync_row format.
            rows[type].setText(activity.getString(R.string.sync_row, activity.getString(LABELS[type]), counts[type],
                    activity.getString(done[type] ? R.string.sync_done : R.string.sync_running)));
        }
    }

    public void updateProgress(int type, long nums, boolean completed) {
        if (type >= 0 && type < rows.length) {
            counts[type] = nums;
            done[type] = completed;
            showRow(type);
        }
    }

    public void updateState(int type, boolean completed) {
        if (type >= 0 && type < rows.length) {
            done[type] = completed;
            showRow(type);
        }
    }
}
