/*
 * Collects a private-lesson introduction and an hourly price on two steps that share one layout,
 * then posts both in a single request. The two steps are switched by showing and hiding the
 * content and price layouts. The selected state of the title bar's right text view is the step
 * flag: unselected means the introduction step and selected means the price step. The Next/Submit
 * button, the title-bar back button and the system back key all read and flip that flag. onCreate
 * pre-fills both fields from a lesson passed under "typeData" and fetches rule text into ruleText.
 */
package net.zennoria.artedu.ui.lesson;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.LessonSmallStartParam2;
import net.zennoria.artedu.model.response.LessonSmallIsStartResponse;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置私教课价格和简介（2个界面，由“下一步”控制，然后一次提交）
 */
@ContentView(value = R.layout.activity_lesson_small_setting)
public class LessonSmallSettingActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.ly_ed_money)
    LinearLayout      priceLayout;
    @ViewInject(R.id.ly_ed_content)
    LinearLayout      contentLayout;
    @ViewInject(R.id.ed_money)
    EditText          priceEdit;
    @ViewInject(R.id.ed_content)
    EditText          contentEdit;
    @ViewInject(R.id.title_bar_right)
    private TextView  titleBarRight;
    @ViewInject(R.id.tv_guize)
    private TextView  ruleText;
    @ViewInject(R.id.title_bar_back)
    private View      backButton;

    /**
     * Read from the extras in onCreate; when nothing is passed it stays null and both fields start
     * empty.
     */
    private LessonSmallIsStartResponse.LessonSmallIsStartResponse1 lessonInfo;

    /**
     * 获取条约
     */
    private void loadRule() {
        // Fetched once per creation. On failure the server message is toasted and ruleText keeps
        // whatever the layout gave it.
        HttpUtils.doGet("/private/lesson/student/rule?type=1", null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int errorCode, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(ResponseString data) {
                ruleText.setText(data.data);
            }
        });
    }

    /**
     * 2个界面用显隐布局控制
     */
    private void setupViews() {
        titleBarRight.setText("下一步");
        // Starts unselected, which puts the screen on the introduction step.
        titleBarRight.setSelected(false);
        titleBarRight.setVisibility(View.VISIBLE);
        titleBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentStr = contentEdit.getText().toString();
                // The introduction is checked on both steps, so a tap on Submit is refused while
                // the introduction is empty.
                if (contentStr != null && contentStr.length() >= 1) {
                    if (titleBarRight.isSelected()) {
                        // 第二步（提交）
                        submit();
                    } else {
                        // 第一步（下一步）
                        setTitle("编辑私教课定价");
                        titleBarRight.setText("提交");
                        // Once selected, the next tap calls submit and back returns to step one
                        // instead of closing the screen.
                        titleBarRight.setSelected(true);
                        contentLayout.setVisibility(View.GONE);
                        priceLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.show(activityContext, "请输入私教课介绍");
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same step reversal as onBackPressed, so the title-bar back button and the system
                // back key behave alike.
                if (titleBarRight.isSelected()) {
                    setTitle("编辑私教课介绍");
                    titleBarRight.setText("下一步");
                    titleBarRight.setSelected(false);
                    contentLayout.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
        if (lessonInfo != null) {
            // The cast to int drops the fraction, so a stored 19.9 is shown as "19".
            priceEdit.setText("" + (int)lessonInfo.price);
            contentEdit.setText(lessonInfo.desciption);
        }
    }

    /**
     * 提交价格和简介
     */
    private void submit() {
        String priceStr = priceEdit.getText().toString();
        if (priceStr != null && priceEdit.length() >= 1) {
            float price;
            try {
                // Decimals are accepted; text that does not parse shows the same prompt as an
                // empty field.
                price = Float.parseFloat(priceStr);
            } catch (NumberFormatException e) {
                ToastUtils.show(activityContext, "请输入1小时课程价格");
                return;
            }
            // Enforces a minimum of 10: "9.5" is rejected and "10" is accepted.
            if (price < 10) {
                ToastUtils.show(activityContext, "1小时课程价格不能低于10元");
                return;
            } else {
                LessonSmallStartParam2 param = new LessonSmallStartParam2();
                param.desciption = contentEdit.getText().toString();
                param.price = price;
                // On success the screen closes. On failure the message is toasted and the price
                // step stays open so the user can retry.
                HttpUtils.doPostContent(param, new IHttpCallback<ResponseString>() {
                    @Override
                    public void onNetFail(int errorCode, String msg) {
                        ToastUtils.show(activityContext, msg);
                    }

                    @Override
                    public void onNetResult() {

                    }

                    @Override
                    public void onNetSuccess(ResponseString data) {
                        finish();
                    }
                });
            }
        } else {
            ToastUtils.show(activityContext, "请输入1小时课程价格");
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("编辑私教课介绍");
        // Must run before setupViews, which reads lessonInfo to pre-fill the fields.
        lessonInfo = (LessonSmallIsStartResponse.LessonSmallIsStartResponse1)intentExtras.getSerializable("typeData");
        setupViews();
        loadRule();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title-bar back button: from the price step it returns to the introduction
        // step, otherwise it closes the screen.
        if (titleBarRight.isSelected()) {
            setTitle("编辑私教课介绍");
            titleBarRight.setText("下一步");
            titleBarRight.setSelected(false);
            contentLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    public static void start(Context context, Bundle bundle) {
        // The bundle is passed on as the extras, so it is where onCreate looks for "typeData".
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, LessonSmallSettingActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
