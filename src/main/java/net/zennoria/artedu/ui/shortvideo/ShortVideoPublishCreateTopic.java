/*
 * Form for creating a custom topic. The title bar's submit button calls submitTopic, which checks
 * both fields, posts the title and intro, and on success returns the created ShortVideoTalk to the
 * caller with RESULT_OK and closes. On failure the server's description is shown and the form
 * stays open for another try.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.request.ShortVideoPublishCreateTopicParam;
import net.zennoria.artedu.model.response.ShortVideoPublishCreateTopicResponse;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_short_video_publish_create_topic)
public class ShortVideoPublishCreateTopic extends BaseTitleBarActivity {

    @ViewInject(R.id.et_title)
    EditText titleEdit;
    @ViewInject(R.id.et_content)
    EditText contentEdit;

    /**
     * 提交自定义专题
     */
    private void submitTopic() {
        // Both fields are trimmed, so whitespace-only input counts as empty; for example, "  "
        // becomes "" and fails the length check below.
        String titleStr =  titleEdit.getText().toString().trim();
        String contentStr =  contentEdit.getText().toString().trim();

        if (null == titleStr || null == contentStr
                || titleStr.length() < 1 || contentStr.length() < 1) {
            ToastUtils.show(activityContext, "标题或内容不能为空");
            return;
        }

        ShortVideoPublishCreateTopicParam unRequest = new ShortVideoPublishCreateTopicParam();
        unRequest.title = titleStr;
        unRequest.intro = contentStr;
        HttpUtils.doPost(unRequest, new IHttpCallback<ShortVideoPublishCreateTopicResponse>() {

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(ShortVideoPublishCreateTopicResponse result) {
                // The server's topic object is handed back as it is, before the success toast is
                // shown.
                returnResult(result.data);
                ToastUtils.show(activityContext,"专题创建成功");
                return;
            }

            @Override
            public void onNetFail(int code, String description) {
                ToastUtils.show(activityContext,description);
                return;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithRightButton(
                "添加自定义专题",
                getResources().getString(R.string.submit),
                new View.OnClickListener() {
                    public void onClick(View v) {
                        submitTopic();
                    }
                });
    }

    /**
     * Reads the title field again, trimmed the same way, rather than reusing the submitted string.
     * The caller gets the topic under "dataInfo" and the title under "title".
     */
    private void returnResult(ShortVideoTalk data){
        String titleStr =  titleEdit.getText().toString().trim();

        Intent intent=new Intent();
        intent.putExtra("dataInfo",data);
        intent.putExtra("title",titleStr);
        setResult(Activity.RESULT_OK,intent);
        this.finish();
    }

}
