/*
 * Shows a user's profile page: onCreate reads the user id and starting tab from the intent extras,
 * wires the title bar, red-packet icon and three tab rows, then loadHome fetches /user/home. A
 * successful load passes the WsUserHome to showHome, which fills the title bar and follow state
 * and stores it in userHome. The tab clicks, the red-packet dialogs and the share bundle all read
 * that shared field. Each tab creates its fragment on first show and only reshows it afterwards,
 * switching the three container layouts. Follow toggling, sharing and red-packet sending are
 * separate GET requests whose callbacks update the title bar, open ShareMoreActivity or pass the
 * returned string to PayActivity.
 */
package net.zennoria.artedu.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.fragment.TeacherHomeLessonFragment;
import net.zennoria.artedu.fragment.TeacherHomeSvFragment;
import net.zennoria.artedu.fragment.TeacherLessonSmallPlaceOrderFragment;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.TeacherHomeResult;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.UserInterest;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.model.response.WsUserLessonRate;
import net.zennoria.artedu.model.response.WsUserSvRate;
import net.zennoria.artedu.view.FollowShareTitleBar;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//我的 TA 的个人主页
@ContentView(R.layout.activity_teacher_home_n)
public class TeacherHomeActivity extends BaseActivity {
    @ViewInject(R.id.teacher_home_titlebar)
    private FollowShareTitleBar titleBar;
    @ViewInject(R.id.loading_progress)
    private View loadingProgress;
    @ViewInject(R.id.net_error)
    private View netErrorView;
    @ViewInject(R.id.empty)
    private View emptyView;

    /**
     * Containers for the three tabs; after any show*Tab call exactly one of them is VISIBLE and
     * the other two are GONE.
     */
    @ViewInject(R.id.id_leson_content)
    FrameLayout lessonContent;
    @ViewInject(R.id.id_sv_content)
    FrameLayout svContent;
    @ViewInject(R.id.id_small_class_content)
    FrameLayout smallClassContent;


    @ViewInject(R.id.iv_red_package)
    ImageView redPackageIcon;

    @ViewInject(R.id.ly_short_video_click)
    LinearLayout shortVideoLayout;

    @ViewInject(R.id.tv_short_video)
    TextView shortVideoLabel;
    @ViewInject(R.id.tv_short_video_num)
    TextView shortVideoNum;

    @ViewInject(R.id.ly_lesson_click)
    LinearLayout lessonLayout;
    @ViewInject(R.id.tv_lesson)
    TextView lessonLabel;
    @ViewInject(R.id.tv_lesson_num)
    TextView lessonNum;

    @ViewInject(R.id.ly_lesson_small_class_click)
    LinearLayout smallClassLayout;
    @ViewInject(R.id.tv_lesson_small_class)
    TextView smallClassLabel;
    @ViewInject(R.id.tv_lesson_small_num)
    TextView smallClassNum;

    /**
     * Null until showSvTab or showLessonTab first creates them, then reused; the hide calls check
     * for null because either tab may never have been opened.
     */
    TeacherHomeSvFragment svFragment;
    TeacherHomeLessonFragment lessonFragment;

    /**
     * Created on the first showSmallClassTab and reused after that.
     */
    private TeacherLessonSmallPlaceOrderFragment smallClassFragment;

    /**
     * Id of the user whose page this is, from the KEY_TEACHER_ID extra; Bundle.getLong gives 0 if
     * the extra is absent. Sent as userId or toUserId in the home, share and follow requests.
     */
    private long teacherId;

    /**
     * Null until the first successful load; the click handlers in initViews return early while it
     * is null.
     */
    private WsUserHome userHome;

    /**
     * 0 opens the short-video tab after loading, 1 the lesson tab; any other value opens no tab.
     */
    private int showType;

    /**
     * 1 means the viewer follows this user; copied from userInterest.isInterest in showHome and
     * flipped in toggleFollow.
     */
    private int interestState;

    /**
     * Asks for the opposite of the current state: with interestState 1 it sends isInterest=0,
     * otherwise isInterest=1. Local state only changes when the server reports success, so a
     * failed request leaves the button as it was.
     */
    private void toggleFollow() {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("toUserId", teacherId);
        if (interestState == 1) {
            params.put("isInterest", 0);
        } else {
            params.put("isInterest", 1);
        }
        HttpUtils.doGet("/interest/user", params, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int errCode, String errContent) {
                Toast.makeText(TeacherHomeActivity.this, errContent, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetSuccess(BaseResult result) {
                // Flips 1 to 0 and 0 to 1, mirroring the isInterest value that was sent.
                interestState = interestState == 0 ? 1 : 0;

                boolean follow = (interestState == 1);
                // The signed-in account's interestCount is adjusted locally, e.g. 12 becomes 13
                // after a follow, without refetching the account.
                UserAccount userAccount = UserSession.getUser();
                if (follow) {
                    userAccount.interestCount++;
                    Toast.makeText(TeacherHomeActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    userAccount.interestCount--;
                    Toast.makeText(TeacherHomeActivity.this, "取消关注", Toast.LENGTH_SHORT).show();
                }
                titleBar.setFollowStatus(follow);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Fetches share texts for this user and opens ShareMoreActivity with them; a null data field
     * does nothing and shows no message.
     */
    private void showShare() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", teacherId);
        HttpUtils.doGet("/user/share", params, new IHttpCallback<BaseDataResult<ShareData>>() {
            @Override
            public void onNetFail(int errCode, String errContent) {
                ToastUtils.show(activityContext, errContent);
            }

            @Override
            public void onNetSuccess(BaseDataResult<ShareData> dataResult) {
                // the payload arrives as a JSONObject and is converted here
                Object data = dataResult.data;
                if (data != null) {
                    // toJavaObject maps the object's keys onto ShareData's fields by name.
                    ShareData shareData = JSON.toJavaObject((JSONObject) data, ShareData.class);
                    Bundle bundle = new Bundle();
                    // Besides the share texts, the bundle carries the user id, the key_go_black
                    // and key_call flags set to true, and the whole WsUserHome, which
                    // putSerializable requires to be Serializable.
                    bundle.putLong("key_black_user_id", teacherId);
                    bundle.putBoolean("key_go_black", true);
                    bundle.putBoolean("key_call", true);
                    bundle.putSerializable("key_user_account", userHome);
                    bundle.putString("key_share_content", shareData.content);
                    bundle.putString("key_share_titlefriends", shareData.titlefriends);
                    bundle.putString("key_share_title", shareData.title);
                    bundle.putString("key_share_url", shareData.shareurl);
                    bundle.putString("key_share_icon", shareData.shareicon);
                    bundle.putString("key_share_title_wb", shareData.webotext);
                    bundle.putString("key_is_share_image_wb", shareData.weboimage);
                    BaseActivity.startActivityIfNetworkAvailable(true, activityContext, bundle, ShareMoreActivity.class);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Event(R.id.net_error_retry)
    private void onRetryClick(View view) {
        final int id = view.getId();
        if (id == R.id.net_error_retry) {
            //重新开始进行数据加载
            loadHome();
        }
    }

    /**
     * Puts the page into its loading state and requests /user/home. A failure passes the views to
     * showMiddleOnly, where the error view is the middle argument. A null data field goes to
     * showLastOnly with the empty view last, and onNetResult calls hideAllThree.
     */
    private void loadHome() {
        DensityUtils.showFirstOnly(loadingProgress, netErrorView, emptyView);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("userId", teacherId);
        HttpUtils.doGet("/user/home", params, new IHttpCallback<TeacherHomeResult>() {
            @Override
            public void onNetFail(int errCode, String errContent) {
                DensityUtils.showMiddleOnly(loadingProgress, netErrorView, emptyView);
            }

            @Override
            public void onNetSuccess(TeacherHomeResult dataResult) {
                WsUserHome data = dataResult.data;
                if (data == null) {
                    DensityUtils.showLastOnly(loadingProgress, netErrorView, emptyView);
                } else {
                    //加载成功，把获取到的资料进行更新
                    showHome(data);

                    // Only the fragment and container are switched here; tab text colours and
                    // count labels are set by updateTabColors, which runs from the tab clicks.
                    if(showType==0){
                        showSvTab();
                    }else if(showType==1){
                        showLessonTab();
                    }

                }
            }

            @Override
            public void onNetResult() {
                DensityUtils.hideAllThree(loadingProgress, netErrorView, emptyView);
            }
        });
    }

    /**
     * Runs before loadHome, so every listener exists before any data arrives; handlers that need
     * profile data return early while userHome is null.
     */
    private void initViews() {
        titleBar.setFollowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFollow();
            }
        });
        titleBar.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });


        // The follow button starts hidden, and showHome shows it for other users' pages.
        titleBar.setFollowVisible(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPackageIcon.getLayoutParams();
        // Margins are in pixels: 30 from the left, and a top margin of 34/64 of the screen width
        // plus 60. With screenWidth 1080 that is 34*1080/64+60 = 573+60 = 633; multiplying first
        // means integer division drops only the final fraction.
        layoutParams.setMargins(30, (34 *ArtEduApplication.screenWidth/64)+60, 0, 0);
        redPackageIcon.setLayoutParams(layoutParams);
        redPackageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userHome == null) {
                    return;
                }
                // Two-stage flow: picking an amount and message in the preset dialog sends at
                // once. onConfirm instead opens the custom-amount dialog, which rejects amounts of
                // zero or less with a toast before calling sendRedPacket. The onAmountSelected
                // callbacks are left empty.
                DialogHelper.TipCallback callback = new DialogHelper.TipCallback() {
                    @Override
                    public void onAmountAndMessageSelected(Float amount, String msg) {
                        sendRedPacket(amount, userHome.id, msg);
                    }

                    @Override
                    public void onConfirm() {
                        DialogHelper.showCustomRedPacketDialog(activityContext, new DialogHelper.TipCallback() {
                            @Override
                            public void onAmountAndMessageSelected(Float amount, String msg) {
                                if (amount <= 0) {
                                    ToastUtils.show(activityContext, "打赏金额无效");
                                } else {
                                    sendRedPacket(amount, userHome.id, msg);
                                }
                            }

                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onAmountSelected(Float amount) {

                            }
                        }, userHome.name);
                    }

                    @Override
                    public void onAmountSelected(Float amount) {

                    }
                };
                DialogHelper.showRedPacketAmountDialog(TeacherHomeActivity.this, callback, userHome.name);
            }
        });



        // Each tab row switches content first, then recolours through updateTabColors with 0, 1 or
        // 2. The null check matters because the fragments are built from userHome and
        // updateTabColors reads its counts.
        shortVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userHome == null) {
                    return;
                }
                showSvTab();
                updateTabColors(0);
            }
        });

        lessonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userHome == null) {
                    return;
                }
                showLessonTab();
                updateTabColors(1);
            }
        });

        smallClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userHome == null) {
                    return;
                }
                showSmallClassTab();
                updateTabColors(2);
            }
        });
    }

    /**
     * On first show, creates the lesson fragment from the loaded userHome, adds it to its
     * container and attaches an empty listener; later shows reuse it and scroll it to the top.
     * Only the short-video fragment is hidden; the small-class fragment stays but its container is
     * GONE.
     */
    private void showLessonTab(){
        svContent.setVisibility(View.GONE);
        lessonContent.setVisibility(View.VISIBLE);
        smallClassContent.setVisibility(View.GONE);
        if(lessonFragment==null){
            lessonFragment = TeacherHomeLessonFragment.newInstance(userHome);
            addFragment(lessonFragment,R.id.id_leson_content);
            lessonFragment.setLessonListener(new TeacherHomeLessonFragment.LessonListener() {
                @Override
                public void onUserLessonRateChanged(WsUserLessonRate userLessonRate) {

                }
            });
            showFragment(lessonFragment);
        }else{
            showFragment(lessonFragment);
            lessonFragment.scrollToTop();
        }
        if(svFragment!=null) {
            hideFragment(svFragment);
        }
    }

    /**
     * Mirrors showLessonTab for short videos, except that the container visibility is set after
     * the fragment work rather than before it.
     */
    private void showSvTab(){
        if(svFragment==null){
            svFragment = TeacherHomeSvFragment.newInstance(userHome);
            addFragment(svFragment,R.id.id_sv_content);
            svFragment.setListener(new TeacherHomeSvFragment.ActionListener() {
                @Override
                public void onUserSvRateChanged(WsUserSvRate userSvRate) {

                }
            });
            showFragment(svFragment);
        }else{
            showFragment(svFragment);
            svFragment.scrollToTop();
        }
        if (lessonFragment != null) {
            hideFragment(lessonFragment);
        }
        lessonContent.setVisibility(View.GONE);
        svContent.setVisibility(View.VISIBLE);
        smallClassContent.setVisibility(View.GONE);
    }

    /**
     * The small-class fragment is built without userHome and, unlike the other two, is not
     * scrolled to the top on reshow. The other fragments are not hidden; only their containers are
     * set to GONE.
     */
    private void showSmallClassTab(){
        if(smallClassFragment==null){
            smallClassFragment = new TeacherLessonSmallPlaceOrderFragment();
            addFragment(smallClassFragment,R.id.id_small_class_content);
            smallClassFragment.setListener(new TeacherLessonSmallPlaceOrderFragment.SelectListener() {
                @Override
                public void onUserSelected(UserAccount userAccount) {

                }

                @Override
                public void updateLessonInfo() {

                }
            });
            showFragment(smallClassFragment);
        }else{
            showFragment(smallClassFragment);
        }
        svContent.setVisibility(View.GONE);
        lessonContent.setVisibility(View.GONE);
        smallClassContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // intentExtras comes from BaseActivity; a missing showType reads as 0, which opens the
        // short-video tab.
        teacherId = intentExtras.getLong("KEY_TEACHER_ID");
        showType = intentExtras.getInt("showType");
        // initViews must run before loadHome so the tab and red-packet handlers are in place
        // before any response arrives.
        initViews();

        loadHome();
    }

    /**
     * Colours the chosen tab in main_color and the other two in color_search_text: 0 is short
     * video, 1 is lesson, any other value is small class. It then rewrites the count labels from
     * userHome, so it may only run after a load has stored it.
     */
    public void updateTabColors(int position){
        if(position==0){
            shortVideoLabel.setTextColor(activityContext.getResources().getColor(R.color.main_color));
            shortVideoNum.setTextColor(activityContext.getResources().getColor(R.color.main_color));
            lessonLabel.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            lessonNum.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            smallClassLabel.setTextColor(activityContext.getResources().getColor((R.color.color_search_text)));
            smallClassNum.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
        }else if(position==1){
            shortVideoLabel.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            shortVideoNum.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            lessonLabel.setTextColor(activityContext.getResources().getColor(R.color.main_color));
            lessonNum.setTextColor(activityContext.getResources().getColor(R.color.main_color));
            smallClassLabel.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            smallClassNum.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
        }else{
            shortVideoLabel.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            shortVideoNum.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            lessonLabel.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            lessonNum.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
            smallClassLabel.setTextColor(activityContext.getResources().getColor(R.color.main_color));
            smallClassNum.setTextColor(activityContext.getResources().getColor(R.color.main_color));
        }

        // The short-video label is formatted with shortVideoCount, and the lesson label with
        // lessonCount and favorableRate.
        shortVideoNum.setText(activityContext.getString(R.string.short_video_count, userHome.shortVideoCount));
        lessonNum.setText(activityContext.getString(R.string.lesson_count_rate, userHome.lessonCount, userHome.favorableRate));
    }
    /**
     * Builds the query string by hand: only the message goes through Uri.encode, and the Float is
     * appended with its toString, so 5f becomes money=5.0. A non-empty data string in the reply
     * goes to PayActivity.start; an empty or missing one shows a failure toast.
     */
    private void sendRedPacket(Float amount, long userId, String msg) {
        String s = "/wallet/send/redpacket?money=" + amount + "&receiveUserId=" + userId + "&message=" + Uri.encode(msg);
        HttpUtils.doGet(s, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int errCode, String errContent) {
                ToastUtils.show(activityContext, "红包发送失败，错误信息：" + errContent);
            }

            @Override
            public void onNetSuccess(ResponseString o) {

                if (o != null && o.data != null && o.data.length() > 0) {
                    PayActivity.start(activityContext, o.data);
                } else {
                    ToastUtils.show(activityContext, "红包发送失败");
                }
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /**
     * Fills the title bar from a newly loaded profile. A null userInterest shows the button as not
     * followed and leaves interestState as it was; otherwise isInterest is copied, so later
     * toggles start from the server value.
     */
    private void showHome(WsUserHome userHome) {
        titleBar.setTitleContent(userHome.name);
        UserInterest userInterest = userHome.userInterest;
        if (userInterest == null) {
            titleBar.setFollowStatus(false);
        } else {
            interestState = userInterest.isInterest;
            titleBar.setFollowStatus(interestState == 1);
        }

        // Stored before loadHome picks a tab, because the tab fragments are built from this field.
        this.userHome = userHome;

        // When the signed-in viewer owns the page, the red-packet icon is hidden; a logged-out
        // viewer still sees it.
        if (UserSession.isLoggedIn()) {
            if (UserSession.getUser().id == this.userHome.id) {
                redPackageIcon.setVisibility(View.GONE);
            }
        }

        // Shown here for every loaded page, then hidden again below when the viewer owns the page.
        titleBar.setFollowVisible(View.VISIBLE);
        if (UserSession.isLoggedIn()) {
            UserAccount account = UserSession.getUser();
            if (userHome.id == account.id) {
                //自己分享隐藏关注
                titleBar.setFollowVisible(View.GONE);
            }
        }
    }
}
