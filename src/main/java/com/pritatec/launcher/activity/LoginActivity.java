/*
 * Runs sign-in, registration and password recovery as pages stacked inside one activity. onCreate
 * picks the start: a find-password page with no root when ToFindPassword is set, otherwise a
 * welcome root with an optional register page on top. Login and register requests are themselves
 * pushed as pages. Result methods look up a page by id and post the UI change through
 * runOnUiThread, so they can be called from a background thread.
 */
package com.pritatec.launcher.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pritatec.launcher.R;
import com.pritatec.launcher.account.FindPasswordPage;
import com.pritatec.launcher.account.LoginManager2;
import com.pritatec.launcher.account.LoginPage;
import com.pritatec.launcher.account.LoginRequest;
import com.pritatec.launcher.account.RegisterPage;
import com.pritatec.launcher.account.RegisterRequest;
import com.pritatec.launcher.account.WelcomePage;
import com.pritatec.launcher.model.LauncherPage;
import com.pritatec.launcher.ui.dialog.LoadingDialog;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Set once from the intent; in this mode no welcome root exists, so back and handleBack finish
     * the activity instead of going to another page.
     */
    public boolean findPasswordMode;
    private LoadingDialog loadingDialog;
    private LoginManager2 loginManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Created in attachBaseContext, before onCreate, so it exists before any page is added; it
        // is released in onDestroy.
        loginManager = new LoginManager2(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findPasswordMode = getIntent().getBooleanExtra("ToFindPassword", false);
        if (findPasswordMode){
            FindPasswordPage findPasswordPage = new FindPasswordPage();
            addPage(findPasswordPage);
            showPageAndLock(findPasswordPage);
        }else {
            WelcomePage welcomePage = new WelcomePage();
            setRootPage(welcomePage);
            if (getIntent().getBooleanExtra("ToRegister", false)) {
                RegisterPage registerPage = new RegisterPage();
                addPage(registerPage);
                showPageAndLock(registerPage);
            }
        }
    }

    @Override
    protected void onDestroy() {
        loginManager.release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // A loading dialog still showing when the activity was stopped is dismissed when the user
        // comes back.
        dismissLoadingDialog();
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // The find-password page is the first page in this mode, so back on it finishes the
        // activity instead of popping.
        if (findPasswordMode && pageStack.peekLast().getPageId() == R.id.findPassword){
            finish();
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

    public void handleBack(){
        if (findPasswordMode){
            finish();
        }else {
            // In normal mode it goes back to the login page and drops every page above it.
            backToPage(R.id.login);
        }
    }

    /**
     * Closes the pages above the one with pageId and takes them off the stack.
     */
    public void backToPage(int pageId) {
        // Pages above are removed from view first, then stack entries are popped until pageId is
        // on top; if no page has that id the loop empties the whole stack.
        removePagesAbove(pageId);
        while (!pageStack.isEmpty() && pageStack.peekLast().getPageId() != pageId) {
            pageStack.removeLast();
        }
    }

    public void showLoginPage() {
        LoginPage loginPage = new LoginPage();
        addPage(loginPage);
        showPageAndLock(loginPage);
    }

    public void showRegisterPage() {
        RegisterPage registerPage = new RegisterPage();
        addPage(registerPage);
        showPageAndLock(registerPage);
    }

    public void showFindPasswordPage() {
        FindPasswordPage findPasswordPage = new FindPasswordPage();
        addPage(findPasswordPage);
        showPageAndLock(findPasswordPage);
    }

    public void requestRegister(String accountName, String password){
        RegisterRequest registerRequest = new RegisterRequest(accountName, password);
        addPage(registerRequest);
        showPageAndLock(registerRequest);
    }

    public void requestLogin(String accountName, String password){
        LoginRequest loginRequest = new LoginRequest(accountName, password);
        addPage(loginRequest);
        showPageAndLock(loginRequest);
    }

    public void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView!=null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showLoadingDialog(){
        // Each call makes a new dialog and replaces the field; touching outside cancels it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }

    public void dismissLoadingDialog(){
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public LoginManager2 getLoginManager() {
        return loginManager;
    }

    public void showRegisterOrFindPassword(int errorType) {
        // errorType 0 goes to the register page and any other value to the find-password page;
        // nothing happens if that page is not in the stack.
        if (errorType==0){
            LauncherPage page = findPageById(R.id.register);
            if (page!=null){
                RegisterPage registerPage = (RegisterPage)page;
                registerPage.handleResult();
            }
        }else {
            LauncherPage page = findPageById(R.id.findPassword);
            if (page!=null){
                FindPasswordPage findPasswordPage = (FindPasswordPage)page;
                findPasswordPage.handleResult();
            }
        }
    }

    public void showPageResult(final int pageId, final int result) {
        final LauncherPage page = findPageById(pageId);
        if (page!=null){
            // The page is looked up on the calling thread; only the UI update runs on the UI
            // thread.
            runOnUiThread(new ShowLoginRunnable(this, page, result));
        }
    }

    public void refreshCurrentPage() {
        final LauncherPage page = pageStack.peekLast();
        if (page!=null){
            runOnUiThread(new LoginUiRunnable(this, page));
        }
    }

    public void showPageMessage(final int pageId, final String data) {
        final LauncherPage page = findPageById(pageId);
        // Messages are shown only when the page with that id is a LoginPage; other page types are
        // ignored.
        if (page!=null&&page instanceof LoginPage){
            runOnUiThread(new ShowErrorRunnable(this, page, data));
        }
    }

    public void showDelayedView(View view, int id) {
        View clearView = view.findViewById(id);
        if (clearView!=null){
            clearView.setVisibility(View.VISIBLE);
            // The view is shown now, and HideViewRunnable is posted on the outer view to run 3000
            // ms later.
            view.postDelayed(new HideViewRunnable(this, clearView), 3000);
        }
    }
}
