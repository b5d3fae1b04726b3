/*
 * Shows the group-buy offer of one lesson, switching between an empty placeholder with an add icon
 * and a detail panel. The lesson id and raw price string arrive as launch extras; the lesson id
 * keys every fetch, and both values are passed on unchanged to LessonCollageAddActivity. The offer
 * is fetched again on every onResume, so a return from the add screen shows the new offer.
 * bindGroupInfo stores the offer and sets the status value that the delete button sends;
 * changeGroupStatus sends it and then reloads the offer. The rule text is fetched once, in
 * onCreate.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.LessonCollageResponse;
import net.zennoria.artedu.model.response.LessonGroupBuy;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_collage)
public class LessonCollageActivity extends BaseTitleBarActivity {
    /**
     * Read from the launch extras in onCreate; getLong yields 0 when the key is absent.
     */
    private long lessonId;
    /**
     * Kept only to forward to the add screen, which parses it as a JSON array of price options.
     */
    private String packetPrice;
    /**
     * Set only by bindGroupInfo; changeGroupStatus reads its id, so it stays null until a load has
     * returned an offer.
     */
    private LessonGroupBuy groupBuy;
    @ViewInject(R.id.iv_right)
    ImageView rightImageView;
    @ViewInject(R.id.ic_emp)
    LinearLayout emptyLayout;
    @ViewInject(R.id.ly_all_view)
    LinearLayout allViewLayout;
    @ViewInject(R.id.tv_delete)
    TextView deleteText;
    @ViewInject(R.id.tv_price)
    TextView priceText;
    @ViewInject(R.id.tv_people_num)
    TextView peopleNumText;
    @ViewInject(R.id.tv_start_time)
    TextView startTimeText;
    @ViewInject(R.id.tv_end_time)
    TextView endTimeText;
    @ViewInject(R.id.tv_kaituan_num)
    TextView openGroupNumText;
    @ViewInject(R.id.tv_chengtuan_num)
    TextView successNumText;
    @ViewInject(R.id.tv_type)
    TextView typeText;
    @ViewInject(R.id.tv_guize)
    TextView ruleText;
    /**
     * Status value the next changeGroupStatus call sends; bindGroupInfo chooses it from the
     * offer's current status.
     */
    private int status;
    /**
     * Sends the offer id and the prepared status as query parameters. On success it reloads rather
     * than editing the views, so the panel then shows whatever the server returns, or the empty
     * state if there is no offer.
     */
    private void changeGroupStatus(){
        HttpUtils.doGet("/lesson/group/set/group/status?gId="+groupBuy.id+"&status="+status, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int statusCode, String e) {
                ToastUtils.show(activityContext,e);
            }

            @Override
            public void onNetSuccess(ResponseString result) {
                loadGroupData();
            }

            @Override
            public void onNetResult() {
            }
        });
    }
    /**
     * Starts in the empty state until loadGroupData answers. The add icon passes on the same two
     * extras this screen received.
     */
    private void initViews() {
        emptyLayout.setVisibility(View.VISIBLE);
        allViewLayout.setVisibility(View.GONE);
        rightImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_lesson));
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("lessonId",lessonId);
                bundle.putString("packetPrice",packetPrice);
                LessonCollageAddActivity.start(activityContext,bundle);
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeGroupStatus();
            }
        });
    }

    /**
     * Fetches the lesson's offer. A failure or a null data field both show the empty state with
     * the add icon. Only an offer shows the panel and hides the icon, so the add screen cannot be
     * opened while an offer exists.
     */
    private void loadGroupData(){
        HttpUtils.doGet("/lesson/group?lessonId="+lessonId, null, new IHttpCallback<LessonCollageResponse>() {
            @Override
            public void onNetFail(int statusCode, String e) {
                ToastUtils.show(activityContext,e);
                emptyLayout.setVisibility(View.VISIBLE);
                allViewLayout.setVisibility(View.GONE);
                rightImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNetSuccess(LessonCollageResponse result) {
                // This local shadows the field; the field is updated only through bindGroupInfo.
                LessonGroupBuy groupBuy = result.data;
                if(groupBuy!=null){
                    bindGroupInfo(groupBuy);
                    rightImageView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    allViewLayout.setVisibility(View.VISIBLE);
                    rightImageView.setVisibility(View.GONE);
                }else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    allViewLayout.setVisibility(View.GONE);
                    rightImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }
    /**
     * Fills the rule text with the data string; on failure only a toast is shown and the text is
     * left as it was.
     */
    public void loadRule(){
        HttpUtils.doGet("/lesson/group/get/group/rule", null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int statusCode, String e) {
                ToastUtils.show(activityContext,e);
            }

            @Override
            public void onNetSuccess(ResponseString result) {
                ruleText.setText(result.data);
            }

            @Override
            public void onNetResult() {

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // intentExtras comes from the base activity.
        lessonId = intentExtras.getLong("lessonId");
        packetPrice = intentExtras.getString("packetPrice");
        setTitle("拼课");
        initViews();
        loadRule();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen.
        loadGroupData();
    }

    public static void start(Context context, Bundle extras) {
        BaseActivity.startActivityIfNetworkAvailable(false, context, extras, LessonCollageActivity.class);
    }

    public void bindGroupInfo(LessonGroupBuy groupBuy) {
        this.groupBuy = groupBuy;
        // Example: gprice 99 and dayCount 30 give "99元/套/30天".
        priceText.setText(groupBuy.gprice+"元/套/"+groupBuy.dayCount+"天");
        peopleNumText.setText("原价："+groupBuy.oprice+"元/套/"+groupBuy.dayCount+"天");
        startTimeText.setText("开始时间： "+ DateUtils.formatYearMonthDayTime(groupBuy.startTime));
        endTimeText.setText("结束时间： "+DateUtils.formatYearMonthDayTime(groupBuy.endTime));
        openGroupNumText.setText(groupBuy.scount+"个");
        successNumText.setText(groupBuy.ccount+"个");
        // Status 1 makes the button send 2; any other status makes it send 0.
        if(groupBuy.status == 1){
            typeText.setText("已开始");
            typeText.setTextColor(activityContext.getResources().getColor(R.color.color_cate_text));
            deleteText.setText("关闭");
            status = 2;
        }else {
            typeText.setText("未开始");
            typeText.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            deleteText.setText("删除");
            status = 0;
        }

    }

}
