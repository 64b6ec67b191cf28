/*
 * Runs on the main looper and turns news loader messages and refresh ticks into gallery updates.
 * Code 2 carries a feed whose first array slot holds the article list, and code 0 reports a
 * failure. MSG_REFRESH drives the half-hour reload cycle. Every change to gallery.items and the
 * adapter notification happen here, on the UI thread.
 */
package com.pritatec.launcher.ui.cardview;

import android.app.AlarmManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

import java.util.ArrayList;

class GalleryHandler extends Handler {
    final GalleryFlow gallery;

    GalleryHandler(GalleryFlow gallery, Looper looper) {
        super(looper);
        this.gallery = gallery;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            // Feed loaded: obj[0] holds the list of articles
            Object[] oo = (Object[]) msg.obj;
            if (oo != null) {
                ArrayList result = (ArrayList) oo[0];
                if (result != null && !result.isEmpty()) {
                    // The list is replaced when it is empty, still starts with a placeholder, or
                    // the result has more than 2 articles; otherwise the result is appended.
                    // Example: 10 articles plus a 2-article result become 12, while a 5-article
                    // result replaces them.
                    if (gallery.items.isEmpty()
                            || gallery.items.get(0) == null
                            || result.size() > 2) {
                        gallery.items.clear();
                    }
                    gallery.items.addAll(result);
                    gallery.adapter.notifyDataSetChanged();
                }
            }
        } else if (msg.what == 0) {
            // Only user-triggered loads show the error toast and stop the spin.
            if (gallery.loadPending) {
                ToastUtil.showToastRes(gallery.getContext(), R.string.content_error)
                        .show();
                gallery.stopRotate();
            }
        } else if (msg.what == GalleryFlow.MSG_REFRESH) {
            // While a touch is in progress, the refresh is retried in three minutes instead of
            // reloading now.
            if (!GalleryFlow.isTouchInCenter) {
                gallery.lastTouchTime = System.currentTimeMillis();
                // A periodic reload counts as a background load, so a failure shows no toast.
                gallery.loadPending = false;
                gallery.newsLoader.requestFeed(gallery.handler, 0, 0, 0);
                sendEmptyMessageDelayed(GalleryFlow.MSG_REFRESH,
                        AlarmManager.INTERVAL_HALF_HOUR);
            } else {
                gallery.handler.sendEmptyMessageDelayed(GalleryFlow.MSG_REFRESH,
                        AlarmManager.INTERVAL_HALF_HOUR / 10);
            }
        }
    }
}
