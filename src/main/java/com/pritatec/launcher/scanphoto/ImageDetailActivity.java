/*
 * Shows a swipeable full-screen list of image paths. The list is handed over through the static
 * setImageList before the activity starts, and is saved and restored across recreation. The start
 * page comes from the "showImgPosition" extra or saved state. Paging is delegated to
 * ImagePagerAdapter and PageChangeListener, which both receive this activity. onDestroy drops the
 * static list.
 */
package com.pritatec.launcher.scanphoto;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.util.DisplayUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class ImageDetailActivity extends BaseActivity {

    CommonTitleBar titleBar;
    /**
     * Static so a caller can set it before launch. It is shared by every instance and cleared in
     * onDestroy.
     */
    static ArrayList<String> imageList;
    LinkedList<View> loadedViews = new LinkedList<>();
    int showPosition;
    int imageCount;
    private HackyViewPager viewPager;
    private PagerAdapter pagerAdapter = new ImagePagerAdapter(this);
    private OnPageChangeListener pageChangeListener = new PageChangeListener(this);


    public static void setImageList(ArrayList<String> list, ArrayList<String> temlList) {
        // Only the first list is kept.
        imageList = list;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_rigth_out, R.anim.scale_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the enter animation applies to this opening.
        overridePendingTransition(R.anim.scale_out, R.anim.push_rigth_out);
        super.onCreate(savedInstanceState);
        showPosition = getIntent().getIntExtra("showImgPosition", 0);
        // Saved state overrides both the static list and the intent position, so recreation
        // reopens on the page that was showing.
        if (savedInstanceState != null) {
            imageList = savedInstanceState.getStringArrayList("IMG_ARRAYLIST");
            showPosition =  savedInstanceState.getInt("SHOW_POSITION", 0);
        }
            setContentView(R.layout.activity_image_detail);
            titleBar = (CommonTitleBar) findViewById(R.id.ctb_top_bar);
            titleBar.setAllClickListeners(new TitleBarBackListener(this));
            viewPager = (HackyViewPager) findViewById(R.id.view_pager);
            if (imageList != null) {
                // imageCount stays 0 when no list was set, and the title then reads "(1/0)".
                imageCount = imageList.size();
            }
            // For example, showPosition 2 with 5 images gives the title "(3/5)".
            titleBar.setTitle(getResources().getString(R.string.wallpaper) + "(" + (this.showPosition + 1) + "/" + this.imageCount + ")");
            viewPager.setAdapter(this.pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setOnPageChangeListener(this.pageChangeListener);
            viewPager.setPageMargin(DisplayUtil.dpToPx(5f));
            viewPager.setCurrentItem(showPosition);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static list here means a later launch must call setImageList again.
        imageList = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList("IMG_ARRAYLIST", imageList);
        // The current pager item is saved rather than showPosition, because the user may have
        // swiped since launch.
        outState.putInt("SHOW_POSITION", viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }
}
