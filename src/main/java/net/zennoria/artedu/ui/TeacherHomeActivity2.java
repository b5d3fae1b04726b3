/*
 * Shows a teacher's home page. onCreate reads the teacher id and requests the home data, and a
 * successful reply leads to a second request for the teacher's private-lesson description. Only
 * after both succeed does bindTeacherHome build the tab titles and fragments and call setupViews
 * to wire the title bar, pager and tab strip. Header and title-bar heights are measured after
 * layout and kept in fields that dispatchTouchEvent reads on every touch. It uses them to decide
 * when the scroll view hands scrolling to the tab lists, and to switch the title bar between its
 * transparent and filled looks.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.HomeFragmentPagerAdapter;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.fragment.TeacherHomeLessonFragment;
import net.zennoria.artedu.fragment.TeacherHomeSvFragment;
import net.zennoria.artedu.fragment.TeacherLessonSmallPlaceOrderFragment;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonSmallIsStartResponse;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.TeacherHomeResult;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.view.BaseScrollView;
import net.zennoria.artedu.view.FollowShareTitleBar2;
import net.zennoria.artedu.view.PagerSlidingTabStrip;
import net.zennoria.artedu.view.TeacherHomeHeaderView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 教师详情页UI
 */
@ContentView(R.layout.activity_teacher_home2)
public class TeacherHomeActivity2 extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Outer scroll view holding the header and the pager; dispatchTouchEvent sets its intercept
     * flag and orientation on each touch.
     */
    @ViewInject(R.id.main_baseScrollView)
    BaseScrollView scrollView;
    @ViewInject(R.id.teacher_home_titlebar)
    FollowShareTitleBar2 titleBar;//titlebar组合控件1
    @ViewInject(R.id.main_tab)
    PagerSlidingTabStrip tabStrip;
    @ViewInject(R.id.main_viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.ly_all_view)
    LinearLayout allView;
    @ViewInject(R.id.main_header)
    TeacherHomeHeaderView header;
    /**
     * Null until bindTeacherHome runs, and dispatchTouchEvent passes events straight through while
     * it is null or empty. Order matters: index 0 is TeacherHomeSvFragment, 1 is
     * TeacherHomeLessonFragment and an optional 2 is the order fragment, because
     * dispatchTouchEvent casts by index.
     */
    List<Fragment> fragments;
    private ArrayList<CharSequence> titles;
    private HomeFragmentPagerAdapter pagerAdapter;
    private long teacherId; //教师id
    private WsUserHome teacherHome;
    /**
     * Header height plus 1dp, in pixels. The scroll position headerOffset - titleBarHeight is the
     * point where the header has fully slid under the title bar.
     */
    private int headerOffset;
    /**
     * Zero means no earlier position is recorded for the current gesture, so direction checks are
     * skipped on the first event.
     */
    private float lastTouchY = 0; //记录上次触摸的 Y 轴
    /**
     * Stays 0 until the posted measurement in measureHeaderViews has run.
     */
    private int titleBarHeight;
    /**
     * 1 means the current user follows the teacher; it starts at 0 and is set from the server in
     * bindTeacherHome.
     */
    private int interestStatus; //用户对教师交互状态，已关注，未关注
    private Timer refreshTimer;


    /**
     * 切换教师关注状态
     */
    private void toggleInterest() {
        // The request asks for the opposite of the current state: status 1 sends isInterest 0, and
        // any other value sends 1.
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        params.put("toUserId", teacherId);
        if (interestStatus == 1)
            params.put("isInterest", 0);
        else
            params.put("isInterest", 1);
        HttpUtils.doGet("/interest/user", params, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int errCode, String errMsg) {
                Toast.makeText(TeacherHomeActivity2.this, errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetSuccess(BaseResult result) {
                // The local state flips only after the server accepts the change, so a failed
                // request leaves the state and both views unchanged; 0 becomes 1 and any other
                // value becomes 0.
                interestStatus = interestStatus == 0 ? 1 : 0;
                boolean isFollow = interestStatus == 1;
                // The session user's follow count moves by one in the same direction as the
                // toggle.
                UserAccount auth = UserSession.getUser();
                if (isFollow) {
                    auth.interestCount++;
                    Toast.makeText(TeacherHomeActivity2.this, "关注成功", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    auth.interestCount--;
                    Toast.makeText(TeacherHomeActivity2.this, "取消关注", Toast.LENGTH_SHORT)
                            .show();
                }
                // The title bar takes "followed", as bindTeacherHome and dispatchTouchEvent pass
                // interestStatus == 1; the header takes "can follow".
                titleBar.setFollowStatus(isFollow);
                header.setFollowStatus(!isFollow);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    // 测量用上的一些数据
    private void measureHeaderViews() {
        // post runs the reads after the view has been laid out, so getMeasuredHeight returns the
        // real size; until the runnables run, both fields keep their old values.
        findViewById(R.id.main_header).post(new Runnable() {
            @Override
            public void run() {
                int headerHeight = findViewById(R.id.main_header).getMeasuredHeight();// 获取像素
                // For example, a 600px header at a density where 1dp is 3px gives headerOffset
                // 603.
                headerOffset = headerHeight + DensityUtils.dpToPx(activityContext, 1);
            }
        });

        findViewById(R.id.teacher_home_titlebar).post(new Runnable() {
            @Override
            public void run() {
                int tbarHeight = findViewById(R.id.teacher_home_titlebar).getMeasuredHeight();
                titleBarHeight = tbarHeight;
            }
        });
    }

    //点击“分享”按钮，执行操作
    private void shareTeacherHome() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", teacherId);
        HttpUtils.doGet("/user/share", params, new IHttpCallback<BaseDataResult<ShareData>>() {

            @Override
            public void onNetFail(int errCode, String errMsg) {
                ToastUtils.show(activityContext, errMsg);
            }

            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetSuccess(BaseDataResult result) {
                // The payload arrives as a raw fastjson JSONObject and is converted to ShareData
                // here; when it is null, nothing opens and no message is shown.
                JSONObject jsonData = (JSONObject) result.data;
                if (jsonData != null) {
                    ShareData shareData = JSON.toJavaObject(jsonData, ShareData.class);
                    // These extras carry the teacher account and the share texts, URLs and icon to
                    // ShareMoreActivity.
                    Bundle extras = new Bundle();
                    extras.putLong("key_black_user_id", teacherId);
                    extras.putBoolean("key_go_black", true);
                    extras.putBoolean("key_call", true);
                    extras.putSerializable("key_user_account", teacherHome);
                    extras.putString("key_share_content", shareData.content);
                    extras.putString("key_share_titlefriends", shareData.titlefriends);
                    extras.putString("key_share_title", shareData.title);
                    extras.putString("key_share_url", shareData.shareurl);
                    extras.putString("key_share_icon", shareData.shareicon);
                    extras.putString("key_share_title_wb", shareData.webotext);
                    extras.putString("key_is_share_image_wb", shareData.weboimage);
                    BaseActivity.startActivityIfNetworkAvailable(true, activityContext, extras, ShareMoreActivity.class);
                }
            }
        });
    }

    /**
     * Called only from bindTeacherHome, after fragments and titles have been filled, because the
     * pager adapter is built from those lists.
     */
    private void setupViews() {
        // 设置关注
        titleBar.setFollowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleInterest();
            }
        });
        // 分享
        titleBar.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTeacherHome();
            }
        });

        //分享2
        titleBar.setShareClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTeacherHome();
            }
        });
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 适配
        pagerAdapter = new HomeFragmentPagerAdapter(this.getSupportFragmentManager(),
                fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Registering this activity lets onPageScrolled set allowScrollIntercept back to true
        // whenever the pages move.
        viewPager.addOnPageChangeListener(this);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.transparent));
        tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        tabStrip.setTabPressedTextSize(14);
        tabStrip.setTextSize(14);

        // 测量头部和标题栏高度
        this.measureHeaderViews();
        // 底部剩余空间
        try {
            if (allView != null) {
                final Rect rect = new Rect();
                // The visible window frame supplies top and bottom; they travel as arg1 and arg2
                // so that layoutHandler sizes the pager in a later message instead of inline.
                allView.getWindowVisibleDisplayFrame(rect);
                // 发送数据
                Message msg = layoutHandler.obtainMessage(1);
                msg.arg1 = rect.top;
                msg.arg2 = rect.bottom;
                layoutHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载页面数据
     */
    private void loadTeacherHome() {
        //参数传递
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        params.put("userId", teacherId);

        // Failures are silent, and a success with null data stops here; only non-null data goes on
        // to the second request, so the page stays empty until both replies arrive.
        HttpUtils.doGet("/user/home", params, new IHttpCallback<TeacherHomeResult>() {
            @Override
            public void onNetFail(int errCode, String errMsg) {

            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(TeacherHomeResult result) {
                WsUserHome user = result.data;
                if (user != null) {
                    loadLessonDescription(user);
                }
            }

        });
    }

    /**
     * Runs before child views see each event. It decides whether the scroll view or the tab lists
     * take the drag, and restyles the title bar depending on whether the header has scrolled away.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 分页对象存在时才处理
        if (fragments == null || fragments.size() < 1) {
            return super.dispatchTouchEvent(event);
        }

        // Measured again on every event, so later size changes of the header are picked up.
        headerOffset = findViewById(R.id.main_header).getMeasuredHeight() + DensityUtils.dpToPx(activityContext, 1);

        // 手指上移
        if (lastTouchY != 0 && lastTouchY - event.getRawY() > 0 && scrollView.getScrollY() == headerOffset - titleBarHeight) {
            scrollView.setIfIntercept(true);
        }

        // 手指下移
        if (lastTouchY != 0 && lastTouchY - event.getRawY() < 0) {
            if (scrollView.getScrollY() == headerOffset - titleBarHeight) {
                if (allowScrollIntercept) {
                    scrollView.setIfIntercept(false);
                }
            }
            scrollView.setOrientation(true);
        } else {
            scrollView.setOrientation(false);
        }

        // 头部未完全滚出
        if (scrollView.getScrollY() < headerOffset - titleBarHeight) {
            titleBar.setNameVisble(View.GONE);
            titleBar.setBackground(activityContext.getResources().getColor(R.color.transparent));
            titleBar.setFollowVisible(View.GONE);
            titleBar.setShare1Visble(View.GONE);
            titleBar.setShare2Visble(View.VISIBLE);

            // Only indexes 0 and 1 are switched; the order fragment at index 2 is never touched.
            for (int index = 0; index < fragments.size(); index++) {
                if (index == 0) {
                    TeacherHomeSvFragment tempFragment = (TeacherHomeSvFragment) fragments.get(index);
                    tempFragment.setListScrollEnabled(false);
                } else if (index == 1) {
                    TeacherHomeLessonFragment tempFragment = (TeacherHomeLessonFragment) fragments.get(index);
                    tempFragment.setListScrollEnabled(false);
                }
            }
        } else {
            //名字灰色背景
            titleBar.setNameVisble(View.VISIBLE);
            titleBar.setBackground(activityContext.getResources().getColor(R.color.app_bg));

            // The follow button is shown only when someone is logged in and the teacher is not
            // that user; when nobody is logged in, its visibility stays as it was.
            if (UserSession.isLoggedIn()) { //判断是否登录
                UserAccount userAccount = UserSession.getUser();
                if (teacherHome.id == userAccount.id) {
                    titleBar.setFollowVisible(View.GONE);
                } else {
                    titleBar.setFollowVisible(View.VISIBLE);
                }
            }

            // Applied again on each event so the title bar matches interestStatus after a toggle.
            titleBar.setFollowStatus(interestStatus == 1);

            titleBar.setShare1Visble(View.VISIBLE);
            titleBar.setShare2Visble(View.GONE);

            for (int index = 0; index < fragments.size(); index++) {
                if (index == 0) {
                    TeacherHomeSvFragment tempFragment = (TeacherHomeSvFragment) fragments.get(index);
                    tempFragment.setListScrollEnabled(true);
                } else if (index == 1) {
                    TeacherHomeLessonFragment tempFragment = (TeacherHomeLessonFragment) fragments.get(index);
                    tempFragment.setListScrollEnabled(true);
                }
            }
        }
        // 纪录最后一次数据，用于判断是否是向下拉的行为
        if (event.getAction() == MotionEvent.ACTION_UP) { // 滚动完毕
            lastTouchY = 0;// 重置
            scrollView.setOrientation(false);
        } else {
            lastTouchY = event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the teacher id is kept; all view setup waits for the network replies.
        teacherId = intentExtras.getLong("KEY_TEACHER_ID");
        intentExtras.getInt("showType");
        loadTeacherHome();
    }

    @Override
    protected void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Gates only the downward-drag reset of the intercept flag in dispatchTouchEvent.
     */
    private boolean allowScrollIntercept = true;// 是否允许中断中断事件

    // 设置中断，滚动过程不允许中断
    public void setScrollIntercept(boolean flag) {
        if (flag) {
            scrollView.setIfIntercept(false);
            allowScrollIntercept = true;
        } else {
            allowScrollIntercept = false;
        }

    }

    public static void start(Context context, Bundle extras) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, extras, TeacherHomeActivity2.class);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Any pager movement allows the intercept reset again, undoing an earlier
     * setScrollIntercept(false).
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        allowScrollIntercept = true;
    }

    @Override
    public void onPageSelected(int arg0) {

    }

    private Handler layoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// fragment viewpager赋值，确定高度
                    int barHeight = DensityUtils.dpToPx(activityContext, 60);// 底部高度
                    // 高度：可见区域 - 标题栏 - 底部
                    int viewHeight = msg.arg2 - msg.arg1 - titleBarHeight - barHeight;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            viewHeight);
                    viewPager.setLayoutParams(params);
                    break;
            }
        }

        ;
    };

    private void loadLessonDescription(final WsUserHome user) {
        // The teacher id goes in the query string, so no params map is passed.
        String apiUrl = "/private/lesson/student/description?teacherId=" + teacherId;
        HttpUtils.doGet(apiUrl, null, new IHttpCallback<LessonSmallIsStartResponse>() {
            @Override
            public void onNetFail(int errCode, String errMsg) {
                ToastUtils.show(activityContext, errMsg);
            }

            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetSuccess(LessonSmallIsStartResponse response) {
                // response.data may be null; bindTeacherHome then leaves out the third tab.
                bindTeacherHome(user, response.data);
            }
        });
    }

    private void bindTeacherHome(final WsUserHome user, LessonSmallIsStartResponse.LessonSmallIsStartResponse1 data) {
        titleBar.setTitleName(user.name);
        // With no userInterest, the title bar shows the followed look and interestStatus stays at
        // its default 0. Otherwise the server value is used, and the follow button stays hidden
        // until dispatchTouchEvent shows it after the header scrolls off.
        if (user.userInterest == null) {
            titleBar.setFollowStatus(true);
        } else {
            this.interestStatus = user.userInterest.isInterest;
            titleBar.setFollowStatus(interestStatus == 1);
            titleBar.setFollowVisible(View.GONE);
        }

        // Set before fragments exists, so dispatchTouchEvent, which returns early while fragments
        // is null, always finds teacherHome when it reads its id.
        teacherHome = user;

        if (UserSession.isLoggedIn()) {
            UserAccount userAccount = UserSession.getUser();
            if (teacherHome.id == userAccount.id) {
                titleBar.setFollowVisible(View.GONE);
            }
        }

        // Fresh lists each time; once this list has entries, dispatchTouchEvent starts steering
        // touches.
        this.fragments = new ArrayList<Fragment>();
        titles = new ArrayList<CharSequence>();
        //动态/课程标题
        String shortVideoStr = getString(R.string.short_video_count, user.shortVideoCount);
        String lessonStr = getString(R.string.lesson_count_rate, user.lessonCount, user.favorableRate);

        titles.add("动态，" + shortVideoStr);
        titles.add("课程，" + lessonStr);

        fragments.add(TeacherHomeSvFragment.newInstance(user));
        fragments.add(TeacherHomeLessonFragment.newInstance(user));
        if (data != null) {
            // The int cast drops any fraction of price, so 199.9 shows as 199.
            titles.add("约私教，" + (int) data.price + "元/小时");
            fragments.add(TeacherLessonSmallPlaceOrderFragment.newInstance(user, data));
        }

        header.bindData(teacherHome, 0);

        // A header click reporting status 1 hides the title bar's follow button.
        header.setOnClickLinster(new TeacherHomeHeaderView.HeaderClickListener() {
            @Override
            public void onHeaderClick(int followStatus) {

                if (followStatus == 1) {
                    titleBar.setFollowVisible(View.GONE);
                }
            }
        });
        setupViews();
    }
}
