/*
 * Collects a suggestion and an optional contact and posts them to the server. The submit button
 * checks that the content is not empty before submitSuggest builds the request. Success shows a
 * toast and closes the screen, and failure shows the returned error message while the screen and
 * its input stay.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.UserAccountResult;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_suggest)
public class SuggestActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.ed_content)
    EditText contentEdit;

    @ViewInject(R.id.ed_contact)
    EditText contactEdit;

    private void submitSuggest() {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("content", contentEdit.getText().toString());
        // The contact is added only when non-empty, so an unfilled field sends no contact key at
        // all.
        if (contactEdit.getText() != null && contactEdit.getText().toString() != null && contactEdit.getText().toString().length() > 0)
            requestParams.put("contact", contactEdit.getText().toString());

        // Only the success callback matters here; the returned UserAccountResult is not read.
        HttpUtils.doPost("/app/submit/suggest", requestParams, new IHttpCallback<UserAccountResult>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(UserAccountResult data) {
                ToastUtils.show(SuggestActivity.this, R.string.success);
                SuggestActivity.this.finish();
            }

            @Override
            public void onNetFail(int errorNo, String errorMsg) {
                ToastUtils.show(getBaseContext(), errorMsg);
            }
        });
    }

    @Event({R.id.btn_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Only the content is required; text made only of spaces passes, because the
                // length is not trimmed.
                if (contentEdit.getText() == null || contentEdit.getText().toString() == null || contentEdit.getText().toString().length() == 0) {
                    ToastUtils.show(this, R.string.please_input_suggest);
                    return;
                }
                submitSuggest();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getResources().getString(R.string.title_suggest));
    }
}
