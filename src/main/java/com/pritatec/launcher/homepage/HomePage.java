/*
 * Editor page for the nickname and profile text. onCreateView fills both fields from the
 * activity's InfoEditor, the save button checks the values and hands them to it, and onSaved gets
 * the outcome, closing the activity on success or showing the error inline.
 */
package com.pritatec.launcher.homepage;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.EditInfoFragmentActivity;
import com.pritatec.launcher.info.InfoEditor;
import com.pritatec.launcher.util.ToastUtil;

/**
 * The info editor's page: the signed-in user's nickname and profile text, saved to the server.
 */
public class HomePage extends HomepageBasePage implements View.OnClickListener, InfoEditor.SaveListener {
    private EditText nicknameEdit;
    private EditText synopsisEdit;
    private TextView errorText;
    private InfoEditor editor;

    @Override
    public int getPageId() {
        return R.id.fragmemt_id_editinfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_edit_info;
    }

    @Override
    protected void onCreateView(View view) {
        // The host activity must be an EditInfoFragmentActivity, or this cast throws.
        editor = ((EditInfoFragmentActivity) activity).getInfoEditor();
        nicknameEdit = (EditText) view.findViewById(R.id.edit_info_nickname);
        synopsisEdit = (EditText) view.findViewById(R.id.edit_info_synopsis);
        errorText = (TextView) view.findViewById(R.id.edit_info_error);
        nicknameEdit.setText(editor.getNickname());
        synopsisEdit.setText(editor.getSynopsis());
        view.findViewById(R.id.secondLevelTitleBack).setOnClickListener(this);
        view.findViewById(R.id.edit_info_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every other wired click, here the title's back button, goes through the activity's back
        // handling.
        if (v.getId() != R.id.edit_info_save) {
            activity.onBackPressed();
            return;
        }
        String nickname = nicknameEdit.getText().toString().trim();
        // Trimmed first, so a nickname of only spaces counts as empty and the error shows without
        // calling the editor; an empty profile text is allowed.
        if (TextUtils.isEmpty(nickname)) {
            onSaved(activity.getString(R.string.edit_info_empty));
            return;
        }
        editor.setNickname(nickname);
        editor.setSynopsis(synopsisEdit.getText().toString().trim());
        // The editor reports back through onSaved, where null means success.
        editor.save(this);
    }

    @Override
    public void onSaved(String error) {
        if (error == null) {
            ToastUtil.makeText(R.string.edit_info_saved).show();
            activity.finish();
        } else {
            errorText.setText(error);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    /** The page is going away: answers still on their way are dropped. */
    public void release() {
        // Null when onCreateView never ran.
        if (editor != null) {
            editor.release();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The only page: back leaves the editor.
        activity.finish();
        return true;
    }
}
