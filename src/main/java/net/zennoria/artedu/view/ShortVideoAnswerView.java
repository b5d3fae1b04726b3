/*
 * Card for one paid answer video on a short-video question. setVideoEntity stores the entity and
 * fills the poster, avatar, name and time from the answer and its JSON content. Taps either
 * request a pay order, which comes back through PayListener with an order number, or play the
 * video full screen, or open the answerer's teacher page. After payment, the host calls
 * updatePlayState to swap the pay button for the play button. The click paths read videoEntity
 * with no null check, so they need setVideoEntity to have run.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ShortVideoAnswerIncomeLog;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoRewardAnswer;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.shortvideo.ShortVideoFullPlayerActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShortVideoAnswerView extends LinearLayout {
    @ViewInject(R.id.iv_poster)
    ImageView posterView;
    @ViewInject(R.id.iv_header)
    ImageView headerView;
    @ViewInject(R.id.tv_name)
    TextView nameView;
    @ViewInject(R.id.tv_time)
    TextView timeView;
    @ViewInject(R.id.iv_pay)
    TextView payView;
    @ViewInject(R.id.center_start)
    ImageView centerStartView;
    /**
     * Kept from the constructor and used for toasts and for starting the player.
     */
    Context context;
    @ViewInject(R.id.rl_poster)
    RelativeLayout posterLayout;
    private ShortVideoEntity videoEntity;
    /**
     * Receives the order number after the pay request succeeds; it stays null until setListener is
     * called.
     */
    private PayListener listener;

    public ShortVideoAnswerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShortVideoAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShortVideoAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_short_video_answer, this);
        x.view().inject(this);
        // The poster is 60% of the screen width, with a 640:360 shape. For a 1080 px screen, 1080
        // * 0.6 gives 648 and 648 * 360 / 640 gives 364.5, which is cut to 364.
        int screenWidth = (int)(ArtEduApplication.screenWidth * 0.6);
        int screenHeight = (int)(screenWidth * 360 / 640f);
        // This cast needs iv_poster to sit directly inside a RelativeLayout in the layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) posterView.getLayoutParams();
        params.height = screenHeight;
        params.width = screenWidth;
        posterView.setLayoutParams(params);
        // The surrounding layout gets the same size, so the play button placed inside it lines up
        // with the poster.
        ViewGroup.LayoutParams params1 = posterLayout.getLayoutParams();
        params1.width = screenWidth;
        params1.height = screenHeight;
        posterLayout.setLayoutParams(params1);
    }

    @Event({R.id.center_start, R.id.iv_header, R.id.iv_pay, R.id.iv_poster})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pay:
                // The fee is always the fixed value 1 from this view.
                submitAnswerFee(1);
                break;
            case R.id.center_start:
                //播放视频
                String json = videoEntity.shortVideoRewardAnswer.content;
                if (json == null) {
                    ToastUtils.show(context,"数据异常");
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(json);
                String videoUrl = jsonObject.getString("url");
                String posterUrl = jsonObject.getString("postorUrl");
                Integer width = jsonObject.getInteger("width");
                Integer height = jsonObject.getInteger("height");
                // The flag is true only when both sizes are present and width is smaller than
                // height. For example, 720x1280 gives true, 1280x720 gives false, and a missing
                // width gives false.
                boolean isLand = width != null && width < height;
                ShortVideoFullPlayerActivity.startWithUrl(context, videoUrl, posterUrl, isLand);
                break;
            case R.id.iv_header:
                Bundle bundle = new Bundle();
                // The answerer's user id is passed to the teacher page under KEY_TEACHER_ID.
                bundle.putLong("KEY_TEACHER_ID", videoEntity.shortVideoRewardAnswer.fromUserId);
                TeacherHomeActivity2.start(getContext(),bundle);
                break;
        }
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    public interface PayListener{
        void onOrderCreated(String orderNum);
    }

    /**
     * Binding happens at once; setting a new entity rebinds the card.
     */
    public void setVideoEntity(ShortVideoEntity videoEntity) {
        this.videoEntity = videoEntity;
        bindVideoInfo();
    }

    /**
     * Returns without changes if the entity, the answer, the answerer's account or the content is
     * missing, so a partly filled answer leaves the card as inflated.
     */
    private void bindVideoInfo() {
        if (videoEntity == null) return;
        ShortVideoRewardAnswer entity = videoEntity.shortVideoRewardAnswer;
        if (entity == null) return;
        if (entity.fromUserAccount == null) return;
        String json = entity.content;
        if (json == null) return;
        JSONObject jsonObject = JSON.parseObject(json);
        // The poster is loaded only if the content parsed into an object; the avatar, name and
        // time are still filled otherwise.
        if (jsonObject != null) {
            String posterUrl = jsonObject.getString("postorUrl");
            ImageFetcher.getInstance().loadDrawableFromUrl(posterView, posterUrl);
        }
        ImageFetcher.getInstance().setCircleImageFromUrl(headerView, videoEntity.shortVideoRewardAnswer.fromUserAccount.headerPhoto);
        nameView.setText(videoEntity.shortVideoRewardAnswer.fromUserAccount.name);
        timeView.setText(DateUtils.formatMonthDayTime(videoEntity.shortVideoRewardAnswer.createTime));
    }

    /**
     * Switches the card from "pay" to "play" by hiding the pay button and showing the start icon;
     * it does nothing when the answer or its content is missing.
     */
    public void updatePlayState() {
        ShortVideoRewardAnswer entity = videoEntity.shortVideoRewardAnswer;
        if (entity == null) return;
        String json = entity.content;
        if (json== null) return;
        JSONObject jsonObject = JSON.parseObject(json);
        payView.setVisibility(GONE);
        centerStartView.setVisibility(VISIBLE);
    }
    /**
     * Sends the video id as "svid" and the fee as request parameters; the server answers with an
     * income log that carries the order number.
     */
    private void submitAnswerFee(float fee) {
        Map<String, Object> params = new HashMap<>();
        params.put("svid", videoEntity.id);
        params.put("fee", fee);
        HttpUtils.doGet("/shortvideo/operation/add/nopay/answerlog", params, new IHttpCallback<BaseDataResult<ShortVideoAnswerIncomeLog>>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(BaseDataResult results) {
                // The raw data field is cast to a fastjson JSONObject and then mapped to the log
                // type, so the response data must come back as a JSON object.
                ShortVideoAnswerIncomeLog log = JSON.toJavaObject((JSONObject)results.data, ShortVideoAnswerIncomeLog.class);
                if (listener != null) {
                    listener.onOrderCreated(log.orderNum);
                }
            }

            @Override
            public void onNetFail(int errorNo, String strMsg) {

            }
        });
    }
}
