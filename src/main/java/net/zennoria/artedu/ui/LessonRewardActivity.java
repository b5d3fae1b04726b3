/*
 * Shows the scholarship rule of one lesson, chosen by the lessonId extra, and lets the user add
 * one when none exists or change its status when one does. On every resume, loadScholar fetches
 * the lesson's rule. A non-null rule is drawn by showRule, and the content panel replaces the
 * empty panel and the add button. A null rule or a failed request brings back the empty panel with
 * the add button. showRule also records the rule and picks targetStatus, which the delete button
 * sends through updateStatus, whose success reloads the rule; the rule description text is fetched
 * once in onCreate.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonRewardResponse;
import net.zennoria.artedu.model.response.LessonSalesScholarRule;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 显示并管理课程的奖学规则
 */
@ContentView(R.layout.activity_lesson_reward)
public class LessonRewardActivity extends BaseTitleBarActivity {

    private long lessonId;

    @ViewInject(R.id.iv_right)
    ImageView addButton;
    @ViewInject(R.id.ic_emp)
    LinearLayout emptyView;
    @ViewInject(R.id.ly_all_view)
    LinearLayout contentView;
    @ViewInject(R.id.tv_delete)
    TextView deleteButton;

    @ViewInject(R.id.tv_price)
    TextView ratioText;
    @ViewInject(R.id.tv_start_time)
    TextView startTimeText;
    @ViewInject(R.id.tv_end_time)
    TextView endTimeText;
    @ViewInject(R.id.tv_kaituan_num)
    TextView groupCountText;
    @ViewInject(R.id.tv_chengtuan_num)
    TextView orderCountText;
    @ViewInject(R.id.tv_type)
    TextView typeText;
    @ViewInject(R.id.tv_guize)
    TextView ruleText;

    /**
     * Last rule drawn by showRule; updateStatus reads its id, so the delete button depends on a
     * rule having been shown first.
     */
    private LessonSalesScholarRule rule;
    /**
     * Taken from the launching intent and only passed on to the add screen.
     */
    private String packetPrice;

    /**
     * Status value that updateStatus sends, set by showRule: 3 when the rule's status is 1,
     * otherwise 0.
     */
    private int targetStatus;

    /**
     * Sends the rule id and targetStatus as query parameters. On success it calls loadScholar so
     * the panel shows the server's new state; on failure only the server message is shown.
     */
    private void updateStatus() {
        HttpUtils.doGet("/lesson/scholar/set/scholar/status?ruleId=" + rule.id + "&status=" + targetStatus, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetSuccess(ResponseString response) {
                loadScholar();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void initViews() {
        // Starts in the empty state, with the add button visible, until loadScholar reports a
        // rule.
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        addButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_lesson));
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The add screen reads lessonId from its extras to tie the new rule to this
                // lesson.
                bundle.putLong("lessonId", lessonId);
                bundle.putString("packetPrice", packetPrice);
                LessonRewardAddActivity.launch(activityContext, bundle);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatus();
            }
        });
    }

    private void loadScholar() {
        HttpUtils.doGet("/lesson/scholar?lessonId=" + lessonId, null, new IHttpCallback<LessonRewardResponse>() {
            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext, msg);
                emptyView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNetSuccess(LessonRewardResponse response) {
                // A null data field means the lesson has no rule, which sends the view back to the
                // empty state.
                LessonSalesScholarRule rule = response.data;
                if (rule != null) {
                    showRule(rule);
                    addButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * 拉取规则
     */
    public void loadRule() {
        HttpUtils.doGet("/lesson/scholar/rule", null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetSuccess(ResponseString response) {
                ruleText.setText(response.data);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // intentExtras comes from the base activity; both values are set by whoever launched this
        // screen.
        lessonId = intentExtras.getLong("lessonId");
        packetPrice = intentExtras.getString("packetPrice");
        setTitle("奖学");
        initViews();
        loadRule();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate also refreshes the rule when the add screen
        // finishes after a successful submit and this screen resumes.
        loadScholar();
    }

    public static void launch(Context ctx, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(false, ctx, bundle, LessonRewardActivity.class);
    }

    public void showRule(LessonSalesScholarRule rule) {
        this.rule = rule;
        // The ratio is stored as a fraction: 0.15 × 100 = 15.0, cast to 15, shown as 15%; the int
        // cast drops any fractional part.
        ratioText.setText((int)(rule.ratio * 100) + "% （课程时价）");
        startTimeText.setText("开始时间： " + DateUtils.formatYearMonthDayTime(rule.startTime));
        endTimeText.setText("结束时间： " + DateUtils.formatYearMonthDayTime(rule.endTime));
        groupCountText.setText(rule.count + "人");
        orderCountText.setText(rule.orderCount + "单");
        // Status 1 is shown as not started, in one color, with a delete label; every other status
        // is shown as started, in another color, with a close label.
        if (rule.status == 1) {
            typeText.setText("未开始");
            typeText.setTextColor(activityContext.getResources().getColor(R.color.color_cate_text));
            deleteButton.setText("删除");
            targetStatus = 3;
        } else {
            typeText.setText("已开始");
            typeText.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            deleteButton.setText("关闭");
            targetStatus = 0;
        }
    }
}
