/*
 * Collects a name and an ID number, posts them as a real-name request and keeps the bizNo from the
 * reply. onCreate sets the title and wires the submit button through bindSubmitClick after
 * super.onCreate, so submitButton must already be set by then. Each tap calls submitAuth, which
 * validates the input and sends the request.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.RealNameParam;
import net.zennoria.artedu.model.response.RealNameResponse;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_real_name_authentication2)
public class RealNameAuthentication2Activity extends BaseTitleBarActivity {

    @ViewInject(R.id.tv_submit)
    TextView submitButton;

    @ViewInject(R.id.edt_name)
    EditText nameEdit;

    @ViewInject(R.id.edt_num)
    EditText idNumberEdit;

    private String name;
    private String idNumber;
    private String bizNo;

    private void bindSubmitClick() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAuth();
            }
        });
    }

    /**
     * Both inputs are trimmed first, so whitespace-only entries count as empty and are rejected
     * before any request is sent.
     */
    private void submitAuth() {
        name = nameEdit.getText().toString().trim();
        idNumber = idNumberEdit.getText().toString().trim();

        if (name == null || name.length() < 1 || idNumber == null || idNumber.length() < 1) {
            Toast.makeText(activityContext, "姓名和身份证号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        RealNameParam param = new RealNameParam();

        param.no = idNumber;
        param.name = name;
        HttpUtils.doPost(param, new IHttpCallback<RealNameResponse>() {
            @Override
            public void onNetSuccess(RealNameResponse realNameResponse) {
                // When data is missing, bizNo keeps whatever the previous successful attempt
                // stored.
                if (realNameResponse != null && realNameResponse.data != null) {
                    bizNo = realNameResponse.data.bizNo;
                    Log.d("mylog", "bizNo " + bizNo);
                    Log.d("mylog", "merchantID " + realNameResponse.data.merchantID);
                }
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String errorMessage) {
                // Shows a fixed message and ignores the server's errorMessage and errorCode.
                Toast.makeText(RealNameAuthentication2Activity.this, "认证失败，请检查认证信息是否正确", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.shimingrenzheng));
        bindSubmitClick();
    }
}
