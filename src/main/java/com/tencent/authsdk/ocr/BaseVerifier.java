/*
 * Base for identity-verification steps tied to an ActivityContext. onCreate, onStart and
 * onVerifyFinished are empty hooks for subclasses. The helpers check name and ID format through
 * IdCardUtils, compare input with the user info in SdkConfig, show or dismiss a loading dialog,
 * and hide the keyboard. recognizeRemote sends the ID and name to OcrManager only when backend OCR
 * is enabled, and the reply goes through OcrBackendCallback back into onVerifyFinished.
 */
package com.tencent.authsdk.ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tencent.authsdk.activity.ActivityContext;
import com.tencent.authsdk.config.SdkConfig;
import com.tencent.authsdk.core.net.OcrManager;
import com.tencent.authsdk.util.IdCardUtils;
import com.tencent.authsdk.util.ResourceUtils;

public class BaseVerifier {

    protected ActivityContext activity;
    protected Dialog loadingDialog;

    /**
     * Created once per verifier and reused for every recognizeRemote request.
     */
    private OcrManager.OcrCallback ocrCallback = new OcrBackendCallback(this);

    public BaseVerifier(ActivityContext activityContext) {
        this.activity = activityContext;
    }

    private void showIdFormatError() {
        int id = ResourceUtils.getIdentifier(activity.getApplicationContext(), "string", "sdk_id_format_error_tips");
        Toast.makeText(activity, activity.getString(id), Toast.LENGTH_SHORT).show();
    }

    public void onStart() {

    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onVerifyFinished(boolean success) {

    }

    protected boolean checkNameValid(String name) {
        // An empty name fails without a message; only a non-empty name that fails IdCardUtils
        // shows the format toast.
        if (TextUtils.isEmpty(name)) {
            return false;
        } else if (!IdCardUtils.isValidName(name)) {
            showIdFormatError();
            return false;
        }
        return true;
    }

    protected boolean matchesStoredInfo(String name, String idcard) {
        // True only when both stored values are non-empty and equal the input exactly, so empty
        // input or missing stored info never matches.
        return !TextUtils.isEmpty(SdkConfig.getUserInfo().name)
                && SdkConfig.getUserInfo().name.equals(name)
                && !TextUtils.isEmpty(SdkConfig.getUserInfo().idcard)
                && SdkConfig.getUserInfo().idcard.equals(idcard);
    }

    protected void showLoadingDialog() {
        // A second call replaces the field without dismissing the earlier dialog, so
        // dismissLoadingDialog can then close only the newest one.
        loadingDialog = new AlertDialog.Builder(activity).create();
        loadingDialog.show();
        loadingDialog.setContentView(ResourceUtils.getIdentifier(activity, "layout", "sdk_view_loading_dialog"));
    }

    protected boolean checkIdCardValid(String idcard) {
        // Same rule as checkNameValid: empty input fails silently, and a badly formatted number
        // shows the toast.
        if (TextUtils.isEmpty(idcard)) {
            return false;
        } else if (!IdCardUtils.isValidIdCard(idcard)) {
            showIdFormatError();
            return false;
        }
        return true;
    }

    /**
     * 通过后台识别
     * @return true if remote recognize function enabled
     */
    protected boolean recognizeRemote(String idcard, String name) {
        if (SdkConfig.getInstance().getConfig().getOcr().isBackend()) {
            OcrManager ocrManager = OcrManager.getInstance();
            // The third argument is passed as null. The reply arrives later on ocrCallback, and
            // returning true only means the request was sent.
            ocrManager.verifyIdentity(idcard, name, null, ocrCallback);
            return true;
        }

        return false;
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void hideKeyboard() {
        // Uses the decor view's window token, so whichever view holds focus in the activity loses
        // the keyboard; a null manager is skipped.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
