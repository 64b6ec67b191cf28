/*
 * Runs a form where the user applies with a photo of themselves holding an ID, then uploads it.
 * onCreate inflates the layout into rootLayout, binds the views and lays a dimmed intro card over
 * everything. The submit button runs validateForm, which copies the field values into the shared
 * ApplyForm; on success it locks the form and posts an UploadTask onto workHandler.
 * submitApplication builds a signed JSON POST from that form, and onUploadSuccess adds a
 * completion layer and posts a SyncEvent; these, scheduleFinish and hideOverlay are not called in
 * this file. onDestroy drops pending work on workHandler and quits its looper.
 */
package com.pritatec.launcher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.network.http.client.HttpClient2.BodyType;
import com.network.http.client.HttpClient2;
import com.network.http.client.HttpClient2.HttpMethod;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.model.SyncEvent;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperCover;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.TTTextUtil;
import com.pritatec.launcher.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UserApplyActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar titleBar;
    Button submitButton;
    private WallpaperCover photoCover;
    /**
     * Path returned by the photo picker; empty or null means no photo yet, which fails
     * validateForm and lets a tap on the cover open the picker.
     */
    String photoPath;
    private View photoPickView;
    private CheckBox agreeCheckBox;
    private EditText nameEdit;
    private EditText licenceEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private RadioGroup typeGroup;
    private RadioButton idCardRadio;
    private RadioButton passportRadio;
    private View protocolView;
    private View agreeRowView;

    /**
     * Holds the values validateForm copies out of the fields; submitApplication reads them, so
     * validation has to succeed before a request is built from it.
     */
    ApplyForm form = new ApplyForm(this);
    /**
     * Created in onCreate from DisplayUtil.createHandler; onDestroy removes its pending work and
     * quits its looper.
     */
    private Handler workHandler;


    /**
     * Created while the activity is constructed on the main thread, so anything posted to it runs
     * on the UI thread.
     */
    private Handler mainHandler = new Handler();

    /**
     * Inflated by hand rather than set by layout id so the overlay and the completion view can be
     * added over the form at run time.
     */
    private ViewGroup rootLayout;

    // Dimmed layer with an intro card on top of the form
    private void showOverlay() {
        overlayLayout = new LinearLayout(this);
        // Alpha 0x66 is about 40% black laid over the form.
        overlayLayout.setBackgroundColor(Color.parseColor("#66000000"));
        ApplyCardView cardView = new ApplyCardView(this, this);
        // The card is a fixed 270 by 330 dp, converted to pixels here and centred by the gravity
        // set below.
        overlayLayout.addView(cardView, new ViewGroup.LayoutParams(toPixels(270), toPixels(330)));
        overlayLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(overlayLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        overlayLayout.setOnClickListener(new OverlayDismissListener(this));
    }

    private LinearLayout overlayLayout;


    private int toPixels(int dp) {
        return DisplayUtil.dpToPx((float) dp);
    }

    /**
     * Switches every input and the submit button together; the submit path turns them off and
     * onUploadSuccess turns them back on beneath the completion layer.
     */
    void setFormEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        photoCover.setEnabled(enabled);
        photoPickView.setEnabled(enabled);
        nameEdit.setEnabled(enabled);
        licenceEdit.setEnabled(enabled);
        phoneEdit.setEnabled(enabled);
        addressEdit.setEnabled(enabled);
        typeGroup.setEnabled(enabled);
        protocolView.setEnabled(enabled);
        agreeRowView.setEnabled(enabled);
        passportRadio.setEnabled(enabled);
        idCardRadio.setEnabled(enabled);
        agreeCheckBox.setFocusable(enabled);
    }


    final void hideOverlay() {
        rootLayout.removeView(overlayLayout);
    }

    private void bindViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.ctb_common);
        titleBar.getLeftView().setOnClickListener(this);
        agreeRowView = findViewById(R.id.id_apply_agree_row);
        agreeRowView.setOnClickListener(this);
        protocolView = findViewById(R.id.kit_apply_protocol);
        protocolView.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.id_apply_button);
        submitButton.setOnClickListener(this);

        photoCover = (WallpaperCover) findViewById(R.id.id_apply_photo);
        photoCover.setOnClickListener(this);
        photoPickView = findViewById(R.id.kit_apply_pick_photo);
        photoPickView.setOnClickListener(this);

        agreeCheckBox = (CheckBox) findViewById(R.id.id_apply_agree);

        nameEdit = (EditText) findViewById(R.id.id_apply_name);
        licenceEdit = (EditText) findViewById(R.id.id_apply_licence);
        phoneEdit = (EditText) findViewById(R.id.id_apply_phone);
        addressEdit = (EditText) findViewById(R.id.id_apply_address);
        typeGroup = (RadioGroup) findViewById(R.id.id_apply_licence_type);
        idCardRadio = (RadioButton) findViewById(R.id.id_apply_type_idcard);
        passportRadio = (RadioButton) findViewById(R.id.id_apply_type_passport);
    }


    private void pickPhoto() {
        Intent intent = new Intent(this, ScanSinglePhotoActivity.class);
        intent.putExtra("intent_data_selected_type", 2);
        // Request code 0 is never checked on return; onActivityResult accepts any returned intent
        // that carries a photo path.
        startActivityForResult(intent, 0);
    }

    private void startUpload() {
        // The upload work runs through workHandler instead of inside the click handler.
        workHandler.post(new UploadTask(this));
    }


    final void scheduleFinish() {
        mainHandler.post(new UploadDoneTask(this));
    }


    final void onUploadSuccess() {
        ToastUtil.makeText("上传图片成功").show();
        setFormEnabled(true);
        // With the back button hidden, the completion view's own button, which calls finish, is
        // the way out.
        titleBar.getLeftView().setVisibility(View.GONE);
        View doneView = LayoutInflater.from(this).inflate(R.layout.activity_user_apply_done, null);
        doneView.findViewById(R.id.kit_done_done).setOnClickListener(this);
        rootLayout.addView(doneView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        // Goes through the default EventBus, so every SyncEvent subscriber hears of the successful
        // upload.
        EventBus.getDefault().post(new SyncEvent());

    }

    final void submitApplication() {

        Request httpRequest = new Request(
                ApiUrls.USER_APPLY,
                HttpMethod.POST,
                BodyType.JSON
        );
        // The session id from AppConfig travels as a header, not as a signed parameter.
        httpRequest.addHeader("X-Session-ID", AppConfig.getSessionId());
        Map<String, String> params = new HashMap<>();
        params.put("name", form.name);
        params.put("photo_hash", form.photoHash);
        params.put("photo_type", form.photoType);
        params.put("licence_num", form.licenceNum);
        params.put("phone_num", String.valueOf(form.phoneNum));
        params.put("address", String.valueOf(form.address));
        // Time in whole seconds, for example 5999 ms becomes 5.
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        // The signature is computed over the map before the token is put in, so it covers the six
        // form fields and dateline but not the token itself.
        params.put("token", TTTextUtil.signMap(params));
        httpRequest.setParams(params);

        HttpClient2.execute(httpRequest, new SubmitCallback(this));

    }

    private boolean validateForm() {
        // Checks run in a fixed order and stop at the first failure with one toast, so with both
        // name and phone empty only the name prompt appears.
        if (!agreeCheckBox.isChecked()) {
            ToastUtil.makeText(R.string.apply_protocol_no_agree).show();
        } else if (TextUtils.isEmpty(photoPath)) {
            ToastUtil.makeText("请上传手持证件照").show();
        } else if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtil.makeText("请填写姓名").show();
        } else if (TextUtils.isEmpty(licenceEdit.getText())) {
            ToastUtil.makeText("请填写证件号码").show();
        } else if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastUtil.makeText("请填写手机号码").show();
        } else if (TextUtils.isEmpty(addressEdit.getText())) {
            ToastUtil.makeText("请填写联系地址").show();
        } else {
            form.name = nameEdit.getText().toString();
            form.licenceNum = licenceEdit.getText().toString();
            form.phoneNum = phoneEdit.getText().toString();
            form.address = addressEdit.getText().toString();

            // Only the length is checked: any 11 characters such as "12345678901" pass, while 10
            // or 12 fail.
            if (form.phoneNum.length() != 11) {
                ToastUtil.makeText("请填写11位手机号码").show();
            } else {
                // Format is checked only when the ID-card radio is selected; it accepts 15 digits,
                // 18 digits, or 17 digits followed by X or x, e.g. "12345678901234567X". Any other
                // selection skips this check.
                if (!Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$").matcher(form.licenceNum).matches() && typeGroup
                        .getCheckedRadioButtonId() == R.id.id_apply_type_idcard) {
                    ToastUtil.makeText("身份证号码格式不正确").show();
                } else {
                    // Photo type is "0" for the ID card and "1" for any other selection, including
                    // none checked.
                    if (typeGroup.getCheckedRadioButtonId() == R.id.id_apply_type_idcard) {
                        form.photoType = "0";
                    } else {
                        form.photoType = "1";
                    }
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored; any returned intent with a non-empty path
        // replaces the current photo.
        if (data != null) {
            String photoPath = data.getStringExtra("intent_data_photo");
            if (!TextUtils.isEmpty(photoPath)) {
                this.photoPath = photoPath;

                photoCover.setImageBitmap(DisplayUtil.decodeBitmap(this.photoPath));
                // The re-pick control appears once a photo exists, because tapping the cover then
                // no longer opens the picker.
                photoPickView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_apply_photo:
                if (TextUtils.isEmpty(photoPath)) {
                    pickPhoto();
                }
                break;

            case R.id.kit_apply_pick_photo:
                pickPhoto();
                break;

            case R.id.kit_done_done:
                finish();
                break;

            case R.id.common_title_left:
                finish();
                break;

            case R.id.id_apply_agree_row:
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                break;


            case R.id.id_apply_button:

                // On failure validateForm has already shown the reason, so nothing else happens
                // here.
                if (validateForm()) {
                    setFormEnabled(false);
                    submitButton.setText("正在上传...");
                    submitButton.setClickable(false);
                    submitButton.setBackgroundColor(Color.parseColor("#acacac"));
                    startUpload();
                }

                break;
            case R.id.kit_apply_protocol:
                startActivity(new Intent(this, UploadAgreementActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.user_apply_activity, null);
        setContentView(rootLayout);
        // Keyed by this activity's hashCode; this activity owns the handler's looper and quits it
        // in onDestroy.
        workHandler = DisplayUtil.createHandler(hashCode(), null);
        bindViews();
        // The intro overlay is added on every creation, including a recreation.
        showOverlay();


    }

    @Override
    protected void onDestroy() {
        // Pending tasks are cleared before the looper quits so none of them runs against a
        // destroyed activity.
        workHandler.removeCallbacksAndMessages(null);
        workHandler.getLooper().quit();
        super.onDestroy();
    }
}
