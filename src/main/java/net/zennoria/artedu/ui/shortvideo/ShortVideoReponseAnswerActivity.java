/*
 * Screen for choosing and submitting an answer to a short video. It takes a ShortVideoEntity under
 * "key_param" and hosts ShortVideoReponseAnswerFragment for its id. The title bar's submit button
 * gets the chosen answer id from the fragment and sends it with a GET request. On success it opens
 * the video or image detail screen, depending on contentType, and closes.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ShortVideoReponseAnswerFragment;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_short_video_reponse_answer)
public class ShortVideoReponseAnswerActivity extends BaseTitleBarActivity {

    private ShortVideoEntity entity;
    private ShortVideoReponseAnswerFragment answerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity must be present: its id is read on the next line. launch always supplies it.
        entity = (ShortVideoEntity) intentExtras.getSerializable("key_param");
        answerFragment = ShortVideoReponseAnswerFragment.newInstance(entity.id);
        replaceFragment(R.id.id_content, answerFragment);
        setTitleWithRightButton(getResources().getString(R.string.answer_title),
                getResources().getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment's return value is used as the selected answer id. Null means
                // nothing was chosen and shows a toast instead of sending.
                Long id = answerFragment.setupRecyclerView();
                if (id == null) {
                    ToastUtils.show(activityContext, "请选择答案");
                } else {
                    submitAnswer(id);
                }
            }
        });
    }

    public static void launch(Context activityContext, ShortVideoEntity entity) {
        Bundle bundle = new Bundle();
        // Stored under the same "key_param" key that onCreate reads back.
        bundle.putSerializable("key_param", entity);
        BaseActivity.startActivityIfNetworkAvailable(true, activityContext, bundle,
                ShortVideoReponseAnswerActivity.class);
    }

    private void submitAnswer(Long answerId) {
        // Both ids are placed in the query string, so no parameter map is passed.
        HttpUtils.doGet("/shortvideo/operation/make/answerId?svid=" + entity.id + "&answerId=" + answerId, null, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int i, String msg) {
                ToastUtils.show(activityContext, activityContext.getString(R.string.submit_fail));
            }

            @Override
            public void onNetSuccess(BaseResult response) {
                ToastUtils.show(activityContext, activityContext.getString(R.string.submit_success));
                // contentType 0 opens the video detail screen. Any other value opens the image
                // detail screen, both for the same id.
                if (entity.contentType == 0) {
                    ShortVideoDetailActivity2.startById(activityContext, entity.id,
                            false, null);
                } else {
                    ImageDetailActivity.start(activityContext, entity.id, false);
                }
                finish();
            }

            @Override
            public void onNetResult() {

            }
        });
    }


}
