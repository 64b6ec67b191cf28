/*
 * Runs a holder's callback on the AsyncTask background thread, then its secondCallback on the UI
 * thread with the same holder.
 */
package com.pritatec.launcher;

import android.os.AsyncTask;

class ItemLoadTask extends AsyncTask<BitmapHolder, Void, BitmapHolder>{

    int count;
    int page;

    @Override
    protected BitmapHolder doInBackground(BitmapHolder... params) {
        return loadItems(params);
    }
    @Override
    protected void onPostExecute(BitmapHolder result) {
        onItemsLoaded(result);
    }

    protected BitmapHolder loadItems(BitmapHolder... params) {
        // Only a single holder is accepted; any other count returns null and skips the first
        // callback.
        if (params.length != 1) {
            return null;
        } else {
            params[0].callback.onResult(this, params[0]);
            return params[0];
        }
    }

    protected void onItemsLoaded(BitmapHolder bitmaps) {
        bitmaps.secondCallback.onResult(this, bitmaps);
    }

    void setPage(int page) {
        this.page = page;
    }
}
