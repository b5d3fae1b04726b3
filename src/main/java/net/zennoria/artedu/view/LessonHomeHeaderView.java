/*
 * Top of the lesson detail page: a poster sized to the screen width, title, popularity count and
 * description. When the lesson has an agent rule, it also shows an entry to the agent sharing
 * screen. setData fills the views and keeps the lesson, whose id and title the agent entry's click
 * reads, so setData must run before that click.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiao.nicevideoplayer.f_2;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.LessonAgentShareActivity;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedulib.img.ImageFetcher;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程详情首页的头部视图
 */
public class LessonHomeHeaderView extends LinearLayout {
    @ViewInject(R.id.lesson_home_header_img)
    private ImageView posterImage;      // 课程封面
    @ViewInject(R.id.lesson_home_header_txt_name)
    private TextView nameText;          // 课程名称
    @ViewInject(R.id.lesson_home_header_txt_count)
    private TextView countText;         // 订阅人数标签

    @ViewInject(R.id.lesson_home_header_txt_intro)
    private TextView introText;                 // 课程介绍

    @ViewInject(R.id.rl_poster)
    RelativeLayout posterLayout;
    public LessonHomeHeaderView(Context context) {
        this(context, null);
    }

    public LessonHomeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_lesson_home_header, this);
        x.view().inject(this);
        // The poster box is screenWidth*34/64 tall in integer math; a 1080-pixel width gives 573
        // pixels. The image inside gets the same height.
        posterLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,ArtEduApplication.screenWidth* 34 /64));
        posterImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,ArtEduApplication.screenWidth* 34 /64));
        posterImage.setImageResource(R.drawable.icon_default);
        // setCompoundDrawables uses the drawable's own bounds, so the icon is sized here to a 10dp
        // square.
        int wh = DensityUtils.dpToPx(getContext(), 10.0F);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_green_user_count);
        drawable.setBounds(0, 0, wh, wh);
        countText.setCompoundDrawables(drawable, null, null, null);
    }

    LessonLiveEntity lessonEntity;
    public void setData(LessonLiveEntity data) {
        if (data == null)
            return;
        lessonEntity = data;
        ImageFetcher fetcher = ImageFetcher.getInstance();
        fetcher.setImageFromUrl(posterImage, data.posterUrl, R.drawable.icon_default);
        nameText.setText(data.title);
        // The apply count is passed through f_2.b with the context, and the heat label is
        // prepended.
        countText.setText("热度" + f_2.b(data.applyUserCount, getContext()));
        introText.setText(data.description);
        // The code here only makes the agent entry visible, so a later lesson without a rule
        // leaves it as it was.
        if (data.aggentRule != null) {
            agentLayout.setVisibility(VISIBLE);
            agentText.setText("当课代表分享赚钱，名额有限，速来。");
        }
    }

    @ViewInject(R.id.ll_agent)
    LinearLayout agentLayout;
    @ViewInject(R.id.tv_agent)
    TextView agentText;

    @Event(R.id.ll_agent)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_agent:     // 课代表分享
            // Passes the lesson id and title; the activity starts through
            // startActivityIfNetworkAvailable.
            Bundle bundle = new Bundle();
            bundle.putLong("lessonId", lessonEntity.id);
            bundle.putString("lessonTitle", lessonEntity.title);
            BaseActivity.startActivityIfNetworkAvailable(true, getContext(), bundle, LessonAgentShareActivity.class);
                break;
        }
    }
}
