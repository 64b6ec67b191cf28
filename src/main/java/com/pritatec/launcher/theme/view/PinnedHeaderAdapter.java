package com.pritatec.launcher.theme.view;

import android.view.View;

/**
 * The adapter of a PinnedHeaderGridView: which header state a position gives (0: the header
 * stays at the top, 1: the next section pushes it up) and how the header shows a position's
 * section.
 */
public interface PinnedHeaderAdapter {
    int getPinnedHeaderState(int position);

    void configurePinnedHeader(View header, int position);

    void resetPinnedHeader(View header);
}
