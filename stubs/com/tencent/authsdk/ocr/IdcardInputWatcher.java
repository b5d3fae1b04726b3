// Stand-in for the Tencent AuthSDK's watcher of the ID number field: rechecks the input after each change.
package com.tencent.authsdk.ocr;

import android.text.Editable;
import android.text.TextWatcher;

class IdcardInputWatcher implements TextWatcher {
    private final IdcardInputPresenter presenter;

    IdcardInputWatcher(IdcardInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        presenter.updateNextButton();
        presenter.updateTipText();
    }
}
