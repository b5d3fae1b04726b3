/*
 * Shows a lesson's distribution and pricing options as a row of tappable layouts with badges, and
 * sends each tap to the screen that edits that option. A host calls setAgentRule with the lesson;
 * it stores the lesson and calls refreshBadges, which attaches this view as click listener to the
 * six rows and sets badge visibility from the lesson's fields. onClick then reads the stored
 * lesson to decide between opening a screen and showing a prompt dialog, and openActivity adds a
 * "from_activity" extra to every intent it builds. The view must live in an Activity, and the
 * publish prompts need that Activity to be a LessonDetailActivity2.
 */
package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonAgentRule;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.LessonCollageActivity;
import net.zennoria.artedu.ui.LessonPromotionsActivity;
import net.zennoria.artedu.ui.LessonRewardActivity;
import net.zennoria.artedu.ui.lesson.CreateLessonClassActivity;
import net.zennoria.artedu.ui.lesson.LessonDetailActivity2;
import net.zennoria.artedu.ui.lesson.LessonPackagePriceActivity;
import net.zennoria.artedu.ui.order.MyAgentLessonDetailActivity2;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能介绍：课程详情，分销视图
 */
public class LessonAgentItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Cast from the context in every constructor, so inflating this view with a non-Activity
     * context throws ClassCastException; it is passed to dialogs and to
     * CreateLessonClassActivity.launch.
     */
    private Activity activity;

    /**
     * Badge images on top of the option rows; refreshBadges decides which are shown, and the pinke
     * and jiangxue badges are only ever set to GONE there.
     */
    @ViewInject(R.id.iv_taoke_top)
    ImageView taokeBadge;

    @ViewInject(R.id.iv_fenxiao_top)
    ImageView fenxiaoBadge;

    @ViewInject(R.id.iv_cuxiao_top)
    ImageView cuxiaoBadge;

    @ViewInject(R.id.iv_pinke_top)
    ImageView pinkeBadge;

    @ViewInject(R.id.iv_jiangxue_top)
    ImageView jiangxueBadge;

    @ViewInject(R.id.ly_xiugaijiage)
    LinearLayout editPriceLayout;

    @ViewInject(R.id.ly_taokedingjia)
    LinearLayout taokePriceLayout ;

    @ViewInject(R.id.ly_shezhifenxiao)
    LinearLayout setFenxiaoLayout;

    @ViewInject(R.id.ly_pinke)
    LinearLayout pinkeLayout;

    @ViewInject(R.id.ly_cuxiaoyouhui)
    LinearLayout cuxiaoLayout;

    @ViewInject(R.id.ly_jiangxue)
    LinearLayout jiangxueLayout;

    /**
     * Null until setAgentRule runs; every onClick branch tests it first, so taps before that are
     * ignored.
     */
    private LessonLiveEntity lesson;

    public LessonAgentItemView(Context context) {
        super(context);
        activity = (Activity) getContext();
        initView();
    }

    private void initView() {
        // Inflating into this before x.view().inject is required, because injection looks up the
        // annotated ids inside the inflated hierarchy.
        LinearLayout.inflate(getContext(), R.layout.layout_lesson_agent, this);
        x.view().inject(this);
    }

    /**
     * Dispatches on the clicked row's id; the promotions, reward and pinke rows all require the
     * lesson's status to equal 1 and its isPakcetPrice to equal 1 before their target screen
     * opens, and otherwise show a prompt instead.
     */
    @Event(value = {R.id.ly_shezhifenxiao, R.id.ly_taokedingjia, R.id.ly_xiugaijiage, R.id.ly_jiangxue, R.id.ly_pinke, R.id.ly_cuxiaoyouhui})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Like the other branches, this case does nothing until setAgentRule has supplied
            // the lesson.
            case R.id.ly_shezhifenxiao:
                if (lesson != null) {
                    Bundle bundle = new Bundle() ;
                    // The target screen receives only the id under the key "lessonId", not the
                    // whole lesson.
                    bundle.putLong("lessonId", lesson.id);
                    openActivity(MyAgentLessonDetailActivity2.class, bundle);
                }
                break;
            case R.id.ly_taokedingjia:

                if (lesson != null) {
                    Bundle bundle2 = new Bundle() ;
                    // The whole lesson is passed as a Serializable under "bean"; the later prompt
                    // dialogs open this same screen with the same extra.
                    bundle2.putSerializable("bean",lesson);
                    openActivity(LessonPackagePriceActivity.class, bundle2);
                }
                break;
            case R.id.ly_xiugaijiage:
                // Like the ly_shezhifenxiao case, this does nothing until setAgentRule has been
                // called.
                if (lesson != null) {
                    CreateLessonClassActivity.launch(activity, lesson.id, lesson, lesson.classList, false);
                }
                break;
            case R.id.ly_cuxiaoyouhui:
                if(lesson != null){
                    // A status other than 1 stops here with the publish prompt; only after that
                    // check does isPakcetPrice matter.
                    if(lesson.status != 1){
                        // The first dialog's listener opens a second dialog, and that second
                        // dialog's listener calls onConfirm on the host context cast to
                        // LessonDetailActivity2.
                        DialogHelper.showCustomButtonsDialog(activity, "课程发布后，才可以设置促销优惠，去发布课程吗?", null, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogHelper.showCustomButtonsDialog(getContext(), "课程发布后，课程基本信息和课节表不能再修改，仅可修改价格，是否发布该课程？", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((LessonDetailActivity2)getContext()).onConfirm();
                                            }
                                        }, null, "发布", "取消");
                                    }
                                }
                                , "取消", "确定");
                        // Returning leaves onClick at once; this has the same effect as break,
                        // since nothing follows the switch.
                        return;
                    } else if(lesson.isPakcetPrice != 1) {
                        // When status is 1 but isPakcetPrice is not 1, the dialog's listener opens
                        // LessonPackagePriceActivity with the lesson under "bean", exactly as the
                        // ly_taokedingjia row does.
                        DialogHelper.showCustomButtonsDialog(activity, "课程发布为套课后才可设置促销优惠，你要发布套课吗？", null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lesson != null) {
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putSerializable("bean", lesson);
                                    openActivity(LessonPackagePriceActivity.class, bundle2);
                                }
                            }
                        }, "取消","确定");
                        return;
                    }

                    // Both gates passed: the promotions screen gets the id and the packet price
                    // string, and is started through its own launch helper rather than
                    // openActivity, so no "from_activity" extra is added.
                    Bundle bundle2 = new Bundle();
                    bundle2.putLong("lessonId", lesson.id);
                    bundle2.putString("packetPrice", lesson.packetPrice);
                    LessonPromotionsActivity.launch(getContext(), bundle2);
                }
                break;
            case R.id.ly_jiangxue:
                if(lesson != null){
                    // Same two gates and dialog chain as the promotions row, with prompt texts
                    // that name the reward setting.
                    if(lesson.status != 1){
                        DialogHelper.showCustomButtonsDialog(activity, "课程发布后，才可以设置奖学，去发布课程吗?", null, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogHelper.showCustomButtonsDialog(getContext(), "课程发布后，课程基本信息和课节表不能再修改，仅可修改价格，是否发布该课程？", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((LessonDetailActivity2)getContext()).onConfirm();
                                            }
                                        }, null, "发布", "取消");
                                    }
                                }
                                , "取消", "确定");
                        return;
                    } else if(lesson.isPakcetPrice != 1) {
                        DialogHelper.showCustomButtonsDialog(activity, "课程发布为套课后才可设置奖学，你要发布套课吗？", null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lesson != null) {
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putSerializable("bean", lesson);
                                    openActivity(LessonPackagePriceActivity.class, bundle2);
                                }
                            }
                        }, "取消","确定");
                        return;
                    }

                    // Both gates passed: LessonRewardActivity receives the same two extras as the
                    // promotions screen.
                    Bundle bundle2 = new Bundle();
                    bundle2.putLong("lessonId", lesson.id);
                    bundle2.putString("packetPrice", lesson.packetPrice);
                    LessonRewardActivity.launch(getContext(), bundle2);
                }
                break;
            case R.id.ly_pinke:
                if(lesson != null){
                    // The pinke row reuses the promotions row's prompt texts word for word; only
                    // the final target differs.
                    if(lesson.status != 1){
                        DialogHelper.showCustomButtonsDialog(activity, "课程发布后，才可以设置促销优惠，去发布课程吗?", null, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogHelper.showCustomButtonsDialog(getContext(), "课程发布后，课程基本信息和课节表不能再修改，仅可修改价格，是否发布该课程？", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((LessonDetailActivity2)getContext()).onConfirm();
                                            }
                                        }, null, "发布", "取消");
                                    }
                                }
                                , "取消", "确定");
                        return;
                    } else if(lesson.isPakcetPrice != 1) {
                        DialogHelper.showCustomButtonsDialog(activity, "课程发布为套课后才可设置促销优惠，你要发布套课吗？", null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lesson != null) {
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putSerializable("bean", lesson);
                                    openActivity(LessonPackagePriceActivity.class, bundle2);
                                }
                            }
                        }, "取消","确定");
                        return;
                    }


                    Bundle bundle2 = new Bundle();
                    bundle2.putLong("lessonId", lesson.id);
                    bundle2.putString("packetPrice", lesson.packetPrice);
                    // Started through LessonCollageActivity.start with the same lessonId and
                    // packetPrice extras as the other two gated rows.
                    LessonCollageActivity.start(getContext(), bundle2);
                }
                break;
        }
    }

    /**
     * l must not be null, since its aggentRule is read before anything else; the lesson is stored
     * before refreshBadges runs because refreshBadges reads the field.
     */
    public void setAgentRule(LessonLiveEntity l) {
        LessonAgentRule aggentRule = l.aggentRule;
        lesson = l;

        refreshBadges();
    }


    /**
     * Needs lesson to be set and the views to be injected, otherwise it throws
     * NullPointerException; it can be called again after the lesson's fields change so the badges
     * follow them.
     */
    public void refreshBadges() {
        editPriceLayout.setOnClickListener(this);
        taokePriceLayout.setOnClickListener(this);
        setFenxiaoLayout.setOnClickListener(this);
        cuxiaoLayout.setOnClickListener(this);
        jiangxueLayout.setOnClickListener(this);
        pinkeLayout.setOnClickListener(this);

        // The badges are reset to hidden on each call; only cuxiaoBadge can be turned back on
        // below, so the pinke and jiangxue badges stay hidden.
        cuxiaoBadge.setVisibility(GONE);
        pinkeBadge.setVisibility(GONE);
        jiangxueBadge.setVisibility(GONE);


        // The fenxiao badge shows only when a rule exists and its status is 1; a null rule or, for
        // example, status 0 hides it.
        if (lesson.aggentRule  != null) {

            if (lesson.aggentRule.status == 1) {
                fenxiaoBadge.setVisibility(VISIBLE);
            } else {
                fenxiaoBadge.setVisibility(GONE);
            }
        } else {

            fenxiaoBadge.setVisibility(GONE);
        }

        // The taoke badge follows isPakcetPrice alone: 1 shows it, and any other value hides it.
        if (lesson.isPakcetPrice == 1) {
            taokeBadge.setVisibility(VISIBLE);
        } else {
            taokeBadge.setVisibility(GONE);
        }

        // Any non-null scalePrice, even an empty one, shows the cuxiao badge.
        if (lesson.scalePrice != null) {
            cuxiaoBadge.setVisibility(VISIBLE);
        } else {
            cuxiaoBadge.setVisibility(GONE);
        }
    }




    /**
     * Same setup as the one-argument constructor, so the view can also be inflated from XML in an
     * Activity.
     */
    public LessonAgentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) getContext();
        initView();
    }

    public LessonAgentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) getContext();
        initView();
    }
    /**
     * Builds an explicit intent for clazz, copies the extras when a bundle is given, tags the
     * origin, and starts the activity from the view's context.
     */
    public void openActivity(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clazz);
        if (null != bundle)
            intent.putExtras(bundle);
        // The value is the simple class name "LessonAgentItemView", so receiving screens can tell
        // that this view opened them.
        intent.putExtra("from_activity", LessonAgentItemView.class.getSimpleName());
        getContext().startActivity(intent);
    }
}
