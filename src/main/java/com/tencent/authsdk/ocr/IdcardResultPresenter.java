/*
 * Backs the screen that shows OCR results from an ID card. It inflates the result form, fills it
 * from the IDCardInfo in the intent, and locks or unlocks each field from a three-character
 * setting. On next, edited values are checked remotely, optionally followed by an ID-info check.
 * Then showIdFormatError stores the values and opens identity detection. The click listener,
 * watchers and OcrManager callbacks all call back into this presenter's package-visible members,
 * and the subclass replaces only showIdFormatError.
 */
package com.tencent.authsdk.ocr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.authsdk.IDCardInfo;
import com.tencent.authsdk.activity.IdcardOcrResultActivity;
import com.tencent.authsdk.activity.IdentityDetectActivity;
import com.tencent.authsdk.config.AuthConfig;
import com.tencent.authsdk.service.EventReporter;
import com.tencent.authsdk.service.ocr.OcrManager;
import com.tencent.authsdk.service.ocr.OcrRequest;
import com.tencent.authsdk.util.ResourceUtil;
import com.tencent.authsdk.util.ValidateUtil;

public class IdcardResultPresenter extends BaseVerifier implements OcrManager.OcrCallback {
    EditText nameEdit;

    EditText idcardEdit;

    private EditText addressEdit;

    private LinearLayout addressLayout;

    private TextView frontTipView;

    private Button nextButton;

    private TextView tipView;

    private View.OnClickListener clickListener = new IdcardResultClickListener(this);

    private TextWatcher idcardWatcher = new IdcardResultWatcher(this);

    private TextWatcher nameWatcher = new NameResultWatcher(this);

    public IdcardResultPresenter(IdcardOcrResultActivity activity) {
        // No views are looked up here; onCreate must run initViews before any listener or callback
        // touches the fields.
        super(activity);
    }

    private void showDialog(final String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        ViewStub stub = (ViewStub) activity.findViewById(ResourceUtil.getResourceId(activity
                .getApplicationContext(), "id", "sdk_activity_idcard_result_front"));
        stub.inflate();

        nameEdit = (EditText) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_idcard_result_name"));
        nameEdit.addTextChangedListener(nameWatcher);

        idcardEdit = (EditText) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_idcard_result_idcard"));
        idcardEdit.addTextChangedListener(idcardWatcher);

        addressEdit = (EditText) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_idcard_result_address"));

        addressLayout = (LinearLayout) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_idcard_result_addressLayout"));
        if (!AuthConfig.getSdkSettings().getConfig().getOcr().isAddress()) {
            // GONE when address capture is off; updateFieldStates then ignores the address setting
            // when choosing the tip text.
            addressLayout.setVisibility(View.GONE);
        }

        nextButton = (Button) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_idcard_result_btn_next"));

        nextButton.setOnClickListener(clickListener);

        frontTipView = (TextView) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_idcard_result_front_tip"));

        // Default tip text, which updateFieldStates may overwrite.
        frontTipView.setText(AuthConfig.getOptions().resultTip);

        tipView = (TextView) activity.findViewById(ResourceUtil.getResourceId(activity.getApplicationContext(), "id",
                "sdk_activity_id_card_tip"));

        // getExtras() returns null when the intent carries no extras. The resulting exception is
        // caught and printed, and the fields stay as inflated.
        try {
            if (activity.getIntent().getExtras().containsKey("idcard_info")) {
                IDCardInfo idcardinfo = activity.getIntent().getExtras().getParcelable("idcard_info");
                if (idcardinfo != null) {
                    idcardEdit.setText(idcardinfo.getIDcard());
                    nameEdit.setText(idcardinfo.getName());
                    addressEdit.setText(idcardinfo.getIDcard_address());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateFieldStates();

        EventReporter.getInstance(activity).report("ocrresults", 3);
    }

    /**
     * Compares the current text with the OCR info in the intent and, when it finds a change, also
     * starts recognizeRemote. Because && binds tighter than ||, a different name is enough on its
     * own, while a different ID counts only if both name and ID pass their checks. For example,
     * OCR name "A" edited to "B" triggers a remote call even when the ID is invalid. The
     * comparison is exact, so added spaces count as a change.
     */
    final boolean hasChanged() {
        final String nameInput = nameEdit.getText().toString();
        final String idCardnumInput = idcardEdit.getText().toString();
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            IDCardInfo idcardinfo = bundle.getParcelable("idcard_info");
            if (!idcardinfo.getName().equals(nameInput) || !idcardinfo.getIDcard().equals(idCardnumInput)
                    && checkNameValid(nameInput)
                    && checkIdCardValid(idCardnumInput)) {
                this.recognizeRemote(nameInput, idCardnumInput);
                return true;
            }
        }
        // Also the result when the intent has no extras bundle.
        return false;
    }

    @SuppressWarnings("deprecation")
    private void updateFieldStates() {
        // The first three characters control name, ID and address, in that order, and "0" makes a
        // field editable. For example, "010" leaves name and address editable and locks the ID.
        // The setting must have at least three characters.
        String allow = AuthConfig.getSdkSettings().getConfig().getOcr().getAllowModifyType();
        boolean allowNameModifyMode = (allow.charAt(0) + "").equals("0");
        boolean allowIdNumModifyMode = (allow.charAt(1) + "").equals("0");
        boolean allowAddressModifyMode = (allow.charAt(2) + "").equals("0");

        // The empty branch keeps the configured tip while any field is editable, and the address
        // counts only while its layout is visible. With "111" every field is locked, and the tip
        // asks the user to retake the photo.
        if (allowNameModifyMode || allowIdNumModifyMode || (addressLayout.getVisibility() == View.VISIBLE && allowAddressModifyMode));
        else {
            frontTipView.setText("请确认您的身份信息，若有误请重新拍照");
        }

        {
            // A locked field also loses touch focus and switches to the tip text colour; editable
            // fields use the normal result colour.
            idcardEdit.setEnabled(allowIdNumModifyMode);
            idcardEdit.setFocusableInTouchMode(allowIdNumModifyMode);
            int color;

            if (allowIdNumModifyMode) {
                color = activity.getResources()
                        .getColor(ResourceUtil.getResourceId(activity, "color", "sdk_ocr_result_txt_color"));
            } else {
                color = activity.getResources().getColor(
                        ResourceUtil.getResourceId(activity, "color", "sdk_ocr_result_tip_txt_color"));
            }
            idcardEdit.setTextColor(color);
        }

        {
            nameEdit.setEnabled(allowNameModifyMode);
            nameEdit.setFocusableInTouchMode(allowNameModifyMode);
            int color;
            if (allowNameModifyMode) {
                color = activity.getResources().getColor(
                        ResourceUtil.getResourceId(activity, "color", "sdk_ocr_result_txt_color"));
            } else {
                color = activity.getResources().getColor(
                        ResourceUtil.getResourceId(activity, "color", "sdk_ocr_result_tip_txt_color"));
            }
            nameEdit.setTextColor(color);
        }

        {
            addressEdit.setEnabled(allowAddressModifyMode);
            addressEdit.setFocusableInTouchMode(allowAddressModifyMode);
            int color;
            if (allowAddressModifyMode) {
                color = activity.getResources().getColor(
                        ResourceUtil.getResourceId(activity, "color", "sdk_ocr_result_txt_color"));
            } else {
                color = activity.getResources().getColor(
                        ResourceUtil.getResourceId(activity, "color", "sdk_ocr_result_tip_txt_color"));
            }
            addressEdit.setTextColor(color);
        }
    }

    final void updateNextButton() {
        boolean enabled = this.checkInputValid();
        nextButton.setEnabled(enabled);
    }

    final void updateTipText() {
        // An empty ID also shows the error text, because it feeds the same flag as the format
        // check.
        boolean idcardVerifiedOk = !TextUtils.isEmpty(idcardEdit.getText().toString().trim())
                && ValidateUtil.isValidIdCard(idcardEdit.getText().toString().trim());

        if (!idcardVerifiedOk) {
            tipView.setText("身份证号有误，请确认后重新输入");
        } else {
            tipView.setText("");
        }
    }

    private boolean checkInputValid() {
        // The button stays disabled while the activity is busy. Otherwise both trimmed values must
        // be non-empty and pass ValidateUtil.
        if (activity.isBusy()) {
            return false;
        }
        return !(TextUtils.isEmpty(nameEdit.getText().toString().trim())
                || TextUtils.isEmpty(idcardEdit.getText().toString().trim())
                || !ValidateUtil.isValidName(nameEdit.getText().toString().trim())
                || !ValidateUtil.isValidIdCard(idcardEdit.getText().toString().trim()));
    }

    @Override
    public void onStart() {
        dismissLoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All views and listeners are set up here, so callbacks that arrive before onCreate would
        // find null fields.
        initViews();
    }

    @Override
    public void onVerifyFinished(boolean isSuccess) {
        dismissLoadingDialog();
        if (!isSuccess) {
            return;
        }
        // After a successful verification, either the ID-info check runs and onOcrResult continues
        // the flow, or the final step runs directly.
        if(AuthConfig.getSdkSettings().getConfig().getOcr().isCheckIdInfo()) {
            // 等待验证结果回调通过后 继续校验身份信息
            OcrManager.getInstance().checkIdInfo(this);
        } else {
            this.showIdFormatError();
        }
        
    }

    @Override
    public void onOcrResult(boolean isSuccess, OcrRequest.OcrRequestResult result) {
        dismissLoadingDialog();
        if (isSuccess) {
            // A successful result with a non-zero code only dismisses the dialog and leaves the
            // user on this screen.
            if (result.code == 0) {
                this.showIdFormatError();
            }
        } else {
            showDialog(result.message);
        }
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped when the service is unavailable. HIDE_NOT_ALWAYS keeps a keyboard that was
        // forced open.
        if (manager != null)
            manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The final step, reached from the click listener, onVerifyFinished and onOcrResult; the
     * callback subclass overrides it.
     */
    protected void showIdFormatError() {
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

        // When matching is required, the entered name and ID must match the stored info. A
        // mismatch shows the configured tip, reports failure and closes the screen instead of
        // continuing.
        if (AuthConfig.getOptions().requireInfoMatch) {
            if (!matchesStoredInfo(name, idcard)) {
                Toast.makeText(activity, AuthConfig.getOptions().infoMismatchTip, Toast.LENGTH_SHORT).show();
                AuthConfig.reportFailure(false);
                activity.finish();
                return;
            }
        }

        // Stored untrimmed, exactly as typed.
        AuthConfig.putData("name", name);
        AuthConfig.putData("idcard", idcard);
        Intent intent = new Intent(activity, IdentityDetectActivity.class);
        activity.startActivity(intent);

    }

}
