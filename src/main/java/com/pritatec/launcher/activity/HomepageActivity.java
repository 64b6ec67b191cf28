/*
 * Hosts the signed-in home screen as a stack of pages, with a HomepageLoader as root and main,
 * sync, message and search pages pushed on demand. The UserInfo from the launching intent is
 * handed to the presenter and the sync controller, and update calls reach a page only when that
 * page is on top of pageStack. A broadcast receiver and an EventBus subscription are set up in
 * onCreate and torn down in onDestroy, and sync events are forwarded to the presenter. Back first
 * closes a full-screen photo opened by showPhoto before normal page navigation takes over.
 */
package com.pritatec.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.account.RecommendItem;
import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.homepage.HomepageLoader;
import com.pritatec.launcher.homepage.HomepagePresenter;
import com.pritatec.launcher.homepage.HomepageSyncController;
import com.pritatec.launcher.homepage.MainPage;
import com.pritatec.launcher.homepage.MessagePage;
import com.pritatec.launcher.homepage.SearchPage;
import com.pritatec.launcher.homepage.SyncPage;
import com.pritatec.launcher.homepage.UserInfoHost;
import com.pritatec.launcher.imageload.ImageLoadCallback;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.imageload.ImageTarget;
import com.pritatec.launcher.model.LauncherPage;
import com.pritatec.launcher.model.SyncEvent;
import com.pritatec.launcher.scanphoto.ScanPhotoImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomepageActivity extends BaseFragmentActivity implements View.OnClickListener, UserInfoHost {
    private UserInfo userInfo;
    private HomepagePresenter homepagePresenter;
    private HomepageLoader homepageLoader;
    private HomepageSyncController syncController;
    /**
     * Non-null only while a photo opened by showPhoto is on screen; onBackPressed uses it to
     * decide whether back closes the photo or goes back a page.
     */
    ScanPhotoImageView photoView;
    /**
     * Set only when the activity starts straight on the message page; updateMessage then sends to
     * this instance directly instead of checking the top of the stack.
     */
    private MessagePage messagePage;
    private BroadcastReceiver syncReceiver = new HomepageReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("action_CLEAR_SESSION");
        // Must stay paired with unregisterReceiver in onDestroy, which throws
        // IllegalArgumentException for a receiver that is not registered.
        registerReceiver(syncReceiver, intentFilter);
        EventBus.getDefault().register(this);
        homepagePresenter = new HomepagePresenter(this);
        syncController = new HomepageSyncController(this);
        // The same UserInfo reference is passed to the presenter and the controller;
        // updateUserInfo later changes this object in place with copyField rather than replacing
        // it.
        userInfo = (UserInfo)getIntent().getSerializableExtra("intent_data_user_info");
        homepagePresenter.setUserInfo(userInfo);
        syncController.setUserInfo(userInfo);
        homepageLoader = new HomepageLoader();
        homepageLoader.setUserIcon(getIntent().getStringExtra("intent_data_load_usericon"));
        // The loader is the root page; the intent flags may then push a sync page or a message
        // page on top of it.
        setRootPage(homepageLoader);
        // ToSyncPage wins when both flags are set; ToMessagePage is only checked when ToSyncPage
        // is absent.
        if (getIntent().getBooleanExtra("ToSyncPage", false)) {
            SyncPage syncPage = new SyncPage();
            addPage(syncPage);
            showPageAndLock(syncPage);
        } else {
            if (getIntent().getBooleanExtra("ToMessagePage", false)){
                messagePage = new MessagePage();
                addPage(messagePage);
                showPageAndLock(messagePage);
            }
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        homepagePresenter.release();
        unregisterReceiver(syncReceiver);
        super.onDestroy();
    }

    public void showMainPage() {
        MainPage mainPage = new MainPage();
        addPage(mainPage);
        showPageAndLock(mainPage);
    }

    public void showSyncPage() {
        SyncPage syncPage = new SyncPage();
        addPage(syncPage);
        showPageAndLock(syncPage);
    }

    public void showMessagePage() {
        MessagePage messagePage = new MessagePage();
        addPage(messagePage);
        showPageAndLock(messagePage);
    }

    public void showSearchPage() {
        SearchPage searchPage = new SearchPage();
        addPage(searchPage);
        showPageAndLock(searchPage);
    }

    /**
     * 更新同步页面数据
     */
    public void updateSyncPage(int type, long nums, boolean completed) {
        LauncherPage curPageView;
        // Progress reaches a SyncPage only while it is the top page; updates that arrive while
        // another page is on top are dropped.
        curPageView = pageStack.peekLast();
        if (curPageView instanceof SyncPage) {
            SyncPage syncPage = (SyncPage)curPageView;
            syncPage.updateProgress(type, nums, completed);
        }
    }

    /**
     * 更新同步状态
     */
    public void updateSyncState(int type, boolean completed) {
        LauncherPage curPageView;
        curPageView = pageStack.peekLast();
        if (curPageView instanceof SyncPage) {
            SyncPage syncPage = (SyncPage)curPageView;
            syncPage.updateState(type, completed);
        }
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        // Copies fields into the existing object so every holder of the reference sees the new
        // values, then refreshes the loader, and the main page too if it is on top.
        this.userInfo.copyField(userInfo);
        homepageLoader.refreshUserInfo();
        LauncherPage curPageView;
        curPageView = pageStack.peekLast();
        if (curPageView instanceof MainPage) {
            MainPage mainPage = (MainPage)curPageView;
            mainPage.refreshUserInfo();
        }
    }


    public HomepagePresenter getHomepagePresenter() {
        return homepagePresenter;
    }

    public HomepageSyncController getSyncController() {
        return syncController;
    }

    @Override
    public void onBackPressed() {
        if (photoView !=null){
            ViewParent viewParent = photoView.getParent();
            if (viewParent != null){
                ((ViewGroup)viewParent).removeView(photoView);
            }
            photoView = null;
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.secondLevelTitleBack:
                onBackPressed();
                break;
        }
    }

    /**
     * 更新消息
     */
    public void updateMessage(RecommendItem todoInfo) {
        // When the activity opened on the message page, that page gets updates even if another
        // page is above it; otherwise only a MessagePage on top receives them.
        if (messagePage==null){
            LauncherPage curPageView;
            curPageView = pageStack.peekLast();
            if (curPageView instanceof MessagePage) {
                MessagePage messagePage = (MessagePage)curPageView;
                messagePage.updateMessage(todoInfo);
            }
        }else {
            messagePage.updateMessage(todoInfo);
        }
    }

    public void updateMessageList(ArrayList<RecommendItem> list) {
        LauncherPage curPageView;
        curPageView = pageStack.peekLast();
        // Search results go only to a SearchPage on top of the stack; otherwise the list is
        // ignored.
        if (curPageView instanceof SearchPage) {
            SearchPage searchPage = (SearchPage)curPageView;
            searchPage.setItems(list);
        }
    }

    public void refreshLoader() {
        if (homepageLoader!=null){
            homepageLoader.refresh();
        }
    }

    public void showPhoto(ImageTarget iconRequest) {
        photoView = new ScanPhotoImageView(this);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setBackgroundColor(getResources().getColor(2131558440));
        // The avatar is loaded from the path ImageLoader gives for the cached copy of
        // userInfo.avatar_url, using the FILE source rather than the URL itself.
        String iconPath = ImageLoader.getInstance().getCachePath(iconRequest, userInfo.avatar_url);
        ImageLoader.getInstance().loadWithScheme(photoView, iconPath, ImageLoader.ImageSource.FILE);
        // Added full size over the content view, so it covers the pages until back removes it;
        // taps on the photo go to PhotoTapListener.
        getContentView().addView(photoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        photoView.setOnPhotoTapListener(new PhotoTapListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncEvent event) {
        // 必须要有一个方法接收事件
        homepagePresenter.handleSyncEvent();
    }
}
