/*
 * A variant of the OCR result screen that returns the confirmed name and ID to the host app's
 * IdentityCallback instead of opening identity detection. It keeps the parent's views, watchers
 * and remote checks and replaces only the final step. The parent's click listener and callbacks
 * reach that step through showIdFormatError.
 */
package com.tencent.authsdk.ocr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.authsdk.IDCardInfo;
import com.tencent.authsdk.activity.IdcardOcrResultActivity;
import com.tencent.authsdk.callback.IdentityCallback;
import com.tencent.authsdk.config.AuthConfig;

public class IdcardResultCallbackPresenter extends IdcardResultPresenter {

    public IdcardResultCallbackPresenter(IdcardOcrResultActivity activity) {
        super(activity);
    }

    private void sendResult(boolean status) {
        IdentityCallback callback = AuthConfig.getIdentityCallback();
        // With no registered callback nothing is sent, but the caller still finishes the activity
        // or notifies it.
        if (callback != null) {
            Intent callbackData = new Intent();
            callbackData.putExtra("extra_token", AuthConfig.getToken());
            callbackData.putExtra("extra_identity_status", status);
            Bundle bundle = activity.getIntent().getExtras();
            if (bundle != null) {
                IDCardInfo idcardinfo = bundle.getParcelable("idcard_info");
                // Name and ID come from the edited fields. Authority, address and validity date
                // come from the original OCR info in the intent, so edits made in the address
                // field are not returned.
                IDCardInfo resultinfo = new IDCardInfo.Builder().authority(idcardinfo.getAuthority())
                        .IDcard(idcardEdit.getText().toString())
                        .IDcard_address(idcardinfo.getIDcard_address())
                        .name(nameEdit.getText().toString())
                        .valid_date(idcardinfo.getValid_date())
                        .build();
                callbackData.putExtra("extra_idcard_info", resultinfo);
            }

            callback.onIdentityResult(callbackData);
        }
    }

    @Override
    protected void showIdFormatError() {
        // Unlike the parent, no name or ID format checks run before sending.
        if (AuthConfig.getOptions().requireInfoMatch) {
            if (!matchesStoredInfo(nameEdit.getText().toString(), idcardEdit.getText().toString())) {
                Toast.makeText(activity, AuthConfig.getOptions().infoMismatchTip, Toast.LENGTH_SHORT).show();
                // A mismatch sends status false before the activity finishes.
                this.sendResult(false);
                activity.finish();
                return;
            }
        }

        this.sendResult(true);
        activity.onResultSent();
    }
}
