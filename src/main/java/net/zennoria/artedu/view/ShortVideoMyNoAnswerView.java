/*
 * Card for the current user's question that has not been answered yet; it shows the ask fee and
 * the answer income from the entity given to setVideoEntity, using format strings from resources.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @ModelName 我的未回应界面
 */

public class ShortVideoMyNoAnswerView extends LinearLayout {
    @ViewInject(R.id.tv_pay_title)
    TextView payTitleView;
    @ViewInject(R.id.tv_answer_income)
    TextView incomeView;
    private ShortVideoEntity videoEntity;

    public ShortVideoMyNoAnswerView(Context context) {
        super(context);
        initView();
    }

    public ShortVideoMyNoAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShortVideoMyNoAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LinearLayout.inflate(getContext(), R.layout.layout_short_video_my_no_answer, this);
        x.view().inject(this);
    }
    /**
     * Binding happens at once, and videoEntity must not be null, because bindVideoInfo reads its
     * fields with no check.
     */
    public void setVideoEntity(ShortVideoEntity videoEntity) {
        this.videoEntity = videoEntity;
        bindVideoInfo();
    }
    private void bindVideoInfo() {
        payTitleView.setText(getContext().getString(R.string.pay_title, videoEntity.askFee));
        incomeView.setText(getContext().getString(R.string.answer_income_title, videoEntity.answerIncome));
    }
}
