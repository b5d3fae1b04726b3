/*
 * Fills the header of a short video: title, owner name and avatar with an optional account-type
 * icon, publish time, view count, clickable topic tags and a follow checkbox. setShortVideo sets
 * the texts directly and then asks the server whether the viewer already follows the video's
 * owner. Only when that answer arrives does it attach the checkbox listener that sends follow or
 * unfollow requests. Tapping the avatar opens the owner's home page, and tapping a topic opens
 * that topic's page.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.model.response.TeacherHomeResult;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.UserInterest;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShortVideoTitleView extends LinearLayout {

    /**
     * Kept from the constructor and used to start activities, show toasts and load drawables.
     */
    private Context context;

    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.iv_header)
    SimpleDraweeView headerView;
    @ViewInject(R.id.tv_name)
    TextView nameView;
    @ViewInject(R.id.tv_time)
    TextView timeView;
    @ViewInject(R.id.tv_zhuanti)
    TextView topicView;
    @ViewInject(R.id.cb_guanzhu)
    CheckBox followBox;
    @ViewInject(R.id.tv_Pv)
    TextView pvView;
    @ViewInject(R.id.iv_small_type)
    ImageView typeIcon;

    /**
     * Set by setShortVideo and read later by the avatar click, the follow callbacks and the topic
     * listener, so setShortVideo must come before any of those can run.
     */
    ShortVideoEntity shortVideo;
    /**
     * Rebuilt on each buildTopicText call in the same order as shortTalkList, so segment i maps to
     * list element i.
     */
    List<String> topicTexts = new ArrayList<>();

    public ShortVideoTitleView(Context context) {
        super(context);
        this.context = context;
        inflate(getContext(), R.layout.layout_short_video_title_view, this);
        x.view().inject(ShortVideoTitleView.this);
    }

    public ShortVideoTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.layout_short_video_title_view, this);
        x.view().inject(ShortVideoTitleView.this);
    }

    public ShortVideoTitleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(getContext(), R.layout.layout_short_video_title_view, this);
        x.view().inject(ShortVideoTitleView.this);
    }

    @Event({R.id.iv_header})
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_header) {
            Bundle args = new Bundle();
            args.putLong("KEY_TEACHER_ID", shortVideo.userId);
            // The owner's userId is passed under KEY_TEACHER_ID.
            TeacherHomeActivity2.start(context, args);
        }
    }

    public void setShortVideo(ShortVideoEntity shortVideo) {
        this.shortVideo = shortVideo;

        titleView.setText(shortVideo.description);// 标题
        // When the account or its name is null, the name view keeps whatever text it had before.
        if (shortVideo.userAccount != null) {
            if (shortVideo.userAccount.name != null) {
                nameView.setText(shortVideo.userAccount.name);
            }
        }
        timeView.setText(DateUtils.formatMonthDayTime(shortVideo.createTime) + " 发布");

        // Hidden on every call, so a rebound view shows the icon only if the new account has
        // wxThird data.
        typeIcon.setVisibility(GONE);
        if (shortVideo.userAccount != null && shortVideo.userAccount.headerPhoto != null) {// 用户头像
            headerView.setImageURI(shortVideo.userAccount.headerPhoto);
            if (shortVideo.userAccount.wxThird != null) {
                typeIcon.setVisibility(VISIBLE);
                if (shortVideo.userAccount.wxThird.principal_type == 1) {//企业
                    typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
                } else {// 个人
                    typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
                }
            }
        } else {
            // Without an account or header photo the type icon stays hidden, even if wxThird is
            // set.
            headerView.setImageResource(R.drawable.place_holder_user);
        }

        String count = f_2.a(shortVideo.pv, context);
        pvView.setText(count + "浏览");// 浏览量

        // Asynchronous: the checkbox reaches its final state and gets its listener only when the
        // response arrives.
        loadFollowState();

        // A null or empty topic list hides the tag line entirely.
        if (shortVideo.shortTalkList == null || shortVideo.shortTalkList.size() < 1) {
            topicView.setVisibility(GONE);
        } else {
            topicView.setVisibility(VISIBLE);
            topicView.setText(buildTopicText(shortVideo.shortTalkList));
            // LinkMovementMethod routes taps on the text to the clickable spans set in
            // buildTopicText; without it a tap would not reach a topic.
            topicView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * When logged out, this only opens the phone login screen and sends nothing. Otherwise it
     * sends a GET request to /interest/user with isInterest 1 to follow or 0 to unfollow. On
     * success the session user's interestCount moves by one and the box is hidden after a follow
     * or shown after an unfollow. On failure the server's error text is toasted.
     */
    private void requestFollow(final boolean isFollow, long id) {
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(this.context, UserPhoneLoginActivity.class);
            this.context.startActivity(intent);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("toUserId", id);
            if (isFollow) {
                params.put("isInterest", 1);
            } else {
                params.put("isInterest", 0);
            }
            HttpUtils.doGet("/interest/user", params, new IHttpCallback<BaseResult>() {
                @Override
                public void onNetResult() {

                }

                @Override
                public void onNetFail(int errorCode, String errorInfo) {
                    Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNetSuccess(BaseResult result) {
                    UserAccount userAccount = UserSession.getUser();
                    if (isFollow) {
                        userAccount.interestCount++;//关注数增加
                        Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                        followBox.setVisibility(GONE);
                    } else {
                        userAccount.interestCount--;//关注数-1
                        Toast.makeText(context, "取消关注", Toast.LENGTH_SHORT).show();
                        followBox.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    private void loadFollowState() {
        // The old listener is cleared first, so the setChecked calls in the callbacks below cannot
        // send a follow request left over from an earlier binding.
        followBox.setOnCheckedChangeListener(null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", shortVideo.userId);

        HttpUtils.doGet("/user/home", params, new IHttpCallback<TeacherHomeResult>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int i, String s) {
                // A failed lookup is treated as "not following": the box is shown unchecked.
                followBox.setChecked(false);
                followBox.setVisibility(VISIBLE);
            }

            @Override
            public void onNetSuccess(TeacherHomeResult teacherHomeResult) {
                WsUserHome wsUserHome = teacherHomeResult.data;
                if (wsUserHome == null) {
                    followBox.setChecked(false);
                    followBox.setVisibility(VISIBLE);
                } else {
                    UserInterest interest = wsUserHome.userInterest;
                    // Only isInterest == 1 counts as following. In that case the box is hidden and
                    // checked; any other value, or a missing userInterest, leaves it visible and
                    // unchecked.
                    if (interest != null && interest.isInterest == 1) {
                        followBox.setVisibility(GONE);
                        followBox.setChecked(true);
                    } else {
                        followBox.setChecked(false);
                        followBox.setVisibility(VISIBLE);
                    }
                }
                // The listener is set only after the state is loaded, so setChecked calls above do
                // not fire requestFollow. The author is compared by shortVideo.userId, so a missing
                // shortVideo.userAccount does not matter.
                if (UserSession.isLoggedIn()) {//已登陆
                    UserAccount userAccount = UserSession.getUser();
                    if (shortVideo.userId == userAccount.id) {//用户id相同
                        // Viewers cannot follow themselves, so the box is disabled and hidden on
                        // their own videos.
                        followBox.setClickable(false);
                        followBox.setFocusable(false);
                        followBox.setVisibility(GONE);
                    } else {
                        followBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    // Checking hides the box at once, before the request returns.
                                    // Unchecking keeps it visible while the unfollow request is
                                    // sent.
                                    followBox.setVisibility(GONE);
                                }
                                requestFollow(isChecked, shortVideo.userId);
                            }
                        });
                    }
                } else {//未登陆
                    followBox.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A CheckBox toggles itself before onClick runs, so the tap's check is
                            // undone here. The checked-change listener is still null in this
                            // branch, so the reset sends no request.
                            followBox.setChecked(false);
                            followBox.setVisibility(VISIBLE);
                            UserSession.checkLogin(context);
                        }
                    });
                }
            }
        });
    }

    /**
     * Each topic becomes "#", its title and three spaces. Every segment gets an underline-style
     * span, a TopicSpan carrying its list index, and the gold colour. For titles "ab" and "cde"
     * the segments are "#ab   " (6 chars) and "#cde   " (7 chars), so the spans cover [0,6) and
     * [6,13).
     */
    private SpannableString buildTopicText(List<ShortVideoTalk> list) {
        topicTexts.clear();
        String string = "";
        for (int i = 0; i < list.size(); i++) {
            ShortVideoTalk shortVideoTalk = list.get(i);
            topicTexts.add("#" + shortVideoTalk.title + "   ");
            string = string + ("#" + shortVideoTalk.title + "   ");
        }

        SpannableString spannableString = new SpannableString(string);
        int index = 0;
        for (int i = 0; i < topicTexts.size(); i++) {
            String s = topicTexts.get(i);
            spannableString.setSpan(new NoBottonLineUnderlineSpan(), index, index + s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置跳转
            TopicSpan topicSpan = new TopicSpan();
            topicSpan.setIndex(i);
            topicSpan.setTopicClickListener(topicClickListener);
            spannableString.setSpan(topicSpan, index, index + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gold2)), index, index + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Advancing by the segment length keeps each span aligned with its text in the
            // concatenated string.
            index += s.length();
        }
        return spannableString;
    }

    /**
     * A field initializer runs before the constructor body, so the listener exists before
     * buildTopicText can attach it. The index received is a position in shortTalkList, and the
     * page gets the topic's title, id and the whole entity under "item".
     */
    private TopicSpan.TopicClickListener topicClickListener = new TopicSpan.TopicClickListener() {
        @Override
        public void onTopicClick(int index) {
            ShortVideoTalk entity = shortVideo.shortTalkList.get(index);
            Bundle args = new Bundle();
            args.putString("title", entity.title);
            args.putLong("talkId", entity.id);
            args.putSerializable("item", entity);
            BaseActivity.startActivityIfNetworkAvailable(true, context, args, ShortVideoTopicMoreInfoActivity2.class);
        }
    };
}
