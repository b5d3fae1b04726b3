package net.zennoria.artedu.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.fragment.BaseFragment;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.IMThemeListDetailResponse;
import net.zennoria.artedu.model.response.PmsgTheme;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.lesson.LessonIMUserActivity;
import net.zennoria.artedu.ui.user.UserFansAndInsterestActivity;
import net.zennoria.artedu.ui.user.UserHomeActivity;
import net.zennoria.artedu.ui.user.UserWalletActivity;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Account tab showing the signed-in user's profile, follow and fan counts, and an unread dot for
 * private messages; views are bound by xUtils annotations.
 */
@ContentView(R.layout.activity_my_center)
public class MineFragment extends BaseFragment {

    @ViewInject(R.id.iv_header)
    private CustomImageView avatarView;

    @ViewInject(R.id.iv_small_type)
    private ImageView userTypeIcon;

    @ViewInject(R.id.tv_name)
    private TextView nameText;

    @ViewInject(R.id.title_bar_text)
    private TextView titleText;

    @ViewInject(R.id.ll_interest)
    private LinearLayout interestLayout;

    @ViewInject(R.id.tv_interest)
    private TextView interestText;

    @ViewInject(R.id.ll_fans)
    private LinearLayout fansLayout;

    @ViewInject(R.id.tv_fans)
    private TextView fansText;

    /*
     * 我的订单
     */
    @ViewInject(R.id.ly_my_order)
    private LinearLayout orderLayout;

    @ViewInject(R.id.ll_home)
    private LinearLayout homeLayout;

    @ViewInject(R.id.ll_my_income)
    private LinearLayout incomeLayout;

    @ViewInject(R.id.ll_my_msg)
    private LinearLayout msgLayout;

    @ViewInject(R.id.ll_my_sixin)
    private LinearLayout sixinLayout;

    @ViewInject(R.id.title_bar_back)
    private ImageView backButton;

    @ViewInject(R.id.iv_right)
    private ImageView rightButton;

    @ViewInject(R.id.iv_right2)
    private ImageView rightButton2;

    // 小圆点
    @ViewInject(R.id.iv_my_sixin_point)
    private ImageView sixinPointView;

    /**
     * Stays false in this class, so unregisterMsgReceiver never calls unregisterReceiver on a
     * receiver that was not registered.
     */
    private boolean receiverRegistered;

    /**
     * Cleared through setRefreshOnResume to stop onResume from reloading the account and the
     * unread dot.
     */
    private boolean refreshOnResume = true;

    /**
     * On any broadcast it delivers, this re-queries the theme list so the unread dot follows new
     * messages.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadUnreadMsgPoint();
        }
    };

    /**
     * Shows the dot when at least one theme has isRead == 0 and hides it otherwise; a null or
     * empty list hides it.
     */
    private void loadUnreadMsgPoint() {
        // 查询消息主题
        HttpUtils.doGet("/pmsg/get/themelist", null,
                new IHttpCallback<IMThemeListDetailResponse>() {

                    @Override
                    public void onNetFail(int errorCode, String message) {
                        // The activity may be null if the fragment is detached when the request
                        // fails.
                        ToastUtils.show(getActivity(),message);
                    }

                    @Override
                    public void onNetSuccess(IMThemeListDetailResponse response) {
                        List<PmsgTheme> data = response.data;
                        boolean hasUnReadMsg = false;
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < response.data.size(); i++) {
                                if (response.data.get(i).isRead == 0) {
                                    hasUnReadMsg = true;
                                }
                            }
                        }
                        // The loop does not stop at the first unread theme, so the result depends
                        // only on whether any theme is unread.
                        if (hasUnReadMsg == true) {
                            sixinPointView.setVisibility(View.VISIBLE);
                        } else {
                            sixinPointView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

    /**
     * Fetches the account, stores it in UserSession, then redraws; a failure leaves the cached
     * account and the view unchanged.
     */
    private void loadUserInfo() {
        HttpUtils.doGet("/account/get/userinformation",null,new IHttpCallback<BaseDataResult<UserAccount>>(){

            @Override
            public void onNetSuccess(BaseDataResult result) {
                // The generic type is lost on result.data, so it is converted from a fastjson
                // JSONObject to UserAccount here.
                UserAccount retItem = JSON.toJavaObject((JSONObject) result.data, UserAccount.class);
                UserSession.saveAccount(retItem);
                refreshAccountView();
            }

            @Override
            public void onNetFail(int errorCode, String message) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void refreshAccountView() {

        rightButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.btn_setting));

        backButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton2.setVisibility(View.GONE);

        titleText.setText("帐号");
        titleText.setVisibility(View.VISIBLE);

        UserAccount userAccount = UserSession.getUser();
        if (userAccount == null) {
            return;
        }

        // Hidden by default and shown again below only when wxThird exists, so a stale type icon
        // never stays on screen.
        userTypeIcon.setVisibility(View.GONE);


        if (userAccount.headerPhoto != null) {
            ImageFetcher.getInstance().setCircleImageFromUrlWithoutBackground(avatarView, userAccount.headerPhoto);
        } else {
            avatarView.setImageResource(R.drawable.default_header);
        }

        if (userAccount.wxThird != null) {
            userTypeIcon.setVisibility(View.VISIBLE);
            // 个人和企业
            if (userAccount.wxThird.principal_type == 1) {
                // 企业

                userTypeIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_small_program_qiye_big));

            } else {
                // 个人
                userTypeIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_small_program_geren_big));

            }
        }


        String nickName = userAccount.name;
        // A null name keeps whatever text the view already holds.
        if (nickName != null) {
            nameText.setText(nickName);
        }

        // The counts are concatenated onto "" so setText gets a String and not an int resource id.
        interestText.setText("" + userAccount.interestCount);
        fansText.setText("" + userAccount.fansCount);

        onAccountRefreshed();

    }

    private void onAccountRefreshed() {

    }

    private void bindClickListeners() {

        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserHomeActivity.start(getActivity(), null);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingActivity.start(getActivity());
            }
        });

        rightButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyMsgFindActivity.start(getContext(), null);
            }
        });

        interestLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Argument 1 opens the follow list and argument 0 opens the fan list, matching the
                // layouts they are bound to.
                UserFansAndInsterestActivity.start(getActivity(), 1);
            }
        });

        fansLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserFansAndInsterestActivity.start(getActivity(), 0);
            }
        });

        orderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyOrderActivity.start(getContext(), null);
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This assumes a cached account; if getUserAccount returns null, reading id
                // throws.
                UserAccount userAccount = UserSession.getUser();
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", userAccount.id);
                TeacherHomeActivity2.start(getActivity(), bundle);
            }
        });

        incomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserWalletActivity.start(getActivity());
            }
        });

        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMsgFindActivity.start(getContext(), null);
            }
        });

        sixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                LessonIMUserActivity.start(getContext(), data);
            }
        });
    }

    private void unregisterMsgReceiver() {
        if (receiverRegistered) {
            getActivity().unregisterReceiver(msgReceiver);
        }
    }

    public static MineFragment newInstance() {
        MineFragment actor = new MineFragment();
        return actor;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Draws from the cached session first so the screen is filled before any network reply.
        refreshAccountView();
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!refreshOnResume) {
            return;
        }
        // 有可能没登录成功
        if(UserSession.isLoggedIn()) {
            loadUserInfo();
            // Drawn right away from the cache; loadUserInfo redraws when its reply arrives.
            refreshAccountView();
            loadUnreadMsgPoint();
        }
    }

    public void setRefreshOnResume(boolean refreshOnResume) {
        this.refreshOnResume = refreshOnResume;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMsgReceiver();
    }
}
