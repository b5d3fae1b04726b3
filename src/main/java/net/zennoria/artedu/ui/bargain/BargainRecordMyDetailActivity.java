/*
 * Shows the details of a bargain the user started, using a LessonSalesBargainEvent that onCreate
 * reads from the launch extras before it calls initViews. initViews sizes the poster and picks the
 * in-progress or success layout from the event status. It then fills in the user and lesson fields
 * and starts three separate GET requests, whose callbacks fill or hide the helper, related-lesson
 * and short-video sections. Taps on the share, look-all and rule views go through onClick to a
 * share POST, the full helper list screen, or a rule popup. bargainEvent must be set before
 * initViews runs, because nearly every step reads it.
 */
package net.zennoria.artedu.ui.bargain;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.BargainLogAdapter;
import net.zennoria.artedu.model.response.BargainRecordMyLessonResponse;
import net.zennoria.artedu.model.response.BargainRecordMyListResponse;
import net.zennoria.artedu.model.response.BargainRecordMyShortVideoResponse;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonSalesBargainEvent;
import net.zennoria.artedu.model.response.LessonSalesBargainRule;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.PopupHelper;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.CountDownView;
import net.zennoria.artedu.view.GridViewMoreView;
import net.zennoria.artedu.view.ListviewMoreView;
import net.zennoria.artedu.view.NoScrollListView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我发起的砍价详情页
 */
@ContentView(R.layout.activity_bargain_record_my_detail)
public class BargainRecordMyDetailActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * Distance between minValue and maxValue, set in initViews; with the defaults 0 and 100 it is
     * 100.
     */
    private int progressSpan;
    /**
     * Holds the helper rows that loadHelpers appends.
     */
    private BargainLogAdapter helpAdapter;
    /**
     * Set once in onCreate; every request URL, click and label reads its ids, prices and nested
     * rule.
     */
    private LessonSalesBargainEvent bargainEvent;
    @ViewInject(R.id.iv_header)
    SimpleDraweeView headerImage;
    @ViewInject(R.id.tv_name)
    TextView nameText;
    @ViewInject(R.id.tv_content)
    TextView contentText;
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.iv_poster)
    SimpleDraweeView posterImage;
    @ViewInject(R.id.tv_price)
    TextView priceText;
    @ViewInject(R.id.tv_bargain_record_succsee_num)
    TextView successCountText;
    @ViewInject(R.id.tv_time_type)
    TextView timeTypeText;
    @ViewInject(R.id.countdown_view)
    CountDownView countDownView;
    @ViewInject(R.id.tv_success_time)
    TextView successTimeText;
    @ViewInject(R.id.ly_jindu_all_view)
    LinearLayout progressLayout;
    @ViewInject(R.id.ly_xiangguankecheng)
    LinearLayout relatedLessonLayout;
    @ViewInject(R.id.ly_xiangguanduanshipin)
    LinearLayout relatedVideoLayout;
    @ViewInject(R.id.tv_yikan_num)
    TextView cutPriceText;
    @ViewInject(R.id.seekbar)
    SeekBar progressBar;
    @ViewInject(R.id.tv_yuanjia)
    TextView originalPriceText;
    @ViewInject(R.id.tv_button_share)
    TextView shareButton;
    @ViewInject(R.id.ly_success_view)
    LinearLayout successLayout;
    @ViewInject(R.id.listview)
    NoScrollListView helpListView;
    @ViewInject(R.id.tv_look_all)
    TextView lookAllText;
    @ViewInject(R.id.tv_activity_rule)
    TextView activityRuleText;
    @ViewInject(R.id.tv_success_num_day)
    TextView successNumDayText;
    @ViewInject(R.id.scrollview)
    ScrollView scrollView;
    @ViewInject(R.id.listviewmore)
    ListviewMoreView lessonMoreView;
    @ViewInject(R.id.gridviewmore)
    GridViewMoreView videoMoreView;

    // 最小值、最大值、进度条长度
    private int minValue = 0, maxValue = 100;
    /**
     * Read from the application-wide screen width when the instance is created, and used to place
     * the cut-price label along the bar.
     */
    private int barWidth = ArtEduApplication.screenWidth - 40;

    /**
     * Must run after bargainEvent is assigned; it sets up the views synchronously and then starts
     * the three list requests.
     */
    private void initViews() {
        helpAdapter = new BargainLogAdapter(activityContext);
        helpListView.setAdapter(helpAdapter);

        // 计算出进度长度
        if (minValue < 0 && maxValue < 0) {
            // When both bounds are negative, the span is the difference of their absolute values,
            // e.g. -50 and -10 give 40.
            progressSpan = Math.abs(minValue) - Math.abs(maxValue);
        } else if (minValue < 0 && maxValue > -1) {
            // When only the minimum is negative, its magnitude is added, e.g. -20 and 100 give
            // 120.
            progressSpan = maxValue + Math.abs(minValue);
        } else {
            // Otherwise it is the plain difference; the defaults give 100.
            progressSpan = maxValue - minValue;
        }
        // 图片宽度
        ViewGroup.LayoutParams posterImageParams = posterImage.getLayoutParams();
        // Half of the screen width minus 75, e.g. a 1080-pixel screen gives 1005 / 2 = 502 with
        // integer division.
        posterImageParams.width = (ArtEduApplication.screenWidth - 75) / 2;
        // 图片高度
        posterImageParams.height = posterImageParams.width * 148 / 262;
        posterImage.setLayoutParams(posterImageParams);
        // Starts the page at its top.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // Consuming every touch event stops the user from dragging the bar, so it only shows the
        // bargain progress.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //返回true使其失效
                return true;
            }
        });
        activityRuleText.setOnClickListener(this);
        lookAllText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Status 1 shows the countdown and progress bar, status 2 shows the success time and free
        // days, and any other status shows a toast and finishes the screen.
        if (bargainEvent.status == 1) {//进行中
            timeTypeText.setText("距离结束：");
            countDownView.setData(bargainEvent.endTime);
            countDownView.setVisibility(View.VISIBLE);
            successTimeText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            cutPriceText.setText("已砍价" + bargainEvent.progressPrice + "元");
            // Share of the original price already cut, as a whole-number percentage that becomes
            // the bar progress.
            int poi = (int) (bargainEvent.progressPrice / bargainEvent.srcPrice * 100);
            progressBar.setProgress(Integer.parseInt(poi + ""));//设置SeekBar的进度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cutPriceText.getLayoutParams();
            // Moves the "cut" label along the bar in step with the progress, e.g. progress 25 with
            // barWidth 1040 gives a left margin of 25 * 740 / 100 = 185.
            layoutParams.setMargins(progressBar.getProgress() * (barWidth - 300) / 100, 0, 0, 20);
            cutPriceText.setLayoutParams(layoutParams);
            originalPriceText.setText("原价" + com.xiao.nicevideoplayer.f_2.a(bargainEvent.srcPrice.floatValue()) + "元");
        } else if (bargainEvent.status == 2) {//砍价成功
            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            timeTypeText.setText("成功时间：");
            countDownView.setVisibility(View.GONE);
            successTimeText.setVisibility(View.VISIBLE);
            // The success time is formatted through DateUtils and shown in place of the countdown.
            successTimeText.setText(DateUtils.formatYearMonthDayTime(bargainEvent.turnoverTime));
            successNumDayText.setText("免费观看该课程" + bargainEvent.ruleEntity.days + "天");
        } else {
            ToastUtils.show(activityContext, "活动已过期");
            finish();
        }

        // These fields are filled whatever the status.
        this.headerImage.setImageURI(bargainEvent.user.headerPhoto);
        nameText.setText(bargainEvent.user.name);
        contentText.setText("我想上这个课，砍到0免费学，一起来吧");
        LessonLiveEntity lessonEntity = bargainEvent.ruleEntity.lessonEntity;
        posterImage.setImageURI(lessonEntity.posterUrl);
        LessonSalesBargainRule lessonSalesBargainRule = bargainEvent.ruleEntity;
        if (lessonSalesBargainRule.isPackage == 1) {//整套课
            titleText.setText(lessonEntity.title);
            priceText.setText("原价：" + bargainEvent.srcPrice + "元 可看" + bargainEvent.ruleEntity.days + "天");
        } else {//单节课
            // For a single class the rule's classEntity is read, so it must be present when
            // isPackage is not 1.
            LessonLiveClassEntity lessonEntityclass = lessonSalesBargainRule.classEntity;
            titleText.setText(lessonEntity.title + "/" + lessonEntityclass.title);
            priceText.setText("原价：" + bargainEvent.srcPrice + "元/节 可看" + bargainEvent.ruleEntity.days + "天");
        }
        successCountText.setText(bargainEvent.ruleEntity.successCount + "人砍价成功");

        // The three requests are independent and may complete in any order; each callback touches
        // only its own section.
        loadHelpers();
        loadLessons();
        loadShortVideos();
    }

    /**
     * 加载相关课程列表
     */
    private void loadLessons() {
        // Related lessons are fetched by the event's ruleId.
        HttpUtils.doGet("/lesson/bargain/get/lesson/list?ruleId=" + bargainEvent.ruleId, null, new IHttpCallback<BargainRecordMyLessonResponse>() {
            @Override
            public void onNetFail(int resultCode, String reason) {
                ToastUtils.show(activityContext, reason);
            }

            @Override
            public void onNetSuccess(BargainRecordMyLessonResponse result) {
                // A null or empty response hides the list, its "more" control and the whole
                // section; otherwise the rows are bound together with the rule's userId.
                if (result == null || result.data == null || result.data.size() <= 0) {
                    lessonMoreView.setVisibility(View.GONE);
                    lessonMoreView.setMoreIsShow(View.GONE);
                    relatedLessonLayout.setVisibility(View.GONE);
                } else {
                    lessonMoreView.bindData(result.data, bargainEvent.ruleEntity.userId);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * 加载砍价好友列表
     */
    private void loadHelpers() {
        // Requests only the first page of three helpers; the full list is on the screen that the
        // look-all view opens.
        HttpUtils.doGet("/lesson/bargain/get/help/bargain/list?eventId=" + bargainEvent.id + "&pageNum=" + 1 + "&count=" + 3, null, new IHttpCallback<BargainRecordMyListResponse>() {
            @Override
            public void onNetFail(int resultCode, String reason) {
                ToastUtils.show(activityContext, reason);
            }

            @Override
            public void onNetSuccess(BargainRecordMyListResponse result) {
                // A null payload leaves the list empty; addAll appends, so the rows are added to
                // whatever the adapter already holds.
                if (result != null && result.data != null) {
                    helpAdapter.addAll(result.data);
                    helpAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * 加载短视频列表
     */
    private void loadShortVideos() {
        // Works like loadLessons, but for short videos shown in the grid.
        HttpUtils.doGet("/lesson/bargain/get/shortvideo/list?ruleId=" + bargainEvent.ruleId, null, new IHttpCallback<BargainRecordMyShortVideoResponse>() {
            @Override
            public void onNetFail(int resultCode, String reason) {
                ToastUtils.show(activityContext, reason);
            }

            @Override
            public void onNetSuccess(BargainRecordMyShortVideoResponse result) {
                // An empty result hides the grid, its "more" control and the section.
                if (result == null || result.data == null || result.data.size() <= 0) {
                    videoMoreView.setVisibility(View.GONE);
                    videoMoreView.setMoreIsShow(View.GONE);
                    relatedVideoLayout.setVisibility(View.GONE);
                } else {
                    videoMoreView.bindVideos(result.data,bargainEvent.ruleEntity.userId);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * 加载砍价活动规则
     */
    private void loadBargainRule() {
        // The rule text is fetched anew on each tap of the rule view and shown in a popup; a
        // failure shows nothing.
        HttpUtils.doGet("/lesson/bargain/get/bargain/rule", null, new IHttpCallback<ResponseString>() {

            @Override
            public void onNetSuccess(ResponseString result) {
                PopupHelper.getInstance().showActivityRulesPopup(activityContext, result.data);
            }

            @Override
            public void onNetFail(int resultCode, String reason) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view.
        switch (view.getId()) {
            case R.id.tv_button_share:
                shareBargain(bargainEvent.ruleEntity);
                break;
            case R.id.tv_look_all:
                Bundle intentData = new Bundle();
                // The key "lessonSalesBargainEvent" is the one BargainRecordMyListActivity reads.
                intentData.putSerializable("lessonSalesBargainEvent", bargainEvent);
                BargainRecordMyListActivity.start(activityContext, intentData);
                break;
            case R.id.tv_activity_rule:
                loadBargainRule();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must put the event under "LessonSalesBargainEvent" with a capital L, the key
        // read here.
        bargainEvent = (LessonSalesBargainEvent) intentExtras.getSerializable("LessonSalesBargainEvent");
        setTitle("砍价");
        initViews();
    }


    /**
     * Launches this screen with the given extras through BaseActivity's network-checking launcher.
     */
    public static void start(Context context, Bundle intentData) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, intentData, BargainRecordMyDetailActivity.class);
    }

    /**
     * Posts the rule id to the start endpoint and, when data comes back, opens ShareMoreActivity
     * with the share texts, link and icon; a failure shows nothing.
     */
    private void shareBargain(final LessonSalesBargainRule bargainRule) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ruleId", bargainRule.id);
        HttpUtils.doPost("/lesson/bargain/start", map, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetSuccess(BaseDataResult result) {
                if (result.data != null) {
                    // The raw BaseDataResult holds its data as a fastjson JSONObject, so it is
                    // converted to ShareData here.
                    ShareData shareData = JSON.toJavaObject((JSONObject) result.data, ShareData.class);
                    Bundle intentData = new Bundle();
                    intentData.putBoolean("key_is_copy_url", false);

                    intentData.putString("key_share_content", shareData.content);
                    intentData.putString("key_share_title", shareData.title);
                    intentData.putString("key_share_titlefriends", shareData.titlefriends);
                    intentData.putString("key_share_url", shareData.shareurl);
                    intentData.putString("key_share_icon", shareData.shareicon);

                    intentData.putString("key_share_title_wb", shareData.webotext);
                    intentData.putString("key_is_share_image_wb", shareData.weboimage);

                    // Each ShareData field is passed under the key names that ShareMoreActivity
                    // receives in its extras.
                    BaseActivity.startActivityIfNetworkAvailable(true, activityContext, intentData, ShareMoreActivity.class);
                }
            }

            @Override
            public void onNetFail(int resultCode, String reason) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }

}
