/*
 * Shows a lesson's overall star rating and three per-dimension scores from one
 * LessonDimensionSynEvaluate. Each constructor inflates the same layout into this view and binds
 * the annotated fields, so setData can be called as soon as the view exists. Passing null hides
 * the whole bar instead of clearing its texts.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiao.nicevideoplayer.f_2;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonDimensionSynEvaluate;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LessonRatingBarView extends LinearLayout {
    @ViewInject(R.id.star)
    ImageRatingView ratingBar;
    @ViewInject(R.id.tv_rating_num)
    TextView ratingNumText;
    //评分
    @ViewInject(R.id.tv_jiaoxuesheji)
    TextView designScoreText;
    @ViewInject(R.id.tv_shoukejineng)
    TextView teachingScoreText;
    @ViewInject(R.id.tv_shipinzhiliang)
    TextView videoScoreText;

    public LessonRatingBarView( Context context) {
        super(context);
        initView();
    }

    public LessonRatingBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LessonRatingBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors share this. The layout is attached to this view itself, and the
     * annotated fields are bound after inflation because their ids exist only in that layout.
     */
    private void initView(){
        inflate(getContext(),R.layout.layout_lesson_ratingbar_view,this);
        x.view().inject(this);
    }

    /**
     * A non-null evaluate also restores visibility, so a bar hidden by an earlier null call
     * reappears on the next real data. The star bar gets the raw overall score, while every text
     * label shows its score passed through f_2.b with 分 appended.
     */
    public void setData(LessonDimensionSynEvaluate evaluate){
        if (evaluate == null){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            ratingBar.setRating(evaluate.synScore);
            ratingNumText.setText(f_2.b(evaluate.synScore)+"分");
            designScoreText.setText(f_2.b(evaluate.designSynScore)+"分");
            teachingScoreText.setText(f_2.b(evaluate.teachingSynScore)+"分");
            videoScoreText.setText(f_2.b(evaluate.videoSynScore)+"分");
        }
    }
}
