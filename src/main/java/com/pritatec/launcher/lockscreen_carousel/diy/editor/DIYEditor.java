/*
 * Builds the DIY lock screen editor page inside a container that must belong to a
 * DIYLockScreenActivity, and wires the panel, the text input and the buttons back to this object.
 * Typing goes from the input through DIYTextWatcher into onInputChanged and onto the panel's
 * selected text. Selecting a text on the panel goes the other way, through onTextViewSelected into
 * the input. attach must run before setBitmap, loadTexts or any click, because all of them use the
 * activity and the views it looks up. save draws the panel into a new bitmap and hands it, the
 * bare picture and the info of each text to the activity's loader.
 */
package com.pritatec.launcher.lockscreen_carousel.diy.editor;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.ScanSinglePhotoActivity;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.lockscreen_carousel.diy.DIYLockScreenActivity;
import com.pritatec.launcher.lockscreen_carousel.diy.DIYPanelView;
import com.pritatec.launcher.lockscreen_carousel.diy.DIYTextView;
import com.pritatec.launcher.lockscreen_carousel.diy.info.DIYTextInfo;
import com.pritatec.launcher.model.LauncherPage;
import com.pritatec.launcher.util.DisplayUtil;

import java.util.ArrayList;

/**
 * The carousel's DIY lock screen editor page: the picture with its texts, a line to write the
 * selected text, buttons to add a text and pick another picture, and the save button in the title
 * bar.
 */
public class DIYEditor implements LauncherPage, DIYPanelCallback, View.OnClickListener {

    private DIYLockScreenActivity activity;
    private View content;
    DIYPanelView panel;
    private EditText input;
    private View bottomBar;
    private Bitmap source;

    @Override
    public int getPageId() {
        // The id comes from the class, so every DIYEditor instance reports the same page id.
        return getClass().hashCode();
    }

    @Override
    public void attach(ViewGroup container) {
        Context context = container.getContext();
        // Unwraps ContextWrapper layers until the activity turns up; if the chain holds no
        // DIYLockScreenActivity, the cast fails once it reaches a context that is no
        // ContextWrapper.
        while (!(context instanceof DIYLockScreenActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (DIYLockScreenActivity) context;
        // Inflated with attachToRoot false and added on the next line, so content is this page's
        // own root view.
        content = LayoutInflater.from(activity).inflate(R.layout.diy_carousel_editor, container, false);
        container.addView(content);
        CommonTitleBar titleBar = (CommonTitleBar) content.findViewById(R.id.title_bar);
        // Both title bar sides report to onClick; the left one falls into its last branch and goes
        // back.
        titleBar.setLeftClickListener(this);
        titleBar.setRightClickListener(this);
        panel = (DIYPanelView) content.findViewById(R.id.diy_panel);
        panel.setPanelCallback(this);
        input = (EditText) content.findViewById(R.id.diy_text_input);
        input.addTextChangedListener(new DIYTextWatcher(this));
        bottomBar = content.findViewById(R.id.diy_bottom);
        content.findViewById(R.id.diy_add_text).setOnClickListener(this);
        content.findViewById(R.id.diy_pick_photo).setOnClickListener(this);
    }

    /** The picture to write on; a new design starts with the default slogan. */
    public void setBitmap(Bitmap bitmap) {
        // Kept so that save can store the bare picture next to the drawn one.
        source = bitmap;
        panel.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        // Texts already on the panel are kept, and the slogan is added only to an empty panel.
        if (panel.getChildCount() == 0) {
            addText(activity.getString(R.string.diy_ls_default_slogan));
        }
    }

    /** The texts of a saved design. */
    public void loadTexts(ArrayList<DIYTextInfo> texts) {
        panel.loadTextViews(texts);
    }

    void addText(String text) {
        DIYTextView textView = panel.addTextView();
        textView.setText(text);
        // The new text becomes the selected one, so the next typing goes into it.
        panel.setCurrDIYTextView(textView);
    }

    /** The written line goes into the selected text. */
    void onInputChanged(CharSequence text) {
        DIYTextView current = panel.getCurrDIYTextView();
        // With no selected text, typing changes nothing. The comparison keeps an unchanged text
        // from being set again, as when onTextViewSelected copies the selected words into the
        // input and the watcher reports them back.
        if (current != null && !text.toString().equals(current.getText().toString())) {
            current.setText(text);
        }
    }

    @Override
    public void onTextViewSelected(DIYTextInfo info) {
        input.setText(info.text);
    }

    /**
     * Example: with a 1000 px panel and a 150 px bar, an offset of 900 is past 850 and gives alpha
     * 0.3, while an offset of 800 gives full alpha.
     */
    @Override
    public void onPanelOffset(float offset) {
        // A text dragged down over the buttons shows through them.
        bottomBar.setAlpha(offset > panel.getHeight() - bottomBar.getHeight() ? 0.3F : 1.0F);
    }

    /** Draws the picture with its texts and has the loader save it with the design. */
    void save() {
        // Drops the selection first, so the picture is drawn with no text selected.
        panel.setCurrDIYTextView(null);
        // Before layout the panel is 0 wide, and then the screen size is used instead.
        int width = panel.getWidth() > 0 ? panel.getWidth() : DisplayUtil.getScreenWidth();
        int height = panel.getHeight() > 0 ? panel.getHeight() : DisplayUtil.getScreenHeight();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(picture));
        ArrayList<DIYTextInfo> texts = new ArrayList<DIYTextInfo>();
        // Only DIYTextView children are collected, in child order, so other children the panel
        // holds are skipped.
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof DIYTextView) {
                texts.add(((DIYTextView) panel.getChildAt(i)).getInfo());
            }
        }
        activity.showProgress();
        // The result comes later through the loader's listener on the main thread, with a null
        // path when writing failed.
        activity.getLoader().save(picture, source, texts);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each press of diy_add_text adds another default slogan. Photo picking uses request code
        // 100, and this page's own onActivityResult ignores every result.
        if (id == R.id.common_title_right) {
            save();
        } else if (id == R.id.diy_add_text) {
            addText(activity.getString(R.string.diy_ls_default_slogan));
        } else if (id == R.id.diy_pick_photo) {
            Intent intent = new Intent(activity, ScanSinglePhotoActivity.class);
            activity.startActivityForResult(intent, 100);
        } else {
            // Any other id, including the title bar's left side, goes to the activity's back
            // handling.
            activity.onBackPressed();
        }
    }

    /** @return true when the back press only left the selected text */
    public boolean handleBackPressed() {
        // The first back press only clears the selection; returning false lets the caller carry on
        // with leaving.
        if (panel.getCurrDIYTextView() != null) {
            panel.setCurrDIYTextView(null);
            return true;
        }
        return false;
    }

    /**
     * Show, close and animation changes need no work here, since the views exist from attach on.
     */
    @Override
    public void show() {
    }

    @Override
    public void close() {
    }

    @Override
    public void setAnimated(boolean animated) {
    }

    @Override
    public boolean onBackPressed() {
        // Returns true whatever the state; the deselect step lives in handleBackPressed.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
