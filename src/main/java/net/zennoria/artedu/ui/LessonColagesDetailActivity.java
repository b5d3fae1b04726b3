/*
 * Shows one bargain event passed in the intent: the owner, the lesson poster and price, a
 * countdown or success time, and lists of helpers, related lessons and related short videos.
 * onCreate reads the event and creates the helper adapter, then bindDetail fills the views and
 * starts three independent requests that fill the lists. Tapping the rule text fetches and shows a
 * rules popup. Tapping share starts a bargain on the server and opens the share screen with the
 * returned data. bargainEvent is read by bindDetail, the lesson, helper and video requests, and
 * the share tap.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.BargainLogAdapter;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.PopupHelper;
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
import net.zennoria.artedu.view.CountDownView;
import net.zennoria.artedu.view.GridViewMoreView;
import net.zennoria.artedu.view.ListviewMoreView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_collage_detail)
public class LessonColagesDetailActivity extends BaseTitleBarActivity implements
        View.OnClickListener {

    @ViewInject(R.id.scrollview)
    ScrollView scrollView;
    @ViewInject(R.id.tv_activity_rule)
    TextView activityRuleText;
    @ViewInject(R.id.tv_button_share)
    TextView shareButton;

    @ViewInject(R.id.ly_xiangguankecheng)
    LinearLayout relatedLessonLayout;
    @ViewInject(R.id.ly_xiangguanduanshipin)
    LinearLayout relatedVideoLayout;
    @ViewInject(R.id.listviewmore)
    ListviewMoreView lessonMoreView;
    @ViewInject(R.id.gridviewmore)
    GridViewMoreView videoMoreView;

    @ViewInject(R.id.ly_success_view)
    LinearLayout successLayout;
    @ViewInject(R.id.tv_success_num_day)
    TextView successDayText;
    @ViewInject(R.id.ly_jindu_all_view)
    LinearLayout progressLayout;

    @ViewInject(R.id.iv_header)
    SimpleDraweeView headerImage;
    @ViewInject(R.id.tv_name)
    TextView nameText;
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.iv_poster)
    SimpleDraweeView posterImage;
    @ViewInject(R.id.tv_price)
    TextView priceText;

    @ViewInject(R.id.tv_time_type)
    TextView timeTypeText;
    @ViewInject(R.id.countdown_view)
    CountDownView countDownView;
    @ViewInject(R.id.tv_success_time)
    TextView successTimeText;

    /**
     * position and limit feed only the span calculation in bindDetail; with these defaults span is
     * 100 - 0 = 100.
     */
    private int position = 0;
    private int limit = 100;

    /**
     * Distance computed in bindDetail from position and limit.
     */
    private int span;
    /**
     * Screen width minus 40, fixed when the activity is constructed.
     */
    private int contentWidth = ArtEduApplication.screenWidth - 40;
    /**
     * Created in onCreate before bindDetail, because the helper request writes into it.
     */
    private BargainLogAdapter bargainLogAdapter;
    private LessonSalesBargainEvent bargainEvent;

    private void bindDetail() {
        // The branches cover the sign cases. Both negative gives |p| - |l|, so -5 and -2 give 3. A
        // negative p with l of 0 or more gives |p| + l, so -5 and 100 give 105. Otherwise l - p,
        // so 0 and 100 give 100.
        if (position < 0 && limit < 0) {
            span = Math.abs(position) - Math.abs(limit);
        } else if (position < 0 && limit > -1) {
            span = Math.abs(position) + limit;
        } else {
            span = limit - position;
        }

        ViewGroup.LayoutParams params = posterImage.getLayoutParams();
        // The poster is half of the screen width minus 75, with height at a 262:148 ratio. A 1080
        // screen gives a width of 1005 / 2 = 502 and a height of 502 * 148 / 262 = 283 in integer
        // maths.
        params.width = (ArtEduApplication.screenWidth - 75) / 2;
        params.height = params.width * 148 / 262;
        posterImage.setLayoutParams(params);

        // Scrolls to the top so the detail opens at its header.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        activityRuleText.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        if (bargainEvent.status == 1) {//进行中
            timeTypeText.setText("距离结束：");
            countDownView.setData(bargainEvent.endTime);
            countDownView.setVisibility(View.VISIBLE);
            successTimeText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        } else if (bargainEvent.status == 2) {//成功
            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            timeTypeText.setText("成功时间：");
            countDownView.setVisibility(View.GONE);
            successTimeText.setVisibility(View.VISIBLE);
            successTimeText.setText(DateUtils.formatYearMonthDayTime(bargainEvent.turnoverTime));
            successDayText.setText("免费观看该课程" + bargainEvent.ruleEntity.days + "天");
        } else {
            ToastUtils.show(activityContext, "活动已过期");
            finish();
        }


        // The user, ruleEntity and lessonEntity are dereferenced directly, so the event must carry
        // them.
        headerImage.setImageURI(bargainEvent.user.headerPhoto);
        nameText.setText(bargainEvent.user.name);
        LessonLiveEntity lessonEntity = bargainEvent.ruleEntity.lessonEntity;
        posterImage.setImageURI(lessonEntity.posterUrl);
        LessonSalesBargainRule ruleEntity = bargainEvent.ruleEntity;
        // A package is priced as a whole, while a single class adds its class title and a
        // per-class price.
        if (ruleEntity.isPackage == 1) {
            titleText.setText(lessonEntity.title);
            priceText.setText("原价：" + bargainEvent.srcPrice + "元 可看" + bargainEvent.ruleEntity.days + "天");
        } else {
            LessonLiveClassEntity classEntity = ruleEntity.classEntity;
            titleText.setText(lessonEntity.title + "/" + classEntity.title);
            priceText.setText("原价：" + bargainEvent.srcPrice + "元/节 可看" + bargainEvent.ruleEntity.days + "天");
        }

        // The three requests run independently and may complete in any order; each updates only
        // its own section.
        loadHelpers();
        loadLessons();
        loadVideos();


    }

    private void loadLessons() {
        // ruleId goes straight into the query string, so params is null.
        HttpUtils.doGet("/lesson/bargain/get/lesson/list?ruleId=" + bargainEvent.ruleId, null, new IHttpCallback<BargainRecordMyLessonResponse>() {
            @Override
            public void onNetFail(int code, String message) {
                ToastUtils.show(activityContext, message);
            }

            @Override
            public void onNetSuccess(BargainRecordMyLessonResponse result) {
                // A null or empty result hides the whole related-lessons section, including its
                // "more" control.
                if (result == null || result.data == null || result.data.size() <= 0) {
                    lessonMoreView.setVisibility(View.GONE);
                    lessonMoreView.setMoreIsShow(View.GONE);
                    relatedLessonLayout.setVisibility(View.GONE);
                } else {
                    // Passes the rule owner's userId along with the lessons.
                    lessonMoreView.bindData(result.data, bargainEvent.ruleEntity.userId);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void loadHelpers() {
        // Asks for only the first page of three helpers.
        HttpUtils.doGet("/lesson/bargain/get/help/bargain/list?eventId=" + bargainEvent.id + "&pageNum=1&count=3", null, new IHttpCallback<BargainRecordMyListResponse>() {
            @Override
            public void onNetFail(int code, String message) {
                ToastUtils.show(activityContext, message);
            }

            @Override
            public void onNetSuccess(BargainRecordMyListResponse result) {
                // A null response leaves the adapter's current items unchanged.
                if (result == null || result.data == null) {
                    return;
                }
                bargainLogAdapter.setItems(result.data);
                bargainLogAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void loadVideos() {
        HttpUtils.doGet("/lesson/bargain/get/shortvideo/list?ruleId=" + bargainEvent.ruleId, null, new IHttpCallback<BargainRecordMyShortVideoResponse>() {
            @Override
            public void onNetFail(int code, String message) {
                ToastUtils.show(activityContext, message);
            }

            @Override
            public void onNetSuccess(BargainRecordMyShortVideoResponse result) {
                if (result == null || result.data == null || result.data.size() <= 0) {
                    videoMoreView.setVisibility(View.GONE);
                    videoMoreView.setMoreIsShow(View.GONE);
                    relatedVideoLayout.setVisibility(View.GONE);
                } else {
                    videoMoreView.bindVideos(result.data, bargainEvent.ruleEntity.userId);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void loadRule() {
        // Takes no parameters, and the rules are fetched anew on every tap; failures are silent.
        HttpUtils.doGet("/lesson/bargain/get/bargain/rule", null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int code, String message) {

            }

            @Override
            public void onNetSuccess(ResponseString result) {
                PopupHelper.getInstance().showActivityRulesPopup(activityContext, result.data);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both views are wired to this handler in bindDetail.
        switch (v.getId()) {
            case R.id.tv_activity_rule:
                loadRule();
                break;
            case R.id.tv_button_share:
                startBargain(bargainEvent.ruleEntity);
                break;
        }
    }

    private void startBargain(final LessonSalesBargainRule ruleEntity) {
        HashMap<String, Object> params = new HashMap<>();
        // Starts a bargain by rule id, not event id.
        params.put("ruleId", ruleEntity.id);
        HttpUtils.doPost("/lesson/bargain/start", params, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetFail(int code, String message) {

            }

            @Override
            public void onNetSuccess(BaseDataResult result) {
                // Null data opens nothing, and network failures are silent.
                if (result.data != null) {
                    ShareData shareData = JSON.toJavaObject((JSONObject) result.data, ShareData.class);
                    Bundle bundle = new Bundle();
                    // Unlike the agent share page, no image flag is set; the url and icon are
                    // always sent.
                    bundle.putBoolean("key_is_copy_url", false);
                    bundle.putString("key_share_content", shareData.content);
                    bundle.putString("key_share_title", shareData.title);
                    bundle.putString("key_share_titlefriends", shareData.titlefriends);
                    bundle.putString("key_share_url", shareData.shareurl);
                    bundle.putString("key_share_icon", shareData.shareicon);
                    bundle.putString("key_share_title_wb", shareData.webotext);
                    bundle.putString("key_is_share_image_wb", shareData.weboimage);
                    BaseActivity.startActivityIfNetworkAvailable(true, activityContext, bundle, ShareMoreActivity.class);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be present, since bindDetail dereferences it throughout.
        bargainEvent = (LessonSalesBargainEvent) intentExtras.getSerializable("LessonSalesBargainEvent");
        setTitle("砍价");
        bargainLogAdapter = new BargainLogAdapter(activityContext);

        bindDetail();

    }


}
