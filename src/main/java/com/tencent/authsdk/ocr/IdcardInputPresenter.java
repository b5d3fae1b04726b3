/*
 * Runs the manual name and ID entry form. It inflates the form from a ViewStub and attaches text
 * watchers and a click listener that call back into it. It keeps the next button enabled only
 * while the input is valid, and stores the values before opening the identity detection screen.
 * Remote checks go through BaseVerifier and OcrManager, whose callbacks dismiss the loading dialog
 * and then decide whether to submit. With ID-info checking on, submission happens in onOcrResult;
 * otherwise it happens in onVerifyFinished or straight from the click listener.
 */
package com.tencent.authsdk.ocr;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.authsdk.IDCardInfo;
import com.tencent.authsdk.activity.IdcardOcrResultActivity;
import com.tencent.authsdk.activity.IdentityDetectActivity;
import com.tencent.authsdk.config.AuthConfig;
import com.tencent.authsdk.service.EventReporter;
import com.tencent.authsdk.service.ocr.OcrManager;
import com.tencent.authsdk.service.ocr.OcrRequest;
import com.tencent.authsdk.util.ResourceUtil;
import com.tencent.authsdk.util.ValidateUtil;

public class IdcardInputPresenter extends BaseVerifier implements OcrManager.OcrCallback {

    /**
     * Package-visible so the watchers and click listener can read these views.
     */
    EditText nameEdit;

    EditText idcardEdit;

    Button nextButton;

    TextView shutterView;

    private TextView tipView;

    /**
     * Field initializers run before the constructor body, so these helpers already exist when
     * showIdFormatError attaches them.
     */
    private TextWatcher idcardWatcher = new IdcardInputWatcher(this);

    private TextWatcher nameWatcher = new NameInputWatcher(this);

    private View.OnClickListener clickListener = new IdcardInputClickListener(this);

    public IdcardInputPresenter(IdcardOcrResultActivity activity) {
        super(activity);
        // Setup runs in the constructor rather than in onCreate, so the activity's layout must
        // already contain the stub when the presenter is built.
        showIdFormatError();
    }

    private void showDialog(final String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
    }

    @SuppressWarnings("deprecation")
    private void showIdFormatError() {
        ViewStub stub = (ViewStub) activity.findViewById(ResourceUtil.getResourceId(activity
                .getApplicationContext(), "id", "sdk_activity_idcard_input"));
        stub.inflate();

        nameEdit = (EditText) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_idcard_input_name"));
        nameEdit.addTextChangedListener(nameWatcher);

        idcardEdit = (EditText) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_idcard_input_idcard"));
        idcardEdit.addTextChangedListener(idcardWatcher);

        tipView = (TextView) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_id_card_tip"));

        nextButton = (Button) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_idcard_result_btn_next"));

        nextButton.setOnClickListener(clickListener);

        shutterView = (TextView) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_idcard_input_shutter"));
        if (AuthConfig.getSdkSettings().getConfig().getOcr().isHideManualInputTakePhotoBtn()) {
            // INVISIBLE keeps the view's layout space, and its click listener is still attached
            // just below.
            shutterView.setVisibility(View.INVISIBLE);
        }
        shutterView.setOnClickListener(clickListener);

        // Sets the button state from the current field contents before any typing happens.
        updateNextButton();

        EventReporter.getInstance(activity).report("manuallyocr", 3);
    }

    final void updateNextButton() {
        boolean enabled = this.checkInputValid();
        nextButton.setEnabled(enabled);
    }

    final void updateTipText() {
        // An empty ID also shows the error text, because the empty check feeds the same flag as
        // the format check.
        boolean idcardVerifiedOk = !TextUtils.isEmpty(idcardEdit.getText().toString().trim())
                && ValidateUtil.isValidIdCard(idcardEdit.getText().toString().trim());

        if (!idcardVerifiedOk) {
            tipView.setText("身份证号有误，请确认后重新输入");
        } else {
            tipView.setText("");
        }
    }

    private boolean checkInputValid() {
        // The button stays disabled while the activity is busy, whatever the input. Otherwise both
        // trimmed values must be non-empty and pass ValidateUtil; for example, a name of only
        // spaces trims to an empty string and disables the button.
        if (activity.isBusy()) {
            return false;
        }
        return !(TextUtils.isEmpty(nameEdit.getText().toString().trim())
                || TextUtils.isEmpty(idcardEdit.getText().toString().trim())
                || !ValidateUtil.isValidName(nameEdit.getText().toString().trim())
                || !ValidateUtil.isValidIdCard(idcardEdit.getText().toString().trim()));
    }

    /**
     * 保存输入的姓名和身份证号并进入身份检测页面.
     */
    final void submit() {
        // Values are read untrimmed here, unlike checkInputValid, so the stored data keeps any
        // surrounding spaces.
        final String name = nameEdit.getText().toString();
        final String idcard = idcardEdit.getText().toString();

        this.hideKeyboard();

        // Both checks run before either early return.
        boolean nameVerified = this.checkNameValid(name);
        boolean idcardVerified = this.checkIdCardValid(idcard);

        if (!nameVerified) {
            return;
        }
        if (!idcardVerified) {
            return;
        }

        AuthConfig.putData("name", name);
        AuthConfig.putData("idcard", idcard);
        Intent intent = new Intent(activity, IdentityDetectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onStart() {
        dismissLoadingDialog();
    }

    public void fillInfo(IDCardInfo info) {
        // Each setText fires the attached TextWatchers, once for the ID and once for the name.
        idcardEdit.setText(info.getIDcard());
        nameEdit.setText(info.getName());
    }

    @Override
    public void onVerifyFinished(boolean isSuccess) {
        dismissLoadingDialog();
        if (!isSuccess) {
            return;
        }
        // With checking off, a successful verification submits here; with it on, nothing happens
        // here and onOcrResult submits instead.
        if (!AuthConfig.getSdkSettings().getConfig().getOcr().isCheckIdInfo())
            // 若需要校验身份证信息则在回调onOcrResult中提交数据
            this.submit();
    }

    @Override
    public void onOcrResult(boolean isSuccess, OcrRequest.OcrRequestResult result) {
        dismissLoadingDialog();
        if (isSuccess) {
            // Any successful result submits, without looking at result.code.
            this.submit();
        } else {
            showDialog(result.message);
        }
    }
}
