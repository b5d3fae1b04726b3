/*
 * Binds a short video's reward data into a row that inflates its layout into itself. xUtils
 * injects the annotated child views and wires the annotated click handler. setVideoEntity stores
 * the entity and fills the texts, and a tap on the icon opens the answer screen for that video's
 * id.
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
import net.zennoria.artedu.ui.shortvideo.ShortVideoCreateActivity;
import net.zennoria.artedu.util.DateUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//短视频悬赏信息：金额、回答人数、剩余时间
public class ShortVideoResponder extends LinearLayout {
    private ShortVideoEntity videoEntity;

    @ViewInject(R.id.tv_fee)
    TextView feeView;
    @ViewInject(R.id.tv_answercount)
    TextView answerCountView;
    @ViewInject(R.id.tv_time)
    TextView timeView;

    public ShortVideoResponder(Context context) {
        super(context);
        initView();
    }

    public ShortVideoResponder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShortVideoResponder(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_short_video_responder, this);
        x.view().inject(ShortVideoResponder.this);
    }

    /**
     * Bound by xUtils to the iv_reponsder view. It reads videoEntity, so setVideoEntity must have
     * been called before the first tap.
     */
    @Event(value = {R.id.iv_reponsder})
    private void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_reponsder) {
            ShortVideoCreateActivity.startAnswer(getContext(), videoEntity.id);
        }
    }

    private void refresh() {
        feeView.setText(getContext().getString(R.string.yuan, videoEntity.askFee));
        answerCountView.setText(getContext().getString(R.string.pcount, videoEntity.answerCount));
        // validTime is compared with the current epoch milliseconds. Only a strictly later time
        // shows the remaining span, so a time equal to now already counts as expired.
        if (videoEntity.validTime > System.currentTimeMillis()) {
            timeView.setText(DateUtils.formatTimeSpan(new Date(videoEntity.validTime), new Date()));
        } else {
            timeView.setText("已过期");
        }

    }

    /**
     * Stores the entity first, because refresh reads every value from the field rather than from
     * the argument.
     */
    public void setVideoEntity(ShortVideoEntity videoEntity) {
        this.videoEntity = videoEntity;
        refresh();
    }
}
