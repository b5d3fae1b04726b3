/*
 * Builds the scrollable header of a lesson detail screen. initViews inflates a fixed layout and
 * looks up its child views once; bindLesson then fills them from a LessonLiveEntity and wires the
 * evaluation icons. Network calls through HttpUtils load bargain, group-buy and scholar offers
 * into the vertical advert view, toggle follow and favorite, fetch share data and post an
 * evaluation. The fields lessonEntity, lessonId and sourceTag are set by bindLesson and read by
 * later click and network handlers, so bindLesson has to run before those handlers fire.
 * setMyClick has to run before onClick forwards intro, comment, topic or say clicks. selectClass
 * moves the selected flag in the class list and reloads offers for the chosen class.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.HeaderHomeClassDetailViewAdapter;
import net.zennoria.artedu.util.PopupBuilder;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.request.LessonEvaluateParam2;
import net.zennoria.artedu.model.response.BargainRecordScrollResponse;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonAgentRule;
import net.zennoria.artedu.model.response.LessonEvaluate;
import net.zennoria.artedu.model.response.LessonGroupBuy;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.LessonSalesBargainRule;
import net.zennoria.artedu.model.response.LessonSalesScholarRule;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.WsMyHomeInfo;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.LessonAgentShareActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课堂详情推荐头信息
 */
public class HeaderHomeClassDetailView1 extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Filled by the xUtils annotation injection in initViews, not by findViewById, so it stays
     * null until x.view().inject(this) has run after the layout is inflated.
     */
    @ViewInject(R.id.tv_tag)
    TextView tagText;
    private LinearLayout jianjieLayout;
    private ImageView shareIcon;
    private ImageView commentIcon;
    private LinearLayout fenxiaoLayout;
    private View dividerView;
    private TextView sayText, titleText, descriptionText, teacherFavorableRateText, introText, enrollCountText, favorableRateText, commentCountText, peopleNumText, userNameText, lessonCountText, fansCountText;
    /**
     * Id passed to bindLesson and kept apart from lessonEntity.id. requestFavorite, selectClass
     * and the share bundle use this field, while submitEvaluate, the agent flow and the share
     * request use lessonEntity.id.
     */
    private long lessonId;
    private CateAdvertVerticalView advertView;
    private TextView fenxiaoTitle, fenxiaoTitle2, fenxiaoTitle3;
    private TextView msgNumText;
    /**
     * Set by bindLesson and null before that. getShareLesson returns early while it is null.
     */
    private LessonLiveEntity lessonEntity;
    private String sourceTag;
    private SimpleDraweeView headerImage, commentHeaderImage;
    private ImageView smallTypeIcon;
    /**
     * Backs the horizontal class list. Its items are the lesson's classList, and the selected
     * entry is the one whose isTrue flag is set.
     */
    private HeaderHomeClassDetailViewAdapter adapter;
    private CheckBox shoucangCheckBox, guanzhuCheckBox;
    private ImageView haopingIcon, chapingIcon, zhongpingIcon;
    /**
     * Assigned again each time showRatingPopup builds a popup. submitEvaluate reads their ratings
     * only for lessons that are not activity lessons.
     */
    private MyRatingView designRating, teachingRating, videoRating;
    @ViewInject(R.id.lesson_rating_bar_view)
    LessonRatingBarView ratingBarView;
    private LinearLayout moreTopicLayout, studentShowLayout, moreVideoLayout;
    private TextView fenxiaoNumText;
    /**
     * Set by setMyClick and also handed to the adapter. onClick calls it without a null check.
     */
    private ClassDetailListener listener;
    private RecyclerView recyclerView;
    /**
     * These three are created in code rather than taken from the layout, and each one removes
     * itself from its parent when it reports no data.
     */
    private GridViewLessonRelevantView relevantView;
    private GridViewLessonStudentRelevantView studentRelevantView;
    private RecycleViewLessonStudentShowView studentShowView;


    /**
     * Each of the three constructors ends in initViews, so the header is built the same way
     * whether it is created in code or inflated from XML.
     */
    public HeaderHomeClassDetailView1(Context context) {
        super(context);
        initViews();
    }

    public HeaderHomeClassDetailView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeaderHomeClassDetailView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so findViewById on this view can reach them.
        LinearLayout.inflate(getContext(), R.layout.header_home_class_detail_view_1, this);
        // Must follow the inflate call, because annotation injection can only find tagText and
        // ratingBarView once they exist in the hierarchy.
        x.view().inject(this);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        moreTopicLayout = (LinearLayout) findViewById(R.id.ly_more_topic);
        studentShowLayout = (LinearLayout) findViewById(R.id.ly_student_show_all_view);
        moreVideoLayout = (LinearLayout) findViewById(R.id.ly_more_video);
        titleText = (TextView) findViewById(R.id.tv_title);
        relevantView = new GridViewLessonRelevantView(getContext());
        studentRelevantView = new GridViewLessonStudentRelevantView(getContext());
        studentShowView = new RecycleViewLessonStudentShowView(getContext());

        // Order of addView decides the vertical order inside moreVideoLayout: the relevant grid
        // comes first, then the student grid.
        moreVideoLayout.addView(relevantView);
        moreVideoLayout.addView(studentRelevantView);

        studentShowLayout.addView(studentShowView);

        // Removing an empty grid from its parent leaves no blank space; the remaining sibling
        // moves up in its place.
        relevantView.setNoDataBack(new GridViewLessonRelevantView.NoDataCallback() {
            @Override
            public void onNoData() {
                moreVideoLayout.removeView(relevantView);
            }
        });

        studentRelevantView.setNoDataBack(new GridViewLessonStudentRelevantView.NoDataCallback() {
            @Override
            public void onNoData() {
                moreVideoLayout.removeView(studentRelevantView);
            }
        });

        studentShowView.setNoDataBack(new RecycleViewLessonStudentShowView.NoDataListener() {
            @Override
            public void onNoData() {
                studentShowLayout.removeView(studentShowView);
            }
        });
        jianjieLayout = (LinearLayout) findViewById(R.id.ly_jianjie);
        shareIcon = (ImageView) findViewById(R.id.ly_share);
        commentIcon = (ImageView) findViewById(R.id.ly_click_pinglun);
        fenxiaoLayout = (LinearLayout) findViewById(R.id.ly_click_fenxiao);
        dividerView = findViewById(R.id.view);
        sayText = (TextView) findViewById(R.id.tv_say);
        favorableRateText = (TextView) findViewById(R.id.tv_haopinglv);
        descriptionText = (TextView) findViewById(R.id.tv_miaoshu_jianjie);
        teacherFavorableRateText = (TextView) findViewById(R.id.tv_haopinglv_2);
        introText = (TextView) findViewById(R.id.tv_miaoshu);
        enrollCountText = (TextView) findViewById(R.id.tv_baoming_renshu);
        commentCountText = (TextView) findViewById(R.id.tv_num);
        peopleNumText = (TextView) findViewById(R.id.tv_peo_num);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        lessonCountText = (TextView) findViewById(R.id.tv_lesson_num);
        fansCountText = (TextView) findViewById(R.id.tv_fans_num);
        advertView = (CateAdvertVerticalView) findViewById(R.id.verticalPage);
        fenxiaoTitle = (TextView) findViewById(R.id.tv_fenxiao_title);
        fenxiaoTitle2 = (TextView) findViewById(R.id.tv_fenxiao_title2);
        fenxiaoTitle3 = (TextView) findViewById(R.id.tv_fenxiao_title3);
        msgNumText = (TextView) findViewById(R.id.tv_msg_num);
        fenxiaoNumText = (TextView) findViewById(R.id.tv_fenxiao_title_num);
        headerImage = (SimpleDraweeView) findViewById(R.id.iv_header);
        smallTypeIcon = (ImageView) findViewById(R.id.iv_small_type);
        commentHeaderImage = (SimpleDraweeView) findViewById(R.id.pinglun_header);
        shoucangCheckBox = (CheckBox) findViewById(R.id.cb_shoucang);
        guanzhuCheckBox = (CheckBox) findViewById(R.id.cb_guanzhu);
        haopingIcon = (ImageView) findViewById(R.id.iv_haoping);
        zhongpingIcon = (ImageView) findViewById(R.id.iv_zhongping);
        chapingIcon = (ImageView) findViewById(R.id.iv_chaping);

        // Hidden until bindLesson finds a wxThird entry on the lesson's user.
        smallTypeIcon.setVisibility(View.GONE);
        // All six views share this class's onClick, which tells them apart by view id.
        jianjieLayout.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        fenxiaoLayout.setOnClickListener(this);
        moreTopicLayout.setOnClickListener(this);
        sayText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        //横向排列
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Declares that adapter changes do not change the RecyclerView's own size, so updates from
        // notifyDataSetChanged skip a full relayout of the list's bounds.
        recyclerView.setHasFixedSize(true);
        adapter = new HeaderHomeClassDetailViewAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // bindLesson later gives the bar data but never makes it visible again; for activity
        // lessons it hides the bar again explicitly.
        ratingBarView.setVisibility(View.GONE);
    }

    /**
     * Fills the header from lesson and stores lesson, lessonId and sourceTag for the handlers.
     * classList.get(0) is read before any null check, so classList must be non-null with at least
     * one entry; lesson.user and lesson.description are also dereferenced directly.
     */
    public void bindLesson(final LessonLiveEntity lesson, long lessonId, String sourceTag) {
        ratingBarView.setData(lesson.synEvaluate);
        relevantView.setData(lesson);
        studentRelevantView.setData(lesson);
        studentShowView.setData(lesson);
        // Starts an asynchronous load of offers for the first class. Its callback may arrive after
        // the rest of this method and then decides the final visibility of the advert view and the
        // divider.
        loadBargainRules(lesson.id, lesson.classList.get(0).id);
        this.lessonId = lessonId;
        lessonEntity = lesson;
        this.sourceTag = sourceTag;
        String string = "";
        // Removes every line feed and carriage return, so the description shows as one run of
        // text; for example, "a\r\nb" becomes "ab".
        String temp = lesson.description.replaceAll("\n|\r", "");
        titleText.setText(lesson.title);
        descriptionText.setText(temp);
        // The returned string is shown after the "热度" label.
        String reNumber = f_2.b(lesson.applyUserCount, getContext());
        enrollCountText.setText("热度" + reNumber);
        favorableRateText.setText("课程好评率" + getResources().getString(R.string.favorite_rate2, lesson.favorableRate));
        teacherFavorableRateText.setText(getResources().getString(R.string.favorite_rate2, lesson.user.favorableRate));
        lessonCountText.setText(lesson.user.lessonCount + "个");
        fansCountText.setText(lesson.user.fansCount + "");
        // string stays empty when the count is zero. In that case commentCountText reads "()" and
        // msgNumText is blank, rather than showing a 0.
        long commentCount = lesson.lessonEvaluatebnCount;
        if (commentCount != 0) {
            string = f_2.b(lesson.lessonEvaluatebnCount, getContext());
        }
        commentCountText.setText("(" + string + ")");
        msgNumText.setText(string + "");
        // The three icons send evaluation codes 0, 2 and 1 for chaping, haoping and zhongping.
        // Activity lessons (isActivity == 1) submit at once with no scores; every other lesson
        // first opens the three-star popup.
        chapingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonEntity.lessonType != null && lessonEntity.lessonType.isActivity == 1) {
                    submitEvaluate(0);
                } else {
                    showRatingPopup(0);
                }
            }
        });
        haopingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonEntity.lessonType != null && lessonEntity.lessonType.isActivity == 1) {
                    submitEvaluate(2);
                } else {
                    showRatingPopup(2);
                }
            }
        });
        //中平
        zhongpingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonEntity.lessonType != null && lessonEntity.lessonType.isActivity == 1) {
                    submitEvaluate(1);
                } else {
                    showRatingPopup(1);
                }
            }
        });
        // An existing evaluation highlights the matching icon: 0 highlights chaping, 1 highlights
        // zhongping, and any other value highlights haoping. All three icons are then made
        // unclickable. This has to come after the setOnClickListener calls above, because
        // setOnClickListener marks a view clickable again.
        if (lesson.lessonEvaluate != null) {
            if (lesson.lessonEvaluate.evaluate == 0) {
                chapingIcon.setImageResource(R.drawable.button_chaping_in);
                haopingIcon.setImageResource(R.drawable.button_haoping_no_click);
                zhongpingIcon.setImageResource(R.drawable.button_zhongping_on_click);
            } else if (lesson.lessonEvaluate.evaluate == 1) {
                chapingIcon.setImageResource(R.drawable.button_chaping_no_click);
                haopingIcon.setImageResource(R.drawable.button_haoping_no_click);
                zhongpingIcon.setImageResource(R.drawable.button_zhongping_in);
            } else {
                chapingIcon.setImageResource(R.drawable.button_chaping_no_click);
                haopingIcon.setImageResource(R.drawable.button_haoping_in);
                zhongpingIcon.setImageResource(R.drawable.button_zhongping_on_click);
            }
            chapingIcon.setClickable(false);
            haopingIcon.setClickable(false);
            zhongpingIcon.setClickable(false);
        } else {
            chapingIcon.setClickable(true);
            haopingIcon.setClickable(true);
            zhongpingIcon.setClickable(true);
        }
        // Shows the number of classes in the list, not a head count. The fallback formats the
        // lesson_sum_count resource with 0.
        if (lesson.classList != null) {
            peopleNumText.setText(lesson.classList.size() + "");
        } else {
            peopleNumText.setText(getResources().getString(R.string.lesson_sum_count, 0));
        }
        // Without homeInfor, both the intro and the description get the placeholder text,
        // overwriting the description set earlier in this method.
        if (lesson.user != null && lesson.user.homeInfor != null) {
            introText.setText(lesson.user.homeInfor.introduction);
        } else {
            introText.setText("信息更新中……");
            descriptionText.setText("信息更新中……");
        }
        // The agent panel is filled only for status 1. The int cast truncates royaltyRate, so 12.7
        // is shown as "12%". The remaining slots are maxAgentCount minus jionedAgentCount; for
        // example, 10 and 3 give "可认领名额现余7个/共10".
        if (lessonEntity.aggentRule != null && lessonEntity.aggentRule.status == 1) {
            int discount = (int) lessonEntity.aggentRule.royaltyRate.floatValue();
            fenxiaoTitle.setText("可获得本课程累计代销订单总价的");
            fenxiaoNumText.setText(discount + "%");
            fenxiaoTitle2.setText("须累计代销本课程" + lessonEntity.aggentRule.atLeastOrderCount + "节次以上 （任务未完佣金无效）");
            fenxiaoTitle3.setText("可认领名额现余" + (lessonEntity.aggentRule.maxAgentCount - lessonEntity.aggentRule.jionedAgentCount) + "个/共" + lessonEntity.aggentRule.maxAgentCount);
        } else {
            // This hides the divider, but the offers callback from loadBargainRules shows it again
            // if any offers come back.
            dividerView.setVisibility(View.GONE);
        }
        headerImage.setImageURI(lesson.user.headerPhoto);
        // principal_type 1 picks icon_small_program_qiye_big; any other value picks
        // icon_small_program_geren_big.
        if (lesson.user.wxThird != null) {
            smallTypeIcon.setVisibility(View.VISIBLE);
            if (lesson.user.wxThird.principal_type == 1) {
                smallTypeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
            } else {
                smallTypeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_small_program_geren_big));
            }
        }
        // Tapping the avatar opens TeacherHomeActivity2 with showType 1 and the lesson owner's
        // user id.
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("showType", 1);
                bundle.putLong("KEY_TEACHER_ID", lesson.user.id);
                TeacherHomeActivity2.start(getContext(), bundle);
            }
        });
        // The comment avatar shows the signed-in user's photo only when a session user exists;
        // otherwise it keeps whatever the layout gives it.
        if (UserSession.getUser() != null) {
            commentHeaderImage.setImageURI(UserSession.getUser().headerPhoto);
        }
        userNameText.setText(lesson.user.name);
        // Activity lessons replace the tag text and the rate label, and switch the adapter into
        // time mode using the isActivity value.
        if (lesson.lessonType != null && lesson.lessonType.isActivity == 1) {
            tagText.setText("选择内容");
            adapter.setTimeMode(lesson.lessonType.isActivity);
            favorableRateText.setText("内容好评率" + getResources().getString(R.string.favorite_rate2, lesson.favorableRate));
            ratingBarView.setVisibility(View.GONE);
        }
        // The first class is flagged as selected before the list goes to the adapter; selectClass
        // moves this flag later.
        lesson.classList.get(0).isTrue = true;
        adapter.setItems(lesson.classList);
        adapter.setHeaderTitle(sourceTag);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载发布的讨价优惠信息
     */
    public void loadBargainRules(long lessonId, final long classId) {
        // Requests the offer data for lessonId and builds the advert list from at most one bargain
        // rule, then the group buy and the scholar rule when they are present, in that order.
        HttpUtils.doGet("/lesson/bargain/get/lesson/scroll?lessonId=" + lessonId, null, new IHttpCallback<BargainRecordScrollResponse>() {

            @Override
            public void onNetSuccess(BargainRecordScrollResponse rep) {
                if (rep != null && rep.data != null) {
                    ArrayList<Object> list = new ArrayList<>();
                    if (rep.data.bargainRuleList != null) {
                        // The scan stops at the first rule that either matches classId or is a
                        // package (isPackage == 1). For example, with rules [class 5, package,
                        // class 7] and classId 7, the package at index 1 is taken and class 7 is
                        // never reached.
                        for (int i = 0; i < rep.data.bargainRuleList.size(); i++) {
                            LessonSalesBargainRule temp = rep.data.bargainRuleList.get(i);
                            if (temp.classId == classId) {
                                list.add(temp);
                                break;
                            } else if (temp.isPackage == 1) {
                                list.add(temp);
                                break;
                            }
                        }
                    }
                    LessonGroupBuy groupBuy = rep.data.gbuy;
                    if (groupBuy != null) {
                        list.add(groupBuy);
                    }
                    LessonSalesScholarRule scholarRule = rep.data.scholar;
                    if (scholarRule != null) {
                        list.add(scholarRule);
                    }
                    // An empty list, like an empty response, hides both the advert view and the
                    // divider, so no blank offer strip is left.
                    if (list.size() > 0) {
                        advertView.setData(list);
                        advertView.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                    } else {
                        advertView.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    }
                } else {
                    advertView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetFail(int netErrCode, String message) {
                // On failure the server message is shown and the offer strip is hidden.
                ToastUtils.show(getContext(), message);
                advertView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * 关注
     */
    private void requestInterest(final boolean isInterest) {
        // Guests are sent to the login screen and no request is made.
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(getContext(), UserPhoneLoginActivity.class);
            getContext().startActivity(intent);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The follow target is the lesson owner. isInterest is sent as 1 to follow and 0 to
        // unfollow.
        map.put("toUserId", lessonEntity.userId);
        if (isInterest) {
            map.put("isInterest", 1);
        } else {
            map.put("isInterest", 0);
        }
        HttpUtils.doGet("/interest/user", map, new IHttpCallback<BaseResult>() {

            @Override
            public void onNetSuccess(BaseResult baseResult) {
                // Adjusts the cached session count locally instead of fetching the account again.
                // It reads getUser without a null check and relies on the login check above.
                UserAccount user = UserSession.getUser();
                if (isInterest) {
                    user.interestCount++;
                    Toast.makeText(getContext(), "关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    user.interestCount--;
                    Toast.makeText(getContext(), "取消关注", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetFail(int netErrCode, String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * 收藏
     */
    private void requestFavorite(final boolean isCheck) {
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(getContext(), UserPhoneLoginActivity.class);
            getContext().startActivity(intent);
            return;
        }
        // Capacity 2 fits the two entries put below.
        HashMap<String, Object> map = new HashMap<>(2);
        // Uses the lessonId field from bindLesson, not lessonEntity.id.
        map.put("lessonId", lessonId);
        if (isCheck) {
            map.put("isFavorite", 1);
        } else {
            map.put("isFavorite", 0);
        }
        HttpUtils.doGet("/interest/favorite/lesson", map, new IHttpCallback<BaseResult>() {

            @Override
            public void onNetSuccess(BaseResult baseResult) {
                // Same local counter update as the follow case, this time on favoriteCount.
                UserAccount user = UserSession.getUser();
                if (isCheck) {
                    user.favoriteCount++;
                    Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    user.favoriteCount--;
                    Toast.makeText(getContext(), "取消收藏", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetFail(int netErrCode, String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    public void selectClass(List<LessonLiveClassEntity> datas, LessonLiveClassEntity classEntity) {
        // Flags every entry whose id equals classEntity.id and clears all the others, so exactly
        // one entry is selected when the ids are unique. It then refreshes the list and reloads
        // offers for the chosen class under the stored lessonId.
        for (int i = 0; i < datas.size(); i++) {
            LessonLiveClassEntity temp = datas.get(i);
            if (classEntity.id == temp.id) {
                temp.isTrue = true;
            } else {
                temp.isTrue = false;
            }
        }
        adapter.setItems(datas);
        adapter.notifyDataSetChanged();
        loadBargainRules(lessonId, classEntity.id);
    }

    public void setGuanZhuType(int isInterest) {
        //1关注
        if (isInterest == 0) {
            guanzhuCheckBox.setChecked(false);
            guanzhuCheckBox.setVisibility(VISIBLE);
        } else {
            guanzhuCheckBox.setChecked(true);
            guanzhuCheckBox.setVisibility(GONE);
        }

        // On the first call the listener is attached only after the initial state is set, so that
        // state does not send a follow request.
        guanzhuCheckBox.setOnCheckedChangeListener(this);
    }

    public void setShouCangType(int isFavorite) {
        //1收藏
        if (isFavorite == 0) {
            shoucangCheckBox.setChecked(false);
        } else {
            shoucangCheckBox.setChecked(true);
        }

        shoucangCheckBox.setOnCheckedChangeListener(this);
    }

    public void noOp(int oldAdIndex, int newAdIndex, String title, String targetUrl, String redirectUrl) {

    }

    public void setMyClick(ClassDetailListener listener) {
        // Shares the same listener with the adapter, so the list and the header report to one
        // receiver.
        this.listener = listener;
        adapter.setListener(listener);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // For a signed-in user, checking the follow box hides it at once, so unfollowing is not
        // offered here afterwards. For a guest, the box is reset to unchecked and visible and the
        // login screen opens.
        if (compoundButton.getId() == R.id.cb_guanzhu) {
            if (UserSession.isLoggedIn()) {
                if (b) {
                    guanzhuCheckBox.setVisibility(GONE);
                }
                requestInterest(b);
            } else {
                guanzhuCheckBox.setChecked(false);
                guanzhuCheckBox.setVisibility(VISIBLE);
                Intent intent = new Intent(getContext(), UserPhoneLoginActivity.class);
                getContext().startActivity(intent);
            }
        } else if (compoundButton.getId() == R.id.cb_shoucang) {
            // A guest's favorite tap is undone by unchecking the box, and the login screen opens
            // instead of a request being sent.
            if (UserSession.isLoggedIn()) {
                requestFavorite(b);
            } else {
                shoucangCheckBox.setChecked(false);
                Intent intent = new Intent(getContext(), UserPhoneLoginActivity.class);
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Four of these cases call listener directly, so setMyClick must have run before any of
        // them is clicked.
        switch (view.getId()) {
            case R.id.ly_jianjie:
                listener.onIntroClick();
                break;
            case R.id.ly_share:
                getShareLesson();
                break;
            case R.id.ly_click_pinglun:
                listener.onCommentClick();
                break;
            case R.id.ly_more_topic:
                listener.onMoreTopicClick();
                break;
            case R.id.tv_say:
                listener.onSayClick();
                break;
            case R.id.ly_click_fenxiao:
                // Distribution is offered only when the agent rule has status 1. After
                // confirmation, LessonAgentShareActivity is started with the lesson id and title
                // through BaseActivity.startActivityIfNetworkAvailable. Otherwise a toast is
                // shown.
                LessonAgentRule aggentRule = lessonEntity.aggentRule;
                if (aggentRule != null && aggentRule.status == 1) {
                    DialogHelper.showConfirmDialog(getContext(), "是否参与本课程分销？", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("lessonId", lessonEntity.id);
                            bundle.putString("lessonTitle", lessonEntity.title);
                            BaseActivity.startActivityIfNetworkAvailable(true, getContext(), bundle, LessonAgentShareActivity.class);
                        }
                    },null);
                } else {
                    ToastUtils.show(getContext(), "讲师未开启分销");
                }
                break;
        }
    }

    private void getShareLesson() {
        // Before bindLesson there is no lesson to share, so the tap does nothing.
        if (lessonEntity == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("lessonId", lessonEntity.id);
        HttpUtils.doGet("/browse/lesson/share", map, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetFail(int netErrCode, String message) {
                ToastUtils.show(getContext(), message);
            }

            @Override
            public void onNetSuccess(BaseDataResult<ShareData> o) {
                // The data field is cast to a fastjson JSONObject and converted to ShareData. A
                // null data field starts nothing.
                Object obj = o.data;
                if (obj != null) {
                    ShareData data = JSON.toJavaObject((JSONObject) obj, ShareData.class);
                    Bundle bundle = new Bundle();
                    // The stored lessonId is used as the lesson key, and lessonEntity.userId is
                    // passed as the reported user.
                    bundle.putLong("key_lesson_id", lessonId);
                    bundle.putBoolean("key_go_report", true);
                    bundle.putBoolean("key_poster", true);
                    bundle.putString("key_share_content", data.content);
                    bundle.putString("key_share_title", data.title);
                    bundle.putString("key_share_titlefriends", data.titlefriends);
                    bundle.putString("key_share_url", data.shareurl);
                    bundle.putString("key_share_icon", data.shareicon);
                    bundle.putLong("key_reported_user_id", lessonEntity.userId);
                    bundle.putString("key_share_title_wb", data.webotext);
                    bundle.putString("key_is_share_image_wb", data.weboimage);
                    BaseActivity.startActivityIfNetworkAvailable(true, getContext(), bundle, ShareMoreActivity.class);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    public void setOnHeaderClickListener(CateAdvertVerticalView.HeaderClickListener listener) {
        // Only forwards the listener; advertView must already exist, which initViews ensures.
        advertView.setOnHeaderClickListener(listener);
    }

    /**
     * Callbacks for the header's host. This class itself calls only onSayClick, onCommentClick,
     * onMoreTopicClick and onIntroClick; the listener is also handed to the adapter through
     * setMyClick.
     */
    public interface ClassDetailListener {
        void onSayClick();

        void onPriceChosen(boolean isNewBy, PriceBean data, long chosenClassId);

        void onClassSelected(LessonLiveClassEntity classEntity);

        void onCommentClick();

        void onMoreTopicClick();

        void onIntroClick();
    }

    /**
     * 弹出评价框
     */
    private void showRatingPopup(final int type) {

        // Inflated with no parent, so the popup's root view gets its size from the PopupWindow
        // that PopupBuilder creates.
        View ratingView = LayoutInflater.from(getContext()).inflate(R.layout.pop_lesson_rating_bar, null);
        final PopupWindow popupWindow = new PopupBuilder(ratingView, null).build();
        //设计
        designRating = (MyRatingView) ratingView.findViewById(R.id.star_sheji);
        //技能
        teachingRating = (MyRatingView) ratingView.findViewById(R.id.star_jineng);
        //质量
        videoRating = (MyRatingView) ratingView.findViewById(R.id.star_zhiliang);
        //取消
        TextView cancelText = (TextView) ratingView.findViewById(R.id.tv_quxiao);
        //确定
        TextView okText = (TextView) ratingView.findViewById(R.id.tv_queding);

        // Cancel only dismisses the popup; no evaluation is sent.
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Confirm submits with the code captured from the icon that was tapped, then dismisses the
        // popup.
        okText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluate(type);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 提交评价
     */
    private void submitEvaluate(int type) {
        // Scores are copied only when lessonType is null or isActivity is 0. In the other cases
        // the three score fields keep whatever defaults LessonEvaluateParam2 gives them.
        LessonEvaluateParam2 param = new LessonEvaluateParam2();
        param.lessonId = lessonEntity.id;
        param.evaluate = type;
        if (lessonEntity.lessonType == null || lessonEntity.lessonType.isActivity == 0) {
            param.designScore = designRating.getRating();
            param.teachingScore = teachingRating.getRating();
            param.videoScore = videoRating.getRating();
        }
        // The request carries only param; no path is given here.
        HttpUtils.doPost(param, new IHttpCallback<BaseResult>() {

            @Override
            public void onNetSuccess(BaseResult baseResult) {
                // Success casts the context to LessonHomeDetailActivity, so this header has to
                // live inside that activity. It sets isRefreshing before calling loadLessonHome.
                LessonHomeDetailActivity activity = (LessonHomeDetailActivity) getContext();
                activity.isRefreshing = true;
                activity.loadLessonHome();
            }

            @Override
            public void onNetFail(int netErrCode, String message) {
                // A failed submit shows the server message, and the icons stay as they were.
                ToastUtils.show(getContext(), message);
            }

            @Override
            public void onNetResult() {

            }
        });
    }
}
