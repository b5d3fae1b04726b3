/*
 * Header for the evaluation list that stays hidden until a good rate is set, then shows it as a
 * formatted percentage, with an optional comment count in parentheses.
 */
package net.zennoria.artedu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// evaluation
public class LessonHomeEvaluateHeaderView extends LinearLayout {
    @ViewInject(R.id.lesson_home_evaluate_good)
    private TextView goodRateText;
    @ViewInject(R.id.tv_num)
    private TextView commentCountText;
    @ViewInject(R.id.ly_allview)
    private View allView;
    public LessonHomeEvaluateHeaderView(Context context) {
        this(context, null);
    }

    public LessonHomeEvaluateHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonHomeEvaluateHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_lesson_home_evaluate_header, this);
        x.view().inject(this);
        // Hidden until setData supplies a rate.
        allView.setVisibility(GONE);
    }

    public void setCommentCount(long count) {
        // A count of 12 shows as (12).
        commentCountText.setText("("+ count + ")");
        commentCountText.setVisibility(VISIBLE);
    }
    @SuppressLint("StringFormatMatches")
    public void setData(float goodRate) {
        // The rate and a literal percent sign are passed as format arguments to the string
        // resource.
        goodRateText.setText(getResources().getString(R.string.recommend_teacher_good, goodRate, "%"));
        allView.setVisibility(VISIBLE);
    }
}
