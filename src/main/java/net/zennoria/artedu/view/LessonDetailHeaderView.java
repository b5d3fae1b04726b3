/*
 * Header view for a lesson-detail screen. On construction it inflates its layout, binds the
 * annotated child views through xUtils injection, sizes the poster image and wires the publish
 * area to a confirmation dialog. The host then calls setData to fill the texts and visibility from
 * a LessonLiveEntity, and registers a SendClickListener to hear when publishing is confirmed in
 * that dialog.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LessonDetailHeaderView extends LinearLayout{

    @ViewInject(R.id.lesson_detail_img)
    private SimpleDraweeView posterImage;
    @ViewInject(R.id.lesson_detail_txt_name)
    private TextView nameText;
    @ViewInject(R.id.lesson_detail_txt_intro)
    private TextView introText;

    @ViewInject(R.id.lesson_detail_plan_count)
    private TextView planCountText;
    @ViewInject(R.id.lesson_detail_user_count)
    private TextView userCountText;
    @ViewInject(R.id.lyl_send_lesson)
    private LinearLayout sendLayout;
    @ViewInject(R.id.lesson_detail_good_rate)
    private TextView goodRateText;

    /**
     * Stores the callback that the dialog's confirm action calls. Set it before the user can tap
     * the publish area.
     */
    public void setSendClickListener(SendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    private SendClickListener sendClickListener;

    public LessonDetailHeaderView(Context context) {
        this(context, null);
    }
    public LessonDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * The shorter constructors delegate here, so init runs exactly once whichever constructor
     * builds the view.
     */
    public LessonDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        // Inflation must come before injection. Otherwise the @ViewInject fields find no children
        // and stay null.
        inflate(getContext(), R.layout.layout_lesson_detail_header, this);
        x.view().inject(this);

        // The poster height keeps a 64:34 width-to-height ratio of the screen width, using integer
        // arithmetic. For example, a width of 1080 gives 1080 * 34 / 64 = 573.
        posterImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ArtEduApplication.screenWidth * 34 / 64));
        posterImage.setImageResource(R.drawable.icon_default);
        sendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog warns that after publishing only the price can still be edited. Only
                // the listener given here forwards to onConfirm; the other button gets null.
                DialogHelper.showCustomButtonsDialog(
                        getContext(),
                        "课程发布后，课程基本信息和课节表不能再修改，仅可修改价格，是否发布该课程？",
                        new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendClickListener.onConfirm();
                    }
                },
                        null,
                        "发布",
                        "取消"
                );
            }
        });
    }

    /**
     * A null entity leaves every child unchanged. An empty description hides the intro line
     * instead of showing blank text.
     */
    public void setData(LessonLiveEntity data){
        if(data != null){
            posterImage.setImageURI(data.posterUrl);

            nameText.setText(data.title);
            if(TextUtils.isEmpty(data.description)){
                introText.setVisibility(GONE);
            }else{
                introText.setVisibility(VISIBLE);
                introText.setText(data.description);
            }
            // The publish area is shown only when status equals 3 and hidden for every other
            // value.
            if(data.status == 3){
                sendLayout.setVisibility(VISIBLE);
            }else{
                sendLayout.setVisibility(GONE);
            }

            List<LessonLiveClassEntity> classlList = data.classList;

            // A null class list counts as zero, so the label reads "0节" rather than failing.
            int planCount = classlList != null ? classlList.size() : 0;
            planCountText.setText(planCount + "节");

            userCountText.setText(data.applyUserCount+"人");

            goodRateText.setText(data.favorableRate+"%");
        }
    }

    public interface SendClickListener{
        void onConfirm();
    }
}
