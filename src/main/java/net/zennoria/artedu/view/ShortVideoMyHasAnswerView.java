/*
 * Card for the current user's own question that already has an answer. setVideoEntity fills the
 * poster from the answer's JSON content, the answerer's avatar, name and time, and the ask fee and
 * income text. Tapping the poster or the start icon parses the same content again and opens the
 * full-screen player.
 */
package net.zennoria.artedu.view;

import android.content.Context;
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

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoRewardAnswer;
import net.zennoria.artedu.ui.shortvideo.ShortVideoFullPlayerActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedulib.img.ImageFetcher;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShortVideoMyHasAnswerView extends LinearLayout {
    @ViewInject(R.id.rl_video)
    RelativeLayout videoLayout;
    @ViewInject(R.id.iv_poster)
    ImageView posterView;
    @ViewInject(R.id.tv_pay_title)
    TextView payTitleView;
    @ViewInject(R.id.tv_answer_income)
    TextView incomeView;
    @ViewInject(R.id.iv_header)
    ImageView headerView;
    @ViewInject(R.id.tv_name)
    TextView nameView;
    @ViewInject(R.id.tv_time)
    TextView timeView;
    /**
     * Kept from the constructor and used to start the player.
     */
    private Context context;

    private ShortVideoEntity videoEntity;

    public ShortVideoMyHasAnswerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShortVideoMyHasAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShortVideoMyHasAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setVideoEntity(ShortVideoEntity videoEntity) {
        this.videoEntity = videoEntity;
        bindVideoInfo();
    }

    private void initView() {
        LinearLayout.inflate(getContext(), R.layout.layout_short_video_myhas_answer, this);
        x.view().inject(this);
        // The video box is 60% of the screen width minus 12 dp, with a 640:360 shape. On a 1080 px
        // screen at density 3, 648 - 36 gives 612 px, and 612 * 360 / 640 gives 344.25, which is
        // cut to 344.
        int width = (int) (ArtEduApplication.screenWidth * 0.6) - DensityUtils.dpToPx(getContext(), 12);
        int height = (int) (width * 360 / 640f);
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        videoLayout.setLayoutParams(params);

    }

    /**
     * Only a missing entity or a missing answer stops binding; after that the content, the parsed
     * object and fromUserAccount are used without checks.
     */
    private void bindVideoInfo() {
        if (videoEntity == null) return;
        ShortVideoRewardAnswer entity = videoEntity.shortVideoRewardAnswer;
        if (entity == null) return;
        JSONObject jsonObject = JSON.parseObject(entity.content);
        String posterUrl = jsonObject.getString("postorUrl");
        ImageFetcher.getInstance().loadDrawableFromUrl(posterView, posterUrl);
        ImageFetcher.getInstance().setCircleImageFromUrl(headerView, videoEntity.shortVideoRewardAnswer.fromUserAccount.headerPhoto);
        nameView.setText(videoEntity.shortVideoRewardAnswer.fromUserAccount.name);
        timeView.setText(DateUtils.formatMonthDayTime(videoEntity.shortVideoRewardAnswer.createTime));
        // The ask fee and the answer income are put into format strings from resources.
        payTitleView.setText(getContext().getString(R.string.pay_title, videoEntity.askFee));
        incomeView.setText(getContext().getString(R.string.answer_income_title, videoEntity.answerIncome));
    }

    @Event({R.id.center_start, R.id.iv_poster})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_poster:
            // A tap on the poster and a tap on the start icon both play the video.
            case R.id.center_start:
                //播放视频
                JSONObject jsonObject = JSON.parseObject(videoEntity.shortVideoRewardAnswer.content);
                String videoUrl = jsonObject.getString("url");
                String posterUrl = jsonObject.getString("postorUrl");
                Integer width = jsonObject.getInteger("width");
                Integer height = jsonObject.getInteger("height");
                // The flag is true only when width is present and smaller than height, the same
                // rule the answer card uses.
                boolean isLand = width != null && width < height;
                ShortVideoFullPlayerActivity.startWithUrl(context, videoUrl, posterUrl, isLand);
                break;
        }
    }
}
