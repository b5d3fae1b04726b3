/*
 * Shows a finished lesson with the user's name and avatar and lets the student rate it. The lesson
 * and user arrive in the launch bundle, and showEvaluation picks between the rating form and the
 * result panel from lessonEntity.myClass.evaluate. Pressing good or poor posts the rating. On
 * success the posted data becomes the stored evaluation, so the same method then switches to the
 * result panel.
 */
package net.zennoria.artedu.ui.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonEvaluateResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_live_end)
public class LessonEndActivity extends BaseTitleBarActivity {
    public static String KEY_DATA = "key_data";
    public static String KEY_USER = "key_user";

    @ViewInject(R.id.iv_header)
    CustomImageView headerImage;
    @ViewInject(R.id.tv_name)
    TextView nameText;
    @ViewInject(R.id.edt_input)
    EditText inputEdit;

    private UserAccount userAccount;
    private LessonLiveClassEntity lessonEntity;

    @ViewInject(R.id.ll_pingjia)
    LinearLayout evaluateLayout;
    @ViewInject(R.id.ll_result)
    LinearLayout resultLayout;
    @ViewInject(R.id.iv_pingjia)
    ImageView evaluateIcon;
    @ViewInject(R.id.tv_pingjia)
    TextView evaluateLabel;
    @ViewInject(R.id.tv_piangjia_value)
    TextView evaluateValue;

    /**
     * With no stored evaluation the form is shown and the result is hidden; otherwise the reverse,
     * with icon and text chosen from the stored score. myClass must be non-null here.
     */
    private void showEvaluation() {
        if (lessonEntity.myClass.evaluate == null) {
            resultLayout.setVisibility(View.GONE);
            evaluateLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            evaluateLayout.setVisibility(View.GONE);

            int evaluateIntValue = lessonEntity.myClass.evaluate.evaluate;
            // Scores 1 and 2 count as good; any other value, including the 0 sent for a poor
            // rating, shows the poor text and icon.
            if (evaluateIntValue == 1 || evaluateIntValue == 2) {
                evaluateValue.setText(R.string.good_pingjia);
                evaluateIcon.setImageResource(R.drawable.btn_pingjia_good);
            } else {
                evaluateValue.setText(R.string.poor_pingjia);
                evaluateIcon.setImageResource(R.drawable.btn_pingjia_poor);
            }

            evaluateLabel.setText(lessonEntity.myClass.evaluate.content);
        }
    }

    /**
     * Both buttons send the input box's current text as the note, even when it is empty; good
     * sends 1 and poor sends 0.
     */
    @Event({R.id.tv_good, R.id.tv_poor})
    private void onClick(View v) {
        String inputContent = inputEdit.getText().toString();
        switch (v.getId()) {
            case R.id.tv_good:
                submitEvaluate(1, inputContent);
                break;
            case R.id.tv_poor:
                submitEvaluate(0, inputContent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lessonEntity = (LessonLiveClassEntity) intentExtras.get(KEY_DATA);
        userAccount = (UserAccount) intentExtras.get(KEY_USER);
        // Without a user, the name and avatar keep their layout contents. The lesson, by contrast,
        // must be present, because the title and the evaluation both read it.
        if (userAccount != null) {
            nameText.setText(userAccount.name);
            ImageFetcher.getInstance().setCircleImageFromUrl(headerImage, userAccount.headerPhoto);
        }

        setTitle(lessonEntity.title);

        showEvaluation();
    }

    public static void start(Context context, LessonLiveClassEntity entity, UserAccount userAccount) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, entity);
        bundle.putSerializable(KEY_USER, userAccount);
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, LessonEndActivity.class);
    }

    private void submitEvaluate(int evaluateValue, String content) {
        /**
         * classId: 班级Id
         * content: 备注
         * evaluate: 0|差评, 1|好评
         * lessonId: 课程Id
         * status: 状态
         * userId: 用户Id
         */
        final LessonEvaluateResult.LessonEvaluateData evaluateData = new LessonEvaluateResult.LessonEvaluateData();
        // The class id comes from the lesson entity's own id, and the teacher id comes from its
        // userId.
        evaluateData.classId = lessonEntity.id;
        evaluateData.content = content;
        evaluateData.evaluate = evaluateValue;
        evaluateData.lessonId = lessonEntity.lessonId;
        // status is always sent as 1.
        evaluateData.status = 1;
        evaluateData.userId = UserSession.getUser().id;
        evaluateData.teacherId = lessonEntity.userId;
        HttpUtils.doPostWithObject("/lesson/order/submit/evaluate", evaluateData, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetSuccess(BaseResult temp) {
                // Storing the submitted data as the evaluation flips the screen to the result
                // panel without reloading. On failure nothing changes, and the form stays visible.
                lessonEntity.myClass.evaluate = evaluateData;
                showEvaluation();
            }

            @Override
            public void onNetFail(int resCode, String errorInfo) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }

}
