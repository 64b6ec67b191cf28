/*
 * Wallpaper library screen: a ViewPager whose pages map one to one onto WallpaperSource constants,
 * with a scrolling title strip kept in sync through listeners. Pages are created lazily and cached
 * in pageViews; category browsing adds full-screen WallpaperCategory overlays to the root layout,
 * and the back key unwinds them in order. The title bar's right view switches edit mode on the
 * local page, and its Boolean tag holds the current edit state. pickFromGallery opens an image
 * picker, preferring a gallery app, and onActivityResult turns the returned Uri into a file path
 * for the preview activity.
 */
package com.pritatec.launcher.activity;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.BaseWallpaperLayout;
import com.pritatec.launcher.screen.wallpaper.LocalWallpaperGridView;
import com.pritatec.launcher.screen.wallpaper.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.WallpaperGridView;
import com.pritatec.launcher.screen.wallpaper.WallpaperModel;
import com.pritatec.launcher.screen.wallpaper.WallpaperScollerTitle;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;
import com.pritatec.launcher.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observer;

/**
 * 壁纸库activity
 */
public class WallpaperActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The enum Wallpaper source.
     */
    public enum WallpaperSource {
        /**
         * Hot wallpaper source.
         */
        HOT,
        /**
         * Category wallpaper source.
         */
        CATEGORY,
        /**
         * Local wallpaper source.
         */
        LOCAL,
        /**
         * Categorycontent wallpaper source.
         */
        CATEGORYCONTENT
    }

    /**
     * The View pager.
     */
    ViewPager viewPager;
    /**
     * The Scroller title.
     */
    WallpaperScollerTitle scrollerTitle;
    /**
     * Root of the layout; category overlays are added to it and removed from it.
     */
    private RelativeLayout rootLayout;
    private WallpaperCategory topCategory;//分类壁纸总集
    private WallpaperCategory contentCategory;
    /**
     * The Local page.
     */
    LocalWallpaperGridView localPage;
    private String[] categoryTitles;
    /**
     * One slot per title, filled with null in initPages so that set(position) in instantiateItem
     * has an entry to replace.
     */
    private final ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * The Title text view.
     */
    TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the pop_in enter animation applies; finish pairs it with
        // pop_out.
        overridePendingTransition(R.anim.pop_in, 0);
        super.onCreate(savedInstanceState);
        rootLayout = (RelativeLayout) View.inflate(this, R.layout.wallpaper_library, null);
        setContentView(rootLayout);
        initViews();
        initPages();
        initListeners();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.wallpaper_vp_content);
        scrollerTitle = (WallpaperScollerTitle) findViewById(
                R.id.wallpaper_scroller_title);
    }

    private void initPages() {
        categoryTitles = getResources().getStringArray(R.array.wallpaper_lib_scorll_title);
        scrollerTitle.setTitles(categoryTitles);
        // Page count follows the title array, and instantiateItem uses the position as an enum
        // index, so the array may not have more entries than WallpaperSource has constants.
        for (int i = 0; i < categoryTitles.length; i++) {
            pageViews.add(null);
        }
        viewPager.setAdapter(new WallpaperPagerAdapter());
    }

    private void initListeners() {
        viewPager.setOnPageChangeListener(new WallpaperPageChangeListener(
                this));
        scrollerTitle.setPageListener(new WallpaperTabSelectListener(
                this));

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleTextView = (TextView) titleBar.getRightView();
        titleBar.setLeftClickListener(this);
        titleBar.setRightClickListener(this);


        titleTextView.getViewTreeObserver().addOnGlobalLayoutListener(
                new WallpaperLayoutListener(
                        this));
    }

    @Override
    protected void onDestroy() {
        // Only pages that were actually created are in the list, so only those local pages are
        // removed as observers of the shared WallpaperModel.
        for (View view : pageViews) {
            if (view instanceof LocalWallpaperGridView) {
                WallpaperModel.getInstance().deleteObserver(
                        (Observer) view);
            }
        }
        // Clears the shared image cache when the library screen closes.
        ImageLoader.getInstance().clearCache();
        super.onDestroy();
    }

    /**
     * Add category view.
     *
     * @param category the category
     */
    public void addCategoryView(WallpaperItem category) {
        // The top-level category overlay fills the root layout; onBackPressed removes it through
        // dismiss.
        topCategory = new WallpaperCategory(this, category);
        rootLayout.addView(topCategory, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Add content view.
     *
     * @param category the category
     */
    public void addContentView(WallpaperItem category) {
        // The second-level overlay is added above the top one and is removed first on back.
        contentCategory = new WallpaperCategory(this, category);
        rootLayout.addView(contentCategory, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.pop_out);
    }

    @Override
    public void onBackPressed() {
        // Back order: leave edit mode first, then remove the second-level overlay, then dismiss
        // the top overlay, and only then close the activity. The cast requires the tag to already
        // hold a Boolean.
        if ((Boolean) titleTextView.getTag()) {
            if (localPage != null) {
                localPage.exitEditMode(true);
            }
        } else if (contentCategory != null) {//二级页面
            rootLayout.removeView(contentCategory);
            contentCategory = null;
        } else if (topCategory != null) {//分类壁纸一级页面
            // The reference is cleared only when dismiss reports true; otherwise the overlay stays
            // and a later back tries again.
            if (topCategory.dismiss()) {
                topCategory = null;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_title_left) {
            finish();
        } else if (localPage != null) {
            if ((Boolean) titleTextView.getTag()) {
                localPage.exitEditMode(true);
            } else {
                localPage.onItemLongClick(null, null, -1, id);
            }
        }
    }

    private class WallpaperPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return categoryTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the view from the container; the cached view in pageViews is reused
            // when the page comes back.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            if (view == null) {
                // Position picks the source by enum order: 0 HOT, 1 CATEGORY, 2 LOCAL, 3
                // CATEGORYCONTENT. LOCAL gets the editable grid, CATEGORY gets the base layout,
                // and the others get a plain grid.
                WallpaperSource source = WallpaperSource.values()[position];
                if (source == WallpaperSource.LOCAL) {
                    localPage = new LocalWallpaperGridView(
                            WallpaperActivity.this, source);
                    // Links the title bar's right view to the local page for edit mode.
                    localPage.setEditButton(titleTextView);
                    view = localPage;
                } else if (source == WallpaperSource.CATEGORY) {
                    view = new BaseWallpaperLayout(
                            WallpaperActivity.this, source);
                } else {
                    view = new WallpaperGridView(WallpaperActivity.this,
                            source);
                }
                pageViews.set(position, view);
            }

            container.addView(view);
            return view;
        }
    }

    /**
     * Pick from gallery.
     */
    public void pickFromGallery() {

        // Queries every activity that can return an image and pins the intent to the first one
        // whose package or class name contains "gallery", ignoring case. If none match, the intent
        // stays implicit and the system resolves it. If no activity matches at all, nothing is
        // started.
        final String INTENT_APP_GALLERY_KEYWORD = "gallery";
        Intent wallpaperIntent = new Intent(Intent.ACTION_GET_CONTENT);
        wallpaperIntent.setType("image/*");
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(
                wallpaperIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        // Prefer the first activity whose package or class name mentions a gallery
        ResolveInfo galleryResolveInfo = null;

        if (!resolveInfos.isEmpty()) {
            for (ResolveInfo ri : resolveInfos) {
                if (ri.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(
                        INTENT_APP_GALLERY_KEYWORD)
                        || ri.activityInfo.name.toLowerCase(Locale.getDefault()).contains(
                        INTENT_APP_GALLERY_KEYWORD)) {
                    galleryResolveInfo = ri;
                    break;
                }
            }

            if (galleryResolveInfo != null) {
                wallpaperIntent.setComponent(new ComponentName(
                        galleryResolveInfo.activityInfo.packageName,
                        galleryResolveInfo.activityInfo.name));
            }

            wallpaperIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 100; onActivityResult does not check the code and handles any result
            // that carries a data Uri.
            startActivityForResult(wallpaperIntent, 100);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String picturePath = "";
                // On API 19 and later, a document Uri's id such as "image:42" is split at ':' and
                // "42" is looked up as a MediaStore image _ID. An id without a colon is used
                // whole.
                if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(this, uri)) {
                    String wholeID = DocumentsContract.getDocumentId(uri);
                    String[] idParts = wholeID.split(":");
                    String id = idParts.length > 1 ? idParts[1] : wholeID;
                    String[] column = {MediaStore.Images.Media.DATA};
                    String sel = MediaStore.Images.Media._ID + "=?";
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column,
                            sel, new String[]{id}, null);
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            picturePath = cursor.getString(cursor.getColumnIndex(column[0]));
                        }
                        cursor.close();
                    }

                }
                // Fallback, and the only path for non-document Uris: ask the Uri's own provider
                // for the DATA column.
                if (TextUtils.isEmpty(picturePath)) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            picturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        }
                        cursor.close();
                    }
                }

                // If both lookups fail, the result is only logged; otherwise the path is sent to
                // the preview screen under "wallpaper_local".
                if (TextUtils.isEmpty(picturePath)) {
                    StatsReporter.logDebug("wqYuan", String.valueOf("picturePath is NULL"));
                } else {
                    Intent previeIntent = new Intent(this, WallpaperPreviewActivity.class);
                    previeIntent.putExtra("wallpaper_local", picturePath);
                    startActivity(previeIntent);
                }
            }
        }
    }
}
