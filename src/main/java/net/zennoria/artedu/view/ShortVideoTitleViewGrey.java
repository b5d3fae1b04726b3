/*
 * Shows the header of a short video owned by the viewer: title, publish time, thumbs-up count,
 * answer income, view count and clickable topic tags. setShortVideo fills every text and stores
 * the entity. The share button fetches share data for the stored video id and opens the share
 * screen with it. Topic taps open the topic page, as in the regular title view.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我录制的短视频标题布局
 */
public class ShortVideoTitleViewGrey extends LinearLayout {

    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_zhuanti)
    TextView topicView;
    @ViewInject(R.id.tv_time)
    TextView timeView;
    @ViewInject(R.id.tv_tip_income)
    TextView incomeView;
    @ViewInject(R.id.tv_thumbUp)
    TextView thumbUpView;
    @ViewInject(R.id.tv_Pv)
    TextView pvView;

    /**
     * Assigned in setShortVideo; read by the share request and the topic listener, so both need
     * setShortVideo to have run first.
     */
    private ShortVideoEntity shortVideo;
    private Context context;
    List<String> topicTexts = new ArrayList<>();

    public ShortVideoTitleViewGrey(Context context) {
        super(context);
        this.context = context;
        inflate(getContext(), R.layout.layout_short_video_title_view_my, this);
        x.view().inject(ShortVideoTitleViewGrey.this);
    }

    public ShortVideoTitleViewGrey(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.layout_short_video_title_view_my, this);
        x.view().inject(ShortVideoTitleViewGrey.this);
    }

    public ShortVideoTitleViewGrey(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(getContext(), R.layout.layout_short_video_title_view_my, this);
        x.view().inject(ShortVideoTitleViewGrey.this);
    }

    /**
     * Sends a GET request to /shortvideo/examine/share with the video id as svid and pf fixed to
     * 2. On failure the error text is toasted; a success with null data does nothing.
     */
    private void getShareShortVideo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("svid", shortVideo.id);
        params.put("pf", 2);

        HttpUtils.doGet("/shortvideo/examine/share", params, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int i, String s) {
                ToastUtils.show(context, s);
            }

            @Override
            public void onNetSuccess(BaseDataResult<ShareData> baseDataResult) {
                Object data = baseDataResult.data;
                if (data != null) {
                    // The payload is handled as a fastjson JSONObject and converted to ShareData
                    // here, so a payload of any other type would make the cast throw.
                    ShareData shareData = JSON.toJavaObject((JSONObject) data, ShareData.class);
                    Bundle args = new Bundle();
                    args.putString("key_share_content", shareData.content);
                    args.putString("key_share_title", shareData.title);
                    args.putString("key_share_titlefriends", shareData.titlefriends);
                    args.putString("key_share_url", shareData.shareurl);
                    args.putString("key_share_icon", shareData.shareicon);
                    // Besides the share texts, the bundle asks the share screen for a report
                    // option and passes this video's id under the delete key.
                    args.putBoolean("key_go_report", true);
                    args.putLong("key_delete_short_video_id", shortVideo.id);
                    //微博分享
                    args.putString("key_share_title_wb", shareData.webotext);
                    args.putString("key_is_share_image_wb", shareData.weboimage);

                    // Opens the share screen only through startActivityIfNetworkAvailable, with
                    // the bundle built above.
                    BaseActivity.startActivityIfNetworkAvailable(true, context, args, ShareMoreActivity.class);
                }
            }
        });
    }

    @Event(value = {R.id.tv_share})
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_share) {
            // Bound by xUtils to tv_share during construction.
            getShareShortVideo();
        }
    }

    public void setShortVideo(ShortVideoEntity shortVideo) {
        titleView.setText(shortVideo.description);// 标题
        timeView.setText(DateUtils.formatMonthDayTime(shortVideo.createTime));
        // Numbers become text through string concatenation; for example, pv 120 is shown as
        // "120次".
        thumbUpView.setText(shortVideo.thumbUpCount + "");
        incomeView.setText(shortVideo.answerIncome + "");
        pvView.setText(shortVideo.pv + "次");
        // Stored after the texts are set but before buildTopicText, whose click listener reads
        // shortTalkList from this field.
        this.shortVideo = shortVideo;
        if (shortVideo.shortTalkList == null || shortVideo.shortTalkList.size() < 1) {
            topicView.setVisibility(GONE);
        } else {
            topicView.setVisibility(VISIBLE);
            topicView.setText(buildTopicText(this.shortVideo.shortTalkList));
            topicView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Each topic becomes "#", its title, "#" and a space. For titles "ab" and "cde" the segments
     * are "#ab# " (5 chars) and "#cde# " (6 chars), so the spans cover [0,5) and [5,11), and each
     * TopicSpan carries its list index.
     */
    private SpannableString buildTopicText(List<ShortVideoTalk> list) {
        topicTexts.clear();
        String string = "";
        for (int i = 0; i < list.size(); i++) {
            ShortVideoTalk shortVideoTalk = list.get(i);
            topicTexts.add("#" + shortVideoTalk.title + "# ");
            string = string + ("#" + shortVideoTalk.title + "# ");
        }

        SpannableString spannableString = new SpannableString(string);
        int index = 0;
        for (int i = 0; i < topicTexts.size(); i++) {
            String s = topicTexts.get(i);
            spannableString.setSpan(new NoBottonLineUnderlineSpan(), index, index + s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置跳转
            TopicSpan topicSpan = new TopicSpan();
            topicSpan.setIndex(i);
            topicSpan.setTopicClickListener(topicClickListener);
            spannableString.setSpan(topicSpan, index, index + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gold2)), index, index + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += s.length();
        }
        return spannableString;
    }

    /**
     * The index comes from the TopicSpan and is a position in shortTalkList, since the segments
     * were built from that list in order.
     */
    private TopicSpan.TopicClickListener topicClickListener = new TopicSpan.TopicClickListener() {
        @Override
        public void onTopicClick(int index) {
            ShortVideoTalk entity = shortVideo.shortTalkList.get(index);
            Bundle args = new Bundle();
            args.putString("title", entity.title);
            args.putLong("talkId", entity.id);
            args.putSerializable("item", entity);
            BaseActivity.startActivityIfNetworkAvailable(true, context, args, ShortVideoTopicMoreInfoActivity2.class);
        }
    };
}
