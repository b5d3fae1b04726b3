/*
 * Card for the current user's question whose answer has not been chosen yet. setVideoEntity fills
 * the ask fee, the answer count, the time span and the income. The responder button opens the
 * answer screen for the same entity.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoReponseAnswerActivity;
import net.zennoria.artedu.util.DateUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShortVideoMyNoSelectedView extends LinearLayout {

    @ViewInject(R.id.tv_pay_title)
    TextView payTitleView;
    @ViewInject(R.id.tv_answer_income)
    TextView incomeView;
    @ViewInject(R.id.tv_answercount)
    TextView answerCountView;
    @ViewInject(R.id.tv_time)
    TextView timeView;
    private ShortVideoEntity videoEntity;

    public ShortVideoMyNoSelectedView(Context context) {
        super(context);
        initView();
    }

    public ShortVideoMyNoSelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShortVideoMyNoSelectedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LinearLayout.inflate(getContext(), R.layout.layout_short_video_my_no_select, this);
        x.view().inject(this);
    }

    public void setVideoEntity(ShortVideoEntity videoEntity) {
        this.videoEntity = videoEntity;
        bindVideoInfo();
    }

    /**
     * All four texts are filled from videoEntity with no null check, so the entity must be
     * non-null.
     */
    private void bindVideoInfo() {
        payTitleView.setText(getContext().getString(R.string.pay_title, videoEntity.askFee));
        answerCountView.setText(getContext().getString(R.string.pcount, videoEntity.answerCount));
        // validTime is taken as epoch milliseconds and compared with the current time; the text is
        // whatever DateUtils.formatTimeSpan makes of the two dates.
        timeView.setText(DateUtils.formatTimeSpan(new Date(videoEntity.validTime), new Date()));
        incomeView.setText(getContext().getString(R.string.answer_income_title, videoEntity.answerIncome));
    }

    /**
     * xUtils binds this method to the iv_reponsder click; the current entity is passed to the
     * answer screen as it is.
     */
    @Event({R.id.iv_reponsder})
    private void OnClick(View view) {

        switch (view.getId()) {
            case R.id.iv_reponsder:
                ShortVideoReponseAnswerActivity.launch(getContext(), videoEntity);
                break;
        }

    }
}
