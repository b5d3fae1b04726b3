/*
 * Wraps a live RTMP stream player with its on-screen controls, a poster and blurred backdrop, an
 * elapsed-time clock, mirror and danmaku toggles, casting to a DLNA device and a full-screen mode.
 * Construction inflates the layout, injects the views and configures the player. play starts a
 * stream, and events from the player's listener move the UI through loading, playing and stopped
 * and are passed on to the LivePlayerListener. A Handler runs two timed jobs: message 1 hides the
 * controls three seconds after they appear, and message 2 refreshes the clock every second. Full
 * screen moves the inflated root view between this view and the activity's content view, and
 * release stops the player, the messages, the message list and the DLNA receiver.
 */
package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.xiao.nicevideoplayer.f_2;
import com.xiao.nicevideoplayer.g_2;

import dlnakit.upnp.core.session.PlaybackSession;

import java.util.Date;

import me.nereo.multi_image_selector.util.Rotate3dAnimation;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.msg.MsgLinearLayout;
import net.zennoria.artedulib.img.ImageFresco;
import net.zennoria.upnp.app.DlnaDeviceSearchActivity;
import net.zennoria.upnp.app.DlnaPlayerView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LivePlayerView extends FrameLayout {

    LivePlayerListener playerListener;
    private Context context;
    private String playUrl;
    private String backupUrl;
    private String poster;
    /**
     * The last resolution reported by the player's resolution-change event, null until the first
     * such event.
     */
    private Integer videoWidth;
    private Integer videoHeight;

    private TXLivePlayer livePlayer = null;
    private TXLivePlayConfig playConfig;
    private Boolean portrait = true; //直播视频是否为竖屏，默认为true
    /**
     * True while rootView sits in the activity's content view instead of in this view.
     * enterFullScreen and exitFullScreen check it, so a repeated call returns false and changes
     * nothing.
     */
    private Boolean fullScreen = false;

    /**
     * The inflated layout and the only child of this view. Full-screen mode moves it between this
     * view and the content view.
     */
    private View rootView;

    @ViewInject(R.id.tx_cloud_video_view)
    private TXCloudVideoView videoView;

    @ViewInject(R.id.progress)
    private ProgressBar progressBar;

    @ViewInject(R.id.back_blur_draweeview)
    private SimpleDraweeView blurBackground;
    @ViewInject(R.id.poster_drawee_view)
    private SimpleDraweeView posterView;

    @ViewInject(R.id.ll_bottom)
    LinearLayout bottomLayout;
    @ViewInject(R.id.ly_more_look_bg_view)
    LinearLayout moreLookLayout;

    @ViewInject(R.id.tv_time)
    TextView timeText;

    @ViewInject(R.id.iv_liveing)
    ImageView liveingIcon;
    @ViewInject(R.id.tv_jingxiang)
    TextView mirrorText;
    @ViewInject(R.id.tv_touping)
    TextView projectText;

    @ViewInject(R.id.enter_full_screen)
    ImageView fullScreenIcon;

    @ViewInject(R.id.ll_live_top)
    LinearLayout liveTopLayout;
    @ViewInject(R.id.tv_live_title)
    TextView liveTitleText;
    @ViewInject(R.id.iv_to_blna)
    ImageView dlnaIcon;

    @ViewInject(R.id.iv_top_liveing)
    ImageView topLiveingIcon;
    @ViewInject(R.id.tv_top_time)
    TextView topTimeText;

    @ViewInject(R.id.dlna_player_view)
    DlnaPlayerView dlnaPlayerView;

    @ViewInject(R.id.msg_list)
    MsgLinearLayout msgList;
    @ViewInject(R.id.tv_dan_s)
    TextView danmakuOnText;
    @ViewInject(R.id.tv_dan_o)
    TextView danmakuOffText;

    /**
     * Epoch milliseconds at which the live session began. It must be set through setLiveStartTime
     * before message 2 runs, because updateLiveTime unboxes it.
     */
    private Long liveStartTime;
    /**
     * When set, entering full screen starts the message list for this class's id.
     */
    private LessonLiveClassEntity lessonClass;

    private void updateLiveTime() {
        // Elapsed time is the current wall-clock time minus the start. A start 90,000 ms ago gives
        // msec = 90000, which DateUtils.formatClock turns into the displayed text.
        long msec = new Date().getTime() - liveStartTime;
        String time = DateUtils.formatClock(msec);
        String str = getContext().getString(R.string.lessonc_class_live_time, time);
        timeText.setText(str);
    }

    /**
     * Must run after view injection, because it binds the player to the injected video view and
     * sets listeners and images on injected views.
     */
    private void initPlayer() {
        livePlayer = new TXLivePlayer(context);
        playConfig = new TXLivePlayConfig();
        // The cache starts at 5 seconds and is left to adjust automatically within the 1 to 5
        // second range set below.
        playConfig.setAutoAdjustCacheTime(true);
        playConfig.setCacheTime(5f);
        playConfig.setMaxAutoAdjustCacheTime(5f);
        playConfig.setMinAutoAdjustCacheTime(1f);

        videoView.showLog(false);
        livePlayer.setPlayerView(videoView);
        livePlayer.setPlayListener(playListener);
        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        livePlayer.enableHardwareDecode(false);
        livePlayer.setConfig(playConfig);

        // tapping the video shows the controls and hides them again after 3 seconds
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while nothing is playing leave the controls as they are.
                if(!livePlayer.isPlaying()){
                    return;
                }
                // Full screen uses the more-look bar and the inline view uses the bottom bar.
                // Message 1 hides both, so either one is covered.
                if(isFullScreen()){
                    moreLookLayout.setVisibility(View.VISIBLE);
                }else{
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                // Removing the pending hide first restarts the 3-second timer on every tap, so an
                // earlier tap's message cannot cut the new one short.
                uiHandler.removeMessages(1);
                uiHandler.sendEmptyMessageDelayed(1, 3000);
                if(playerListener!=null){
                    playerListener.onControlsShown();
                }
            }
        });

        liveTopLayout.setVisibility(View.GONE);

        Glide.with(context).load(R.drawable.icon_lesson_liveing_gif).into(liveingIcon);
        Glide.with(context).load(R.drawable.icon_lesson_liveing_gif).into(topLiveingIcon);
    }

    /**
     * Pauses the stream, opens device search with the backup URL and registers a receiver that
     * starts casting once the device broadcast arrives.
     */
    private void startDlna() {
        livePlayer.pause();
        Log.d("mylog", "==== startDlna ");
        DlnaDeviceSearchActivity.launch(getContext(), backupUrl);
        // Drops a receiver left from an earlier call, so at most one is registered at a time.
        if (dlnaReceiver != null) {
            getContext().unregisterReceiver(dlnaReceiver);
            dlnaReceiver = null;
        }
        dlnaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("net.zennoria.dlna.device".equals(action)) {
                    //dlna播放
                    livePlayer.pause();
                    dlnaPlayerView.setVisibility(View.VISIBLE);
                    // The application, item and device are read from the PlaybackSession singleton
                    // at the moment the broadcast arrives.
                    dlnaPlayerView.play(PlaybackSession.getInstance().getApplication(), PlaybackSession.getInstance().getItem(), PlaybackSession.getInstance().getDevice());
                    dlnaPlayerView.setListener(new DlnaPlayerView.PlayerListener() {
                        @Override
                        public void onEnterFullScreen() {
                            enterFullScreen();
                        }

                        @Override
                        public void onExitFullScreen() {
                            exitFullScreen();
                        }

                        @Override
                        public void onQuit() {
                            // Quitting the cast hides the DLNA view, unregisters this receiver and
                            // resumes the paused stream, so a later cast must go through startDlna
                            // again.
                            dlnaPlayerView.setVisibility(View.GONE);
                            if (dlnaReceiver != null) {
                                getContext().unregisterReceiver(dlnaReceiver);
                                dlnaReceiver = null;
                            }
                            livePlayer.resume();
                        }
                    });
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.zennoria.dlna.device");
        getContext().registerReceiver(dlnaReceiver, filter);
    }

    /**
     * Non-null only while a device receiver is registered. Each unregister sets it back to null,
     * so startDlna, onQuit and release never unregister the same receiver twice.
     */
    BroadcastReceiver dlnaReceiver = null;

    private void toggleDlna() {
        startDlna();
    }

    /**
     * Bound to the looper of the thread that builds the view, so its messages run there and can
     * touch the views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 hides both control bars. Message 2 updates the clock and posts itself
            // again, so it repeats every second until setLiveStartTime or release removes it.
            switch(msg.what){
                case 1:
                    bottomLayout.setVisibility(View.GONE);
                    moreLookLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    updateLiveTime();
                    uiHandler.sendEmptyMessageDelayed(2, 1000);
                    break;
            }
        }
    };

    private ITXLivePlayListener playListener = new ITXLivePlayListener() {

        @Override
        public void onPlayEvent(final int playEvent, Bundle bundle) {
            Log.d("mylog", "receive event: " + playEvent + ", " + bundle.getString("EVT_MSG"));
            Log.d("mylog", "playEventLog " + bundle.toString());
            // A network disconnect and the end of play both call onPlayStopped and then stopPlay,
            // which also leaves full screen.
            if (playEvent == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                if(playerListener!=null){
                    playerListener.onPlayStopped();
                }
                stopPlay();
            } else if (playEvent == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                blurBackground.setVisibility(View.VISIBLE);
                Log.d("mylog", " onPlayEvent PLAY_EVT_PLAY_BEGIN ");
            } else if (playEvent == -2301) {
                if(playerListener!=null){
                    playerListener.onPlayStopped();
                }
            } else if (playEvent == TXLiveConstants.PLAY_EVT_PLAY_END) {
                if(playerListener!=null){
                    playerListener.onPlayStopped();
                }
                stopPlay();
            } else if (playEvent == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                progressBar.setVisibility(View.VISIBLE);

            } else if (playEvent == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                // The first key frame ends loading: the spinner and poster go away and the blurred
                // backdrop shows.
                progressBar.setVisibility(View.GONE);
                blurBackground.setVisibility(View.VISIBLE);
                posterView.setVisibility(View.GONE);
                if(playerListener!=null){
                    playerListener.onFirstFrame();
                }
                Log.d("mylog", " onPlayEvent PLAY_EVT_RCV_FIRST_I_FRAME ");
            } else if (playEvent == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {

                // EVT_PARAM1 and EVT_PARAM2 carry the new width and height.
                videoWidth = bundle.getInt(TXLiveConstants.EVT_PARAM1);
                videoHeight = bundle.getInt(TXLiveConstants.EVT_PARAM2);
                // A width below the height counts as portrait: 720x1280 gives true, 1280x720 gives
                // false, and a square frame gives false. Only the next enterFullScreen reads it,
                // so a view already in full screen keeps its orientation.
                setPortrait(videoWidth < videoHeight);
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {
        }
    };

    /**
     * xUtils binds these view ids to this method during the injection in initView.
     */
    @Event(value = {R.id.enter_full_screen, R.id.iv_live_back, R.id.tv_touping, R.id.iv_to_blna, R.id.tv_dan_o, R.id.tv_dan_s, R.id.tv_jingxiang})
    private void onClick(final View v) {
        switch (v.getId()) {
            case R.id.enter_full_screen:
                enterFullScreen();
                break;
            case R.id.iv_live_back:
                exitFullScreen();
                break;
            case R.id.iv_to_blna:
            case R.id.tv_touping:
                toggleDlna();
                break;
            case R.id.tv_dan_o:
                // The two danmaku labels swap, so only the one for the next action shows, and the
                // message list is told whether to display messages.
                danmakuOffText.setVisibility(View.GONE);
                danmakuOnText.setVisibility(View.VISIBLE);
                msgList.setShowMsgList(true);
                break;
            case R.id.tv_dan_s:
                danmakuOffText.setVisibility(View.VISIBLE);
                danmakuOnText.setVisibility(View.GONE);
                msgList.setShowMsgList(false);
                break;
            case R.id.tv_jingxiang:
                toggleMirror();
                break;
        }
    }

    private void setPortrait(boolean p) {
        this.portrait = p;
    }


    /**
     * Receives the controls-shown, stopped and first-frame notifications. With null, none are
     * sent.
     */
    public void setILivePlayerView(LivePlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setLessonLiveClassEntity(LessonLiveClassEntity entity) {
        lessonClass = entity;
    }

    /**
     * Starts the once-a-second clock; calling this again replaces the earlier message-2 loop.
     */
    public void setLiveStartTime(Long time) {
        liveStartTime = time;
        // Shows the time at once instead of waiting a second for the first message.
        updateLiveTime();
        uiHandler.removeMessages(2);
        uiHandler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * Stored for the next play call, which loads it into the poster and the blurred backdrop. The
     * DLNA view gets it at once.
     */
    public void setPoster(String url) {
        this.poster = url;
        dlnaPlayerView.setBackImageUrl(url);
    }

    public void setTitle(String title) {
        liveTitleText.setText(title);
    }

    /**
     * Takes a View visibility constant and applies it to both cast controls.
     */
    public void setTvMode(int visibility) {
        dlnaIcon.setVisibility(visibility);
        projectText.setVisibility(visibility);
    }

    private void toggleMirror() {
        // The label text itself holds the mirror state. With the first text, a tap applies the
        // animation and switches the label. With the other text, a tap clears the animation and
        // restores the first text.
        if (mirrorText.getText().toString().equals("镜像画面")) {
            Animation mirrorAnimation = new Rotate3dAnimation();
            // Fill-after keeps the animation's final transform on the video view after it ends.
            mirrorAnimation.setFillAfter(true);
            videoView.setAnimation(mirrorAnimation);
            mirrorText.setText("镜像恢复");
        } else {
            videoView.clearAnimation();
            mirrorText.setText("镜像画面");
        }
    }

    public boolean isDlnaVisible(){
        return dlnaPlayerView!=null && dlnaPlayerView.getVisibility()==View.VISIBLE;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isPlaying(){
        if(null==livePlayer){
            return false;
        }
        return livePlayer.isPlaying();
    }

    /**
     * Afterwards livePlayer and videoView are null, so isPlaying returns false and play must not
     * be called again.
     */
    public void release(){
        Log.d("mylog", "=======  live player view  onDestroy");
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
            livePlayer = null;
        }
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
        if(msgList!=null) {
            msgList.stopIM();
        }
        // Passing null removes every pending message, which stops both the hide timer and the
        // clock loop.
        uiHandler.removeCallbacksAndMessages(null);
        if (dlnaReceiver != null) {
            getContext().unregisterReceiver(dlnaReceiver);
            dlnaReceiver = null;
        }
        playConfig = null;
    }

    /**
     * Stops the stream, hides the spinner and leaves full screen. The listener is not notified
     * here, since the callers in the play listener do that themselves.
     */
    public void stopPlay() {
        Log.d("mylog", "==== stopPlay");
        if (livePlayer != null) {
            livePlayer.stopRecord();
            livePlayer.stopPlay(true);
            livePlayer.pause();
        }
        progressBar.setVisibility(GONE);
        exitFullScreen();
    }

    /**
     * Returns false when not in full screen. Otherwise it restores the inline controls, hides the
     * message list, requests portrait orientation and moves rootView back into this view.
     */
    public boolean exitFullScreen() {
        Log.d("mylog", "====exitFullScreen");
        if (!fullScreen) {
            return false;
        }
        moreLookLayout.setVisibility(View.GONE);
        fullScreenIcon.setVisibility(View.VISIBLE);
        liveTopLayout.setVisibility(View.GONE);

        topLiveingIcon.setVisibility(View.GONE);
        topTimeText.setVisibility(View.GONE);

        bottomLayout.setVisibility(VISIBLE);
        msgList.setVisibility(GONE);

        f_2.c(context);

        f_2.c(context);
        Activity activity = f_2.b(context);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A view can have only one parent, so rootView is detached from the content view before it
        // is added back here.
        ViewGroup vp = (ViewGroup) rootView.getParent();
        vp.removeView(rootView);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fullScreen = false;
        return true;
    }

    private void initView(Context context) {
        // Inflated without a parent so it can be added here explicitly and later moved between
        // containers.
        rootView = inflate(getContext(), R.layout.view_live_player, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Injection must follow addView so the ids resolve inside rootView, and initPlayer needs
        // the injected views and the stored context.
        x.view().inject(this);
        this.context = context;
        initPlayer();
    }

    public LivePlayerView(Context context) {
        super(context);
        initView(context);
    }

    public LivePlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LivePlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns false and starts nothing for a null or empty URL, while already playing, or when
     * startPlay returns nonzero. On success the spinner and poster show until the first-frame
     * event swaps them for the video.
     */
    public boolean play(String url, String backupUrl) {
        if (url == null || url.length() == 0) {
            return false;
        }
        if (livePlayer.isPlaying()) {
            return false;
        }
        this.playUrl = url;
        // The backup URL is what casting later sends to device search.
        this.backupUrl = backupUrl;
        int result = livePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        if (result != 0) {
            return false;
        }
        progressBar.setVisibility(View.VISIBLE);
        ImageFresco.loadImage(posterView, this.poster);
        ImageFresco.showUrlBlur(blurBackground, this.poster);
        posterView.setVisibility(View.VISIBLE);
        blurBackground.setVisibility(View.GONE);
        // Controls hide three seconds after play starts, on the same timer as a tap.
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessageDelayed(1, 3000);
        // Each successful play registers this view with the BackPressHandler singleton.
        BackPressHandler.getInstance().register(this);
        return true;
    }

    /**
     * Returns false if already in full screen. Otherwise it shows the top and more-look bars,
     * starts the message list when a lesson class is set, picks the orientation and moves rootView
     * into android.R.id.content.
     */
    public boolean enterFullScreen() {
        if (fullScreen) {
            return false;
        }
        moreLookLayout.setVisibility(VISIBLE);
        fullScreenIcon.setVisibility(View.GONE);
        liveTopLayout.setVisibility(View.VISIBLE);
        topLiveingIcon.setVisibility(View.VISIBLE);
        topTimeText.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(GONE);

        // Without a lesson class the message list stays hidden and no messaging starts.
        // UserSession.getUser() must return a user here.
        if(lessonClass!=null) {
            msgList.setVisibility(VISIBLE);
            msgList.setActivity(g_2.h().b());
            msgList.startIM(lessonClass.id, UserSession.getUser().id);
        }

        f_2.a(context);

        // orientation follows the video's aspect ratio
        if (portrait) {
            Activity activity = f_2.b(context);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            Activity activity = f_2.b(context);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // rootView leaves this view first, since a view can have only one parent. This view stays
        // in place but empty while in full screen.
        ViewGroup vp = (ViewGroup) rootView.getParent();
        vp.removeView(rootView);
        ViewGroup decor = (ViewGroup) f_2.b(context).findViewById(android.R.id.content);
        decor.addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        fullScreen = true;
        return true;
    }

    /**
     * onPlayStopped comes from a disconnect, the end of play or event -2301. onFirstFrame comes
     * from the first key frame, and onControlsShown comes from a tap during play.
     */
    public interface LivePlayerListener {
        void onControlsShown();
        void onPlayStopped();
        void onFirstFrame();
    }
}
