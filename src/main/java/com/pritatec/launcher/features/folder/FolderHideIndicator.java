/*
 * Shows a full-screen overlay of hidden apps and can lock it behind a password. load() captures a
 * background bitmap and calls updateContent, which either waits for the app list or builds the
 * FolderHideApps child panel. It then either shows the panel with a scale-and-fade animation or
 * first asks for the password. The lock toggle opens an options menu, and dialog callbacks route
 * to create, change or remove password. These store the generated key under "hide_folder_pwd" in
 * AppPref and keep the toggle's selected state in step with it. hide() animates the panel out or
 * calls close(), which detaches the view, recycles the bitmap and clears loaded; the panel's
 * changeCount gates hiding, touch dispatch and refreshes.
 */
package com.pritatec.launcher.features.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ObjectAnimator;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.apps.AppEntry;
import com.pritatec.launcher.apps.HideAppsItemInfo;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dialog.ListDialog;
import com.pritatec.launcher.ui.dialog.PasswordDialogListener;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.ui.dragdrop.DragSource;
import com.pritatec.launcher.ui.popupwindow.OptionsMenu;
import com.pritatec.launcher.ui.popupwindow.OptionsMenuListener;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.CacheKeyGenerator;
import com.pritatec.launcher.util.ToastUtil;

import java.util.ArrayList;

public class FolderHideIndicator extends RelativeLayout implements View.OnClickListener, PasswordDialogListener,
        DragSource, OptionsMenuListener {
    /**
     * Null until setApps delivers a list; updateContent treats null as "not yet available" and
     * only schedules a refresh.
     */
    private ArrayList<HideAppsItemInfo> apps;

    private int backgroundColor;

    /**
     * Created in load(), stretched over the view in onDraw, and recycled both before being
     * replaced in load() and in close().
     */
    private Bitmap backgroundBitmap;

    /**
     * Selected exactly when a password is stored; showPasswordDialog and onClick read this state
     * to decide which dialog or menu items to show.
     */
    private View lockToggle;

    /**
     * Created lazily by updateContent or showPasswordDialog and reused for unlocking as well as
     * setting, changing and removing the lock.
     */
    private ListDialog passwordDialog;

    /**
     * Filled on the first draw only; later draws reuse it while it is non-empty.
     */
    private Rect bounds = new Rect();

    private Launcher launcher;

    /**
     * Holds the CacheKeyGenerator output, not the typed text, so every check generates from the
     * input and compares; null means no lock.
     */
    private String password;
    /**
     * Built once by updateContent and kept as a child across close() and later loads.
     */
    private FolderHideApps hideApps;

    ObjectAnimator animator;

    /**
     * Set by load() and cleared by close(); it stops load() from running twice and makes hide() a
     * no-op when nothing is shown.
     */
    boolean loaded;

    View anchorView;

    /**
     * Field initializers run after the superclass constructor, so getResources() is usable here.
     */
    private int animDuration = getResources().getInteger(
            R.integer.config_mediumAnimTime);

    /**
     * hide() does nothing while this is 1.
     */
    int mode = -1;

    private OptionsMenu optionsMenu;

    public FolderHideIndicator(Context context) {
        this(context, null);
    }

    public FolderHideIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderHideIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The cast requires the layout's root to be this class; inflating also runs onFinishInflate,
     * which sets launcher, lockToggle and password, so the plain constructors leave those null.
     */
    public static FolderHideIndicator inflate2(Context context) {
        return (FolderHideIndicator) LayoutInflater.from(context).inflate(
                R.layout.folder_hide_indicator, null);
    }

    /**
     * Only builds an event when accessibility is enabled; onInitializeAccessibilityEvent fills in
     * this view's source details before the text is added.
     */
    private void announce(int eventType, String text) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent accessibilityEvent = AccessibilityEvent
                    .obtain(eventType);
            onInitializeAccessibilityEvent(accessibilityEvent);
            accessibilityEvent.getText().add(text);
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        }
    }

    /**
     * Checks run in order: old password empty, old password wrong, new password empty, new
     * password shorter than three characters; each failure shows a toast and leaves the dialog
     * open, so "ab" is rejected and "abc" accepted.
     */
    private void changePassword(String oldPwd, String newPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil
                    .makeText(R.string.hide_toast_pwd_input)
                    .show();
        }

        else {
            CacheKeyGenerator parser = new CacheKeyGenerator();
            // Only the generated form is stored, so the old input must be generated the same way
            // before comparing.
            String old = parser.generate(oldPwd);
            if (!old.equals(password)) {
                ToastUtil
                        .makeText(R.string.hide_toast_pwd_error)
                        .show();
            }

            else if (TextUtils.isEmpty(newPwd)) {
                ToastUtil
                        .makeText(R.string.hide_toast_new_pwd_input)
                        .show();
            }

            else if (newPwd.length() < 3) {
                ToastUtil
                        .makeText(R.string.hide_toast_pwd_length_error)
                        .show();
            }

            else {
                String newPswdStr = parser.generate(newPwd);
                // Writing to AppPref is what lets onFinishInflate restore the lock the next time
                // this view is inflated.
                AppPref.getInstance().putString("hide_folder_pwd", newPswdStr);
                password = newPswdStr;
                lockToggle.setSelected(true);
                ToastUtil
                        .makeText(R.string.hide_toast_changepwd_succeed)
                        .show();
                // The dialog is dismissed only on success, so the user can retry after any toast.
                passwordDialog.dismiss();
                EventTracker.logEventRes(getContext(),R.string.f778_hide_pwd_module_hiddencamp_change_dialog_ok);
            }
        }
    }

    /**
     * Needs only the current password; a wrong or empty one leaves the stored key untouched.
     */
    private void removePassword(String oldPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil
                    .makeText(R.string.hide_toast_pwd_input)
                    .show();
        }

        else {
            CacheKeyGenerator parser = new CacheKeyGenerator();
            String old = parser.generate(oldPwd);
            if (!old.equals(password)) {
                ToastUtil
                        .makeText(R.string.hide_toast_pwd_error)
                        .show();
            }

            else {
                // Removing the key makes the next onFinishInflate read null and leave the toggle
                // unselected.
                AppPref.getInstance().removeKey("hide_folder_pwd");
                password = null;
                lockToggle.setSelected(false);
                ToastUtil
                        .makeText(R.string.hide_toast_cancel_lock_succeed)
                        .show();
                passwordDialog.dismiss();
                EventTracker.logEventRes(getContext(),R.string.f778_hide_pwd_module_hiddencamp_cancellock_dialog_ok);
            }
        }
    }
    /**
     * Validates in order: empty, shorter than three characters, empty confirmation, confirmation
     * mismatch; only then is the generated key stored and the toggle selected.
     */
    private void createPassword(String newPwd, String confirm) {
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil
                    .makeText(R.string.hide_toast_pwd_input)
                    .show();
        } else if (newPwd.length() < 3) {
            ToastUtil
                    .makeText(R.string.hide_toast_pwd_length_error)
                    .show();
        }

        else if (TextUtils.isEmpty(confirm)) {
            ToastUtil
                    .makeText(R.string.hide_toast_new_pwd_confirm)
                    .show();
        }

        else if (!newPwd.equals(confirm)) {
            ToastUtil
                    .makeText(R.string.hide_toast_new_pwd_notconfirm)
                    .show();
        }

        else {
            CacheKeyGenerator parser = new CacheKeyGenerator();
            String newPswdStr = parser.generate(newPwd);
            AppPref.getInstance().putString("hide_folder_pwd", newPswdStr);
            password = newPswdStr;
            lockToggle.setSelected(true);
            passwordDialog.dismiss();
            EventTracker.logEventRes(getContext(),R.string.f777_hide_pwd_module_hiddencamp_setlock_dialog_ok);
        }
    }

    /**
     * Starts the panel at zero scale and alpha and animates all three to 1 around the pivot set in
     * updateContent (mid-width, 30% of screen height). A hardware layer is built first, and the
     * start is posted to the message queue.
     */
    private void animateIn() {
        hideApps.setScaleX(0);
        hideApps.setScaleY(0);
        hideApps.setAlpha(0);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(
                "alpha",
                new float[] { 1 });
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat(
                "scaleX",
                new float[] { 1 });
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat(
                "scaleY",
                new float[] { 1 });
        animator = ObjectAnimator.ofPropertyValuesHolder(hideApps, new PropertyValuesHolder[] { holder2, holder3, holder4 });
        animator.addListener(new ShowAnimationListener(this));
        animator.setDuration(animDuration);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        buildLayer();
        post(new ShowAnimationStarter(this, animator));
    }

    /**
     * With no list yet it only posts a refresh with clearPadding true; setApps later calls this
     * again once loaded. Otherwise it creates the panel the first time, filling the parent below
     * folder_light_indicator.
     */
    private void updateContent() {
        if (apps == null) {
            refreshAsync(true);
        } else {
            refreshAsync(false);
            if (hideApps == null) {
                hideApps = FolderHideApps.inflate(launcher);
                hideApps.setFolderHint(findViewById(R.id.hint));
                hideApps.setDragController(launcher.getDragController());
                hideApps.setPivotX(DisplayUtil.getScreenWidth() * 0.5f);
                hideApps.setPivotY(DisplayUtil.getScreenHeight() * 0.3f);
                hideApps.setHideIndicator(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.BELOW, R.id.folder_light_indicator);
                addView(hideApps, lp);
            }

            // Without a password the items are shown at once; with one, the panel stays empty
            // until unlock() gets matching input.
            if (TextUtils.isEmpty(password)) {
                hideApps.setItems(apps);
                animateIn();
            } else {
                if (passwordDialog == null) {
                    passwordDialog = new ListDialog(getContext());
                    passwordDialog.setListener(this);
                }
                passwordDialog.setTitle(R.string.hide_toast_pwd_input);
                passwordDialog.showPasswordInput();
            }
        }
    }

    @Override
    public void onCloseRequested() {
        hide(true);
    }

    /**
     * When locked, newOld 0 picks the change dialog and any other value picks cancel-lock; when
     * unlocked, newOld is ignored and the set-lock dialog is shown. Change and set pass 2 and
     * cancel passes 1, the number of strings onDialogOption reads for each id.
     */
    @Override
    public void showPasswordDialog(int newOld) {
        if (passwordDialog == null) {
            passwordDialog = new ListDialog(getContext());
            passwordDialog.setListener(this);
        }
        if (lockToggle.isSelected()) {
            if (newOld == 0) {
                passwordDialog.setTitle(R.string.hide_dialog_changepwd_title);
                passwordDialog.setContent(
                        R.id.hide_dialog_change_pwd, 2,
                        getResources().getStringArray(R.array.change_pwd_items));
            } else {
                passwordDialog.setTitle(R.string.hide_dialog_cancellock_title);
                passwordDialog.setContent(
                        R.id.hide_dialog_cancel_lock, 1,
                        getResources().getStringArray(
                                R.array.cancel_lock_items));
            }
        } else {
            passwordDialog.setTitle(R.string.hide_dialog_setlock_title);
            passwordDialog.setContent(R.id.hide_dialog_set_lock,
                    2,
                    getResources().getStringArray(R.array.set_lock_items));
            EventTracker.logEventRes(getContext(),R.string.f776_hide_pwd_module_hiddencamp_setlock_dialog);
        }
        passwordDialog.show();
    }

    /**
     * The content id set in showPasswordDialog picks the handler; any other id is ignored.
     */
    @Override
    public void onDialogOption(int id, String[] strings) {
        switch (id) {
            case R.id.hide_dialog_change_pwd:
                changePassword(strings[0], strings[1]);
                break;
            case R.id.hide_dialog_cancel_lock:
                removePassword(strings[0]);
                break;
            case R.id.hide_dialog_set_lock:
                createPassword(strings[0],strings[1]);
                break;
        }
    }

    public void onDragEnter(View v, DropTarget.DragObject dragInfo, boolean fromContent,
                            boolean fromHome) {
    }

    /**
     * Only the panel's folder receives the item; the apps list is left as it is.
     */
    public void addApp(HideAppsItemInfo info) {
        if (hideApps != null && hideApps.folder != null)
            hideApps.folder.add((ItemInfo) info);
    }

    /**
     * On a match the items are set before the dialog closes and the panel animates in, so the
     * animation shows filled content.
     */
    @Override
    public void unlock(String input) {
        if (TextUtils.isEmpty(input)) {
            ToastUtil
                    .makeText(R.string.hide_toast_pwd_input)
                    .show();
        }

        else {
            CacheKeyGenerator parser = new CacheKeyGenerator();
            String old = parser.generate(input);
            if (!old.equals(password)) {
                ToastUtil
                        .makeText(R.string.hide_toast_pwd_error)
                        .show();
            }

            else {
                hideApps.setItems(apps);
                passwordDialog.dismiss();
                animateIn();
                EventTracker.logEventRes(getContext(),R.string.f775_hide_pwd_module_hiddencamp_enter_howtocome_dialog);
            }
        }
    }

    /**
     * For each entry, scans apps for the first item with an equal key and removes it. The break
     * stops the loop before appsCount, now one too large, can index past the end. Entries with no
     * match are skipped, and nothing happens while apps is null.
     */
    public void removeApps(ArrayList<AppEntry> appEntries) {
        if (apps != null) {
            for (AppEntry ai : appEntries) {
                int appsCount = apps.size();
                for (int i = 0; i < appsCount; i++) {
                    if (apps.get(i).getKey().equals(ai.getKey())) {
                        HideAppsItemInfo info = apps.remove(i);
                        if (hideApps != null && hideApps.folder != null) {
                            hideApps.removeItem(info);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Posting defers the refresh until the current message finishes on the UI thread.
     */
    public void refreshAsync(boolean clearPadding) {
        post(new RefreshRunnable(this, clearPadding));
    }

    /**
     * Runs once per loaded cycle; close() resets loaded so the next call takes a fresh background.
     */
    public void load() {
        if (!loaded) {
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            backgroundBitmap = launcher.getBackgroundProvider().createBackgroundBitmap();
            updateContent();
            loaded = true;
        }
    }

    public void refreshApps(ArrayList<AppEntry> appInfos) {
        if (hideApps != null && hideApps.folder != null)
            hideApps.updateAppEntries(appInfos);
    }

    /**
     * First dismisses any open dialog or menu. While the panel has pending changes (changeCount
     * above zero) nothing more happens. Otherwise, with a panel and isDispatch true it animates
     * out; without either it closes at once.
     */
    public void hide(boolean isDispatch) {
            if(loaded && mode != 1){
                if (passwordDialog != null && passwordDialog.isShowing()){
                    passwordDialog.dismiss();
                }
                if(optionsMenu!=null&&optionsMenu.isShowing()){
                    optionsMenu.dismiss();
                }
            if (hideApps == null || hideApps.changeCount <= 0) {
                if (hideApps != null && isDispatch) {
                    PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("alpha", new float[] { 0 });
                    PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleX", new float[] { 0 });
                    PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("scaleY", new float[] { 0 });
                    animator = ObjectAnimator.ofPropertyValuesHolder(hideApps, new PropertyValuesHolder[] { holder2, holder3, holder4 });
                    animator.addListener(new HideAnimationListener(this));
                    animator.setDuration(animDuration);
                    setLayerType(LAYER_TYPE_HARDWARE, null);
                    buildLayer();
                    post(new HideAnimationStarter(this, animator));
                } else {
                    close();
                }
            }
        }
    }

    /**
     * update is true only when no list was held before, so only the first delivery can trigger
     * updateContent. Each call lowers changeCount and refreshes once it reaches zero or below:
     * from 2 a call leaves 1 with no refresh, and the next call clamps to 0 and refreshes.
     */
    public void setApps(ArrayList<HideAppsItemInfo> apps) {
        boolean update = (this.apps == null);
            this.apps = apps;
        if (hideApps != null) {
            hideApps.changeCount--;
            if (hideApps.changeCount <= 0) {
                hideApps.changeCount = 0;
                refreshAsync(false);
            }
        }
        // Skipped before load(); load() itself calls updateContent, which then sees the list
        // delivered earlier.
        if (loaded && update) {
            updateContent();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallow touches while the hidden apps panel still has pending work.
        if (hideApps != null && hideApps.changeCount > 0) {
            // Returning true consumes the event without passing it to any child.
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * This view is only a drag source; it never accepts drops.
     */
    public boolean isDropEnabled() {
        return false;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject dragObject, boolean isFlingToDelete,
                                boolean success) {
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /**
     * Assumes the parent, when attached, is a DragLayer. Recycles the background, unbinds the
     * panel, clears an overlay flag on the launcher, and resets loaded so load() can run again.
     */
    protected void close() {
        DragLayer parent = (DragLayer) getParent();
        if (parent != null) {
            parent.removeView(this);
            parent.requestFocus();
            parent.requestLayout();
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = null;
        if (hideApps != null)
            hideApps.unbind();
        launcher.getOverlayController().clearFlag(16);
        loaded = false;
    }

    public ArrayList<HideAppsItemInfo> getApps() {
        return apps;
    }

    /**
     * The menu is built once with the launcher and its listener, then refilled on every click
     * according to whether the lock is set.
     */
    @Override
    public void onClick(View v) {
        if(optionsMenu==null){
            optionsMenu=new OptionsMenu(launcher);
            optionsMenu.setListener(this);
        }
        if (v.isSelected()) {
            optionsMenu.setItems(getResources().getStringArray(R.array.lock_mode),null);
        }
        else{
            optionsMenu.setItems(getResources().getStringArray(R.array.set_lock_mode),null);
        }
        optionsMenu.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * The bitmap is stretched into bounds, which extends below the view by the top padding, and
     * the mask colour is painted over it. Because bounds is kept after the first draw, later size
     * changes do not resize it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds.isEmpty()) {
            bounds.set(0, 0, getWidth(), getHeight() + getPaddingTop());
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            canvas.drawBitmap(backgroundBitmap, null, bounds, null);
        }
        canvas.drawColor(backgroundColor);
    }

    /**
     * The context must be a Launcher. Giving the layout a transparent colour background clears the
     * default no-draw flag of a ViewGroup, so onDraw runs.
     */
    @Override
    protected void onFinishInflate() {
        launcher = (Launcher) getContext();
        backgroundColor = getResources().getColor(R.color.mask_bg);
        setBackgroundColor(0);
        lockToggle = findViewById(R.id.lock);
        lockToggle.setOnClickListener(this);
        // The toggle is selected exactly when a stored key exists.
        password = AppPref.getInstance().getString("hide_folder_pwd", null);
        lockToggle.setSelected(!(password == null));
        super.onFinishInflate();
    }

    /**
     * Consumes every touch that reaches this view, so nothing beneath the overlay receives it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
