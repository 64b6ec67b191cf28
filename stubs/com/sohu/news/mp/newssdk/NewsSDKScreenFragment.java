// Stand-in for the Sohu news SDK's screen fragment (com.sohu.news.mp.newssdk.NewsSDKScreenFragment),
// which can't be had here: a plain fragment that shows a placeholder text instead of the news feed.
package com.sohu.news.mp.newssdk;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** News screen fragment showing a placeholder where the SDK's news feed would be. */
public class NewsSDKScreenFragment extends Fragment {

    public static NewsSDKScreenFragment instantiateScreenFragment(Context context) {
        return new NewsSDKScreenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("News");
        return placeholder;
    }
}
