/*
 * Runs a one-to-one video lesson room for an order, and shows a countdown to the lesson's end.
 * onCreate reads the order, the local user and the other party from the intent extras. It joins
 * the video channel named by the order number and shows the local preview full size. It then
 * starts two self-rescheduling main-thread timers, one for the countdown and one for a heartbeat,
 * and posts room operate 1. Engine callbacks arrive through rtcEventHandler and are moved to the
 * UI thread. They swap video between the large container (mRemoteViewContainer) and the small one
 * (mLocalViewContainer), using the sizes they record. onDestroy leaves the channel and posts
 * operate 2, and the destroyed flag stops both timers.
 */
package net.zennoria.artedu.ui.lesson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.agora.rtc.IRtcEngineEventHandler;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.VideoRoomManager;
import net.zennoria.artedu.model.request.LessonSmallAddRoomParam;
import net.zennoria.artedu.model.response.PrivateLessonOrder;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_small_room)
public class LessonSmallRoomActivity extends BaseActivity {

    public static void launch(Context context, Bundle data) {
        startActivityIfNetworkAvailable(true, context, data, LessonSmallRoomActivity.class);
    }

    /**
     * Milliseconds until the lesson ends, first set from the order's bookEndTime in
     * readIntentArguments and then lowered by the countdown.
     */
    private Long remainingMillis;
    /**
     * Set in onDestroy; each pending countdown or heartbeat tick checks it and stops rescheduling
     * itself.
     */
    private boolean destroyed;

    //远端窗口信息
    @ViewInject(R.id.remote_video_view_container)
    FrameLayout mRemoteViewContainer;
    //本地窗口信息
    @ViewInject(R.id.local_video_view_container)
    FrameLayout mLocalViewContainer;
    //返回按钮
    @ViewInject(R.id.iv_live_back)
    ImageView ivLiveBack;
    //呼叫图标
    @ViewInject(R.id.iv_call_button)
    ImageView ivCallButton;
    //对方姓名
    @ViewInject(R.id.tv_name)
    TextView tvName;
    //对方头像
    @ViewInject(R.id.iv_header)
    SimpleDraweeView ivHeader;
    //提示信息
    @ViewInject(R.id.tv_tixing_hint)
    TextView tvTixingHint;
    //距离课程结束时间
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    //标题布局
    @ViewInject(R.id.ly_title_all_view)
    LinearLayout lyTitleAllView;
    //全屏布局
    @ViewInject(R.id.rl_all_view)
    RelativeLayout rlAllView;
    //视频窗口
    @ViewInject(R.id.activity_video_chat_view)
    RelativeLayout activityVideoChatView;
    //显示/隐藏小窗口
    @ViewInject(R.id.iv_show_small_windows)
    ImageView ivShowSmallWindows;

    /**
     * 订单号
     */
    private String orderNum;
    /**
     * 本地ID号
     */
    private int userId;
    /**
     * 对方ID号
     */
    private int remoteUid;
    /**
     * video sdk实例
     */
    private VideoRoomManager videoManager;
    /**
     * 对方账号信息
     */
    private UserAccount userAccount;
    /**
     * 课程约课信息
     */
    private PrivateLessonOrder lessonOrder;

    /**
     * Read from the "type" extra; when true the call button is made invisible, so the user only
     * waits in the room.
     */
    private boolean callOnly;

    /**
     * 接收finish广播
     */
    private RedDotReceiver finishReceiver;

    /**
     * 远端视频宽
     */
    private int mRemoteWidth = 0;
    /**
     * 远端视频高
     */
    private int mRemoteHeight = 0;
    /**
     * Local video size as displayed, with 90/270 rotation already swapped; it stays 0 until
     * onVideoSizeChanged reports uid 0, and until then resizeLocalView leaves the small window
     * unchanged.
     */
    private int mLocalWidth = 0;
    private int mLocalHeight = 0;
    /**
     * 上下行网络质量
     */
    private int lastTxQuality = -1;
    /**
     * Both start at -1, a value no quality report has, so the first report for the local user
     * always gets through the duplicate check in onNetworkQuality.
     */
    private int lastRxQuality = -1;
    /**
     * 屏幕方向
     */
    private boolean portrait = true;
    /**
     * 远端是否有画面
     */
    private boolean remoteVideoReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the permissions the method returns before any field is set, which is why
        // onDestroy checks videoManager and finishReceiver for null.
        if (!requestStorageAndCameraPermissions()) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //注册广播接收者
        registerFinishReceiver();
        ArtEduApplication.isDebug = true;
        // The order of these steps matters: initViews and the countdown use userAccount and
        // remainingMillis, which readIntentArguments sets, and joinChannel binds the local view
        // after initViews has hidden the small container.
        readIntentArguments();
        initViews();

        /**
         *join channel
         */
        joinChannel();

        startCountdown();
        // Tells the server the room was entered with operate 1; onDestroy sends operate 2 for the
        // same order.
        postRoomOperate(1);
        scheduleHeartbeat();
    }

    /**
     * 注册Finish广播
     */
    private void registerFinishReceiver() {
        // Any broadcast with action "LOGIN-info" closes this room, whatever extras it carries.
        finishReceiver = new RedDotReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN-info");
        registerReceiver(finishReceiver, intentFilter);
    }

    public class RedDotReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    private void readIntentArguments() {
        String orderNum = intentExtras.getString("orderNum");
        this.orderNum = orderNum;
        // The id arrives as a long and is narrowed to int, because the channel join and the view
        // bindings take an int uid.
        userId = (int) intentExtras.getLong("userId", 0);
        UserAccount userAccount = (UserAccount) intentExtras.getSerializable("userInfo");
        this.userAccount = userAccount;
        lessonOrder = (PrivateLessonOrder) intentExtras.getSerializable("dataInfo");
        callOnly = intentExtras.getBoolean("type");
        // Example: if bookEndTime is 60 000 ms after now, the countdown starts at one minute. If
        // the end time has already passed, the value is negative and the countdown never lowers
        // it.
        remainingMillis = lessonOrder.bookEndTime - System.currentTimeMillis();
    }

    private void joinChannel() {
        videoManager = VideoRoomManager.getInstance();
        // The engine callbacks are sent to rtcEventHandler, so the handler field must be set
        // before this call.
        videoManager.init(this, rtcEventHandler);

        videoManager.enableVideoEncoding();

        // The order number doubles as the channel name, so both parties of one order meet in the
        // same channel.
        videoManager.joinChannel(this.orderNum, this.userId);
        videoManager.muteLocalAudio(false);

        // No remote user has joined yet, so the local preview fills the large container until
        // onFirstRemoteVideoDecoded moves it into the small one.
        bindVideoView(true, userId);

    }

    private void initViews() {
        mLocalViewContainer.setVisibility(View.GONE);
        if (callOnly) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            ivCallButton.setVisibility(View.INVISIBLE);
        } else {
            ivCallButton.setVisibility(View.VISIBLE);
        }
        ivLiveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvName.setText("等待" + userAccount.name);
        ivHeader.setImageURI(userAccount.headerPhoto);

        // A tap on the overlay hides it and a tap on the video area shows it again, so the two
        // listeners together toggle the title and controls over the video.
        rlAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlAllView.setVisibility(View.GONE);
            }
        });

        activityVideoChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlAllView.setVisibility(View.VISIBLE);
            }
        });
        //默认显示小窗口按钮不能点击，等待对方进入后在设置可点
        ivShowSmallWindows.setEnabled(false);
    }

    private void startCountdown() {
        // Each tick posts the next one, so the countdown keeps running once a second until
        // destroyed is set. Example: 5 000 ms becomes 4 000 ms after one tick. A value of 500
        // becomes -500 and then stays there, because only positive values are lowered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    if (remainingMillis > 0) {
                        remainingMillis -= 1000;
                    }
                    tvEndTime.setText("距离课程结束时间： " + DateUtils.formatDuration(remainingMillis));
                    startCountdown();
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoManager != null) {
            videoManager.leaveChannel();
        }
        // Runs even when onCreate returned early, in which case orderNum was never read.
        postRoomOperate(2);
        destroyed = true;
        ArtEduApplication.isDebug = false;

        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    private void scheduleHeartbeat() {
        // The heartbeat repeats every 120 000 ms, that is two minutes, and the first one is sent
        // two minutes after onCreate, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    submitHeartbeat();
                    scheduleHeartbeat();
                }
            }
        }, 120000);
    }

    private void submitHeartbeat() {
        Log.d("mylog", "submitHeart");
        // The server response is ignored; the request only marks the room as still in use for this
        // order.
        HttpUtils.doGet("/private/lesson/room/heart/beat/creat?orderNum=" + orderNum, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString response) {

            }

            @Override
            public void onNetFail(int errno, String errmsg) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void sendLessonMessage(long userId, String orderNum) {
        HttpUtils.doGet("/private/lesson/room/send/lesson/msg?userId=" + userId + "&orderNum=" + orderNum, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString response) {

            }

            @Override
            public void onNetFail(int errno, String errmsg) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * 通知对方并发起视频呼叫
     */
    public void onEncCallClicked(View view) {
        // Asks the server to notify the other party about the lesson, then opens the call screen
        // with the order number as the channel id.
        sendLessonMessage(userAccount.id, orderNum);
        if (userAccount != null) {
            Bundle bundle = new Bundle();
            bundle.putString("channelID", orderNum);
            bundle.putString("account", userAccount.id + "");
            bundle.putSerializable("userInfo", userAccount);
            LessonSmallCallVideoActivity.start(activityContext, bundle);
        }
    }

    //小窗口点击切换逻辑
    public void onFrameLayoutClicked(View view) {
        // For each uid the state is 1 when it is bound in the small container and 2 when it is
        // bound in the large one, while 0 means it is bound in neither.
        int localViewState = 0;
        int remoteViewState = 0;
        //find local uid
        if (videoManager.isRemoteViewBound(mLocalViewContainer, userId)) {
            localViewState = 1;
        } else if (videoManager.isRemoteViewBound(mRemoteViewContainer, userId)) {
            localViewState = 2;
        }
        //find remote uid
        if (videoManager.isRemoteViewBound(mLocalViewContainer, remoteUid)) {
            remoteViewState = 1;
        } else if (videoManager.isRemoteViewBound(mRemoteViewContainer, remoteUid)) {
            remoteViewState = 2;
        }
        //render local
        if (localViewState == 1) {
            // bindVideoView always binds the field userId and never the uid argument.
            bindVideoView(true, userId);
        } else if (localViewState == 2) {
            bindVideoView(false, userId);
        }
        //render remote
        if (remoteViewState == 1) {
            rebindVideoView(true, remoteUid);
        } else if (remoteViewState == 2) {
            rebindVideoView(false, remoteUid);
        }
    }


    /**
     * 切换摄像机
     */
    public void onSwitchCameraClicked(View view) {
        videoManager.switchCamera();
    }

    /**
     * 将本地视频添加到窗口中
     *
     * @param localFlag true 放入大窗口，false 放入小窗口
     */
    private void bindVideoView(boolean localFlag, int Uid) {
        FrameLayout viewLayout;
        boolean inSmallWindow;
        if (localFlag) {
            // Clearing the container first keeps it to a single video view; otherwise a rebind
            // would stack views.
            if (mRemoteViewContainer.getChildCount() > 0) {
                mRemoteViewContainer.removeAllViews();
            }
            viewLayout = mRemoteViewContainer;
            inSmallWindow = false;
        } else {
            if (mLocalViewContainer.getChildCount() > 0) {
                mLocalViewContainer.removeAllViews();
            }
            viewLayout = mLocalViewContainer;
            // Sizes the small window to the local video's shape before the preview is attached.
            resizeLocalView(mLocalWidth, mLocalHeight);
            inSmallWindow = true;
        }
        videoManager.setupLocalView(viewLayout, inSmallWindow, userId);
        //显示小窗口按钮选中时，小窗口进行默认隐藏
        if (!localFlag && true == ivShowSmallWindows.isSelected()) {
            viewLayout.setVisibility(View.GONE);
        } else {
            viewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将远端视频添加到窗口中
     *
     * @param localFlag true 放入大窗口，false 放入小窗口
     */
    private void rebindVideoView(boolean localFlag, int Uid) {
        FrameLayout viewLayout;
        if (localFlag) {
            if (mRemoteViewContainer.getChildCount() > 0) {
                mRemoteViewContainer.removeAllViews();
            }
            viewLayout = mRemoteViewContainer;
            // Mode 1 is passed when the video's shape matches the screen's orientation, and mode 2
            // when it does not. Example: a 640x480 video in portrait is wider than tall, so it
            // gets mode 2; in landscape it would get 1. A square video counts as tall.
            if (portrait) {
                if (mRemoteWidth <= mRemoteHeight) {
                    videoManager.setupRemoteView(mRemoteViewContainer, remoteUid, false, 1);
                } else {
                    videoManager.setupRemoteView(mRemoteViewContainer, remoteUid, false, 2);
                }
            } else {
                if (mRemoteWidth <= mRemoteHeight) {
                    videoManager.setupRemoteView(mRemoteViewContainer, remoteUid, false, 2);
                } else {
                    videoManager.setupRemoteView(mRemoteViewContainer, remoteUid, false, 1);
                }
            }
        } else {
            if (mLocalViewContainer.getChildCount() > 0) {
                mLocalViewContainer.removeAllViews();
            }
            viewLayout = mLocalViewContainer;

            // The small window takes the remote video's shape when the remote video is shown
            // there.
            resizeLocalView(mRemoteWidth, mRemoteHeight);
            videoManager.setupRemoteView(mLocalViewContainer, remoteUid, true, 1);

        }
        //显示小窗口按钮选中时，小窗口进行默认隐藏
        if (!localFlag && true == ivShowSmallWindows.isSelected()) {
            viewLayout.setVisibility(View.GONE);
        } else {
            viewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 对小窗口控件进行大小控制
     * @param width  视频宽度
     * @param height 视频高度
     */
    private void resizeLocalView(int width, int height) {
        int winWidth = 0;
        int winHeight = 0;
        // Height 0 means no size has been reported yet, so the current layout is kept.
        if (0 == height) {
            return;
        }
        // A tall video gets a 90x160 dp window and a wide or square one gets 160x90 dp. Example:
        // 480x640 gives 90 dp wide and 160 dp tall.
        if (width < height) {
            winHeight = DensityUtils.dpToPx(this, 160.0F);
            winWidth = DensityUtils.dpToPx(LessonSmallRoomActivity.this, 90.0F);
        } else {
            winWidth = DensityUtils.dpToPx(this, 160.0F);
            winHeight = DensityUtils.dpToPx(this, 90.0F);
        }
        RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) mLocalViewContainer.getLayoutParams();
        // Setting layout params again with the same values is skipped, so the view is not laid out
        // again for nothing.
        if (vlp.height == winHeight && vlp.width == winWidth) {
            return;
        }
        vlp.width = winWidth;
        vlp.height = winHeight;
        mLocalViewContainer.setLayoutParams(vlp);

    }

    /**
     * 声音静音控制
     */
    public void onLocalAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        // The selected state means muted: selecting the button shows the btn_mute_out icon and
        // mutes the microphone, and unselecting it does the reverse.
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.btn_mute_in));
        } else {
            iv.setSelected(true);
            iv.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.btn_mute_out));
        }
        videoManager.muteLocalAudio(iv.isSelected());
    }


    /**
     * 视频引擎事件回调
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Puts the room back into its waiting state: both containers are cleared, the
                    // local preview goes back to full size, the small window is hidden, and
                    // calling is offered again even when callOnly is set.
                    mLocalViewContainer.removeAllViews();
                    mRemoteViewContainer.removeAllViews();
                    remoteVideoReady = false;
                    bindVideoView(true, userId);
                    mLocalViewContainer.setVisibility(View.GONE);
                    tvTixingHint.setText("对方已离开房间");
                    tvTixingHint.setVisibility(View.VISIBLE);
                    //恢复默认信息
                    ivShowSmallWindows.setEnabled(false);
                    ivCallButton.setVisibility(View.VISIBLE);

                }
            });

        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, int elapsed) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // onRemoteVideoReady has an empty body, so this call does nothing.
                    onRemoteVideoReady();
                    // remoteUid has to be stored before rebindVideoView, which reads the field
                    // rather than the callback's uid.
                    remoteUid = uid;
                    remoteVideoReady = true;
                    lyTitleAllView.setVisibility(View.GONE);
                    tvTixingHint.setVisibility(View.GONE);
                    ivCallButton.setVisibility(View.GONE);
                    ivShowSmallWindows.setEnabled(true);
                    ivShowSmallWindows.setSelected(false);
                    // The local preview moves into the small window first, then the remote video
                    // takes the large container, which rebindVideoView clears first.
                    bindVideoView(false, userId);
                    rebindVideoView(true, remoteUid);

                }
            });
        }

        @Override
        public void onVideoSizeChanged(final int uid, final int width, final int height, final int rotation) {
            super.onVideoSizeChanged(uid, width, height, rotation);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A uid of 0 marks the local user's own stream in this engine's callbacks, so
                    // its size goes into the mLocal fields and the other uids into the mRemote
                    // fields.
                    if (uid == 0) {
                        // A rotation of 90 or 270 turns the frame on its side, so width and height
                        // are swapped to store the size as it is displayed. Example: 640x480 at 90
                        // is stored as 480 wide and 640 tall.
                        if (rotation == 270 || rotation == 90) {
                            mLocalHeight = width;
                            mLocalWidth = height;
                        } else {
                            mLocalWidth = width;
                            mLocalHeight = height;
                        }
                        // Only the small window depends on the local size, so the local view is
                        // rebound only when it is there.
                        if (videoManager.isRemoteViewBound(mLocalViewContainer, userId)) {
                            bindVideoView(false, userId);
                        }

                    } else {
                        if (rotation == 270 || rotation == 90) {
                            mRemoteHeight = width;
                            mRemoteWidth = height;
                        } else {
                            mRemoteWidth = width;
                            mRemoteHeight = height;
                        }
                        // The remote view is rebound in whichever container holds it, so that
                        // container's size or mode follows the new shape.
                        if (videoManager.isRemoteViewBound(mLocalViewContainer, remoteUid)) {
                            rebindVideoView(false, remoteUid);
                        } else if (videoManager.isRemoteViewBound(mRemoteViewContainer, remoteUid)) {
                            rebindVideoView(true, remoteUid);
                        }

                    }
                }
            });
            Log.d("mylog", "onVideoSizeChanged uid " + uid + "  width " + width + " height " + height + "  rotation " + rotation);
        }

        @Override
        public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
            // Only the local user's quality is shown; the check here and the same check inside the
            // Runnable both use the uid 0 test.
            if (uid != 0) {
                return;
            }
            // A report that repeats the last pair is dropped, so the UI only changes when the
            // quality changes.
            if (txQuality == lastTxQuality && rxQuality == lastRxQuality) {
                return;
            }
            lastRxQuality = rxQuality;
            lastTxQuality = txQuality;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uid == 0) {
                        // Levels 0 to 2 hide the hint and levels 3 to 6 show the poor-network
                        // text; other values change nothing.
                        switch (txQuality) {
                            case 0:
                                tvTixingHint.setVisibility(View.GONE);
                                break;
                            case 1:
                                tvTixingHint.setVisibility(View.GONE);
                                break;
                            case 2:
                                tvTixingHint.setVisibility(View.GONE);
                                break;
                            case 3:
                                tvTixingHint.setText("当前网络质量不佳");
                                tvTixingHint.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                tvTixingHint.setText("当前网络质量不佳");
                                tvTixingHint.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                tvTixingHint.setText("当前网络质量不佳");
                                tvTixingHint.setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                tvTixingHint.setText("当前网络质量不佳");
                                tvTixingHint.setVisibility(View.VISIBLE);
                                break;

                        }

                        // This switch runs after the upload switch, so the download quality
                        // decides the final visibility. Example: upload at 4 and download at 1
                        // leaves the hint hidden.
                        switch (rxQuality) {
                            case 0:
                                tvTixingHint.setVisibility(View.GONE);
                                break;
                            case 1:
                                tvTixingHint.setVisibility(View.GONE);
                                break;
                            case 2:
                                tvTixingHint.setVisibility(View.GONE);
                                break;
                            case 3:
                                tvTixingHint.setText("当前网络质量不佳");
                                tvTixingHint.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                tvTixingHint.setText("当前网络质量不佳");
                                tvTixingHint.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                tvTixingHint.setText("当前网络质量不佳");
                                tvTixingHint.setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                tvTixingHint.setText("当前网络质量不佳");
                                tvTixingHint.setVisibility(View.VISIBLE);
                                break;

                        }
                    }
                }
            });
        }

    };

    private void onRemoteVideoReady() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen, for example going to the home screen, ends the room, which leads to
        // onDestroy, the channel leave and operate 2.
        finish();
    }

    private void postRoomOperate(int operate) {
        // The request posts operate together with the order number; 1 is sent from onCreate and 2
        // from onDestroy, and the result is ignored.
        LessonSmallAddRoomParam roomParam = new LessonSmallAddRoomParam();
        roomParam.orderNum = orderNum;
        roomParam.operate = operate;
        HttpUtils.doPostContent(roomParam, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString result) {

            }

            @Override
            public void onNetFail(int errno, String errmsg) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }


    /**
     * 切换小窗口显示/隐藏
     */
    public void onClickShowMinWindows(View view) {
        // The toggle does nothing until remote video has arrived, because before then the small
        // window is hidden and empty.
        if (!remoteVideoReady) {
            return;
        }

        if (mLocalViewContainer.getVisibility() == View.GONE) {
            mLocalViewContainer.setVisibility(View.VISIBLE);
            videoManager.setRemoteViewVisibility(mLocalViewContainer, View.VISIBLE);
            ivShowSmallWindows.setSelected(false);
        } else {
            mLocalViewContainer.setVisibility(View.GONE);
            videoManager.setRemoteViewVisibility(mLocalViewContainer, View.GONE);
            // The selected state records that the user hid the window, which bindVideoView and
            // rebindVideoView check on later rebinds.
            ivShowSmallWindows.setSelected(true);
        }
    }

    /**
     * Switches between portrait and landscape and keeps portrait in step, which the rebind below
     * reads.
     */
    public void onClickXuanzhuan(View view) {
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            portrait = false;
            Log.d("mylog", "onClickXuanzhuan to landscape");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            portrait = true;
            Log.d("mylog", "onClickXuanzhuan to Portrait");
        }

        // The remote view is rebound only when it is in the large container, so its display mode
        // is chosen again for the new orientation.
        if (videoManager.isRemoteViewBound(mRemoteViewContainer, remoteUid)) {
            rebindVideoView(true, remoteUid);
        }

    }

}
