package com.pritatec.launcher.theme.view;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/** The network button of a topic page with nothing found opens the system's network settings. */
class FooterClickListener implements View.OnClickListener {
    final DiscoverFindDetailPage page;

    FooterClickListener(DiscoverFindDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
            v.getContext().startActivity(intent);
        }
    }
}
