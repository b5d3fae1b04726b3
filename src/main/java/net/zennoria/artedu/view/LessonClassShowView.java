/*
 * Plays one class of a lesson inside a layout that switches among a status panel, a live-stream
 * player and an on-demand video player. bindLesson stores the lesson, ids and group price, and
 * showStatus hands them to the status view and loads it. The status view reports back through
 * callbacks: onClassLoaded stores the class and title, onVodPlayUrl starts the video player, and
 * onLivePlayUrls starts the live player. The try-see state shared by these paths is kept in the
 * isTrySee, classEntity and dialogShown fields. A live trial ends through a delayed Handler
 * message one minute after the server accepts the trial, while an on-demand trial ends through the
 * controller's progress callback. classEntity must be loaded before either play path runs, because
 * both read it.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.VideoCacheHelper;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.LessonIsTrySeeResponse;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能介绍：课程节显示视图
 */
public class LessonClassShowView extends LinearLayout {
    /**
     * Kept so the live and on-demand players get the same title as titleView.
     */
    private String title;
    /**
     * May be null; both back buttons test it before calling onBack.
     */
    BackListener backListener;

    @ViewInject(R.id.status_view)
    LessonClassStatusView statusView;

    @ViewInject(R.id.live_player_view)
    LivePlayerView livePlayerView;


    @ViewInject(R.id.nice_video_player)
    NiceVideoPlayer videoPlayer;

    @ViewInject(R.id.ll_show_top)
    LinearLayout topLayout;

    @ViewInject(R.id.ll_show_top_back)
    LinearLayout topBackLayout;

    @ViewInject(R.id.tv_show_title)
    TextView titleView;

    /**
     * Set by bindLesson and reused when the live player stops, so the status panel comes back for
     * the same class.
     */
    private Long lessonId, classId;
    /**
     * Private and never reassigned in this class, so it stays 0 and the check in showStatus always
     * passes.
     */
    private Integer playState = 0;
    private LessonLiveClassEntity classEntity;
    private LessonLiveEntity lessonEntity;
    private String lessonPoster;  //课程封面
    private String packetGroupPrice; //团购价格

    /**
     * Stored by every constructor; the handler casts it to LessonHomeDetailActivity, so the trial
     * timeout requires that host.
     */
    private Context context ;

    public LessonClassShowView(Context context) {
        super(context);
        this.context = context ;
        initView();
    }
    /**
     * new Handler() binds to the constructing thread's Looper; any message ends a live trial,
     * because msg.what is not examined.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the host is finishing, the message is ignored and nothing in the view changes.
            if (!((LessonHomeDetailActivity)context).isFinishing()) {
                livePlayerView.stopPlay();
                DialogHelper.showConfirmDialog(context, "试看结束，是否去购买？", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusView.applyForClass(false);
                    }
                }, null);
                statusView.load();
                livePlayerView.setVisibility(GONE);
                topLayout.setVisibility(View.VISIBLE);
                topBackLayout.setVisibility(GONE);
            }
        }
    };

    /**
     * True while no trial-end dialog is open; it is cleared when one opens and set back by either
     * of its buttons, so repeated progress ticks past the limit show only one dialog.
     */
    boolean dialogShown = true;

    /**
     * Both back ids do the same thing; each is forwarded to the listener if one is set.
     */
    @Event(value = {R.id.back, R.id.back_1})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (backListener != null) {
                    backListener.onBack();
                }
                break;
            case R.id.back_1:
                if (backListener != null) {
                    backListener.onBack();
                }
                break;
        }
    }

    /**
     * 功能描述:设置回调标签
     * @param listener
     * return
     */
    public void setILessonClassShowView(BackListener listener) {
        backListener = listener;
    }

    /**
     * 功能描述:设置课程/课节海报图
     * @param lessonPoster
     * return
     */
    public void setLessonPoster(String lessonPoster) {
        this.lessonPoster = lessonPoster;
    }

    public void setOnVideoTimeTypeBack(LessonClassStatusView.VideoTimeTypeListener listener){
        statusView.setOnVideoTimeTypeBack(listener);
    }

    /**
     * 功能描述：设置标题
     * @param title
     * return
     */
    public void setTitle(String title) {
        this.title = title;
        this.titleView.setText(title);
    }

    /**
     * Order matters: bindListeners uses statusView and livePlayerView, which are only non-null
     * after inject.
     */
    private void initView() {
        LinearLayout.inflate(getContext(), R.layout.layout_lesson_class_show, this);
        x.view().inject(this);
        bindListeners();
    }

    private void bindListeners() {
        statusView.setILessonClassStatus(new LessonClassStatusView.ClassStatusListener() {
            @Override
            public void onVodPlayUrl(String url, boolean isTrySee, String videoUrl , LessonIsTrySeeResponse.LessonIsTrySeeResponse1 isTrySeeResponse1) {
                // The field is written before playVideo because playVideo and its progress
                // callback read the field, not a parameter.
                LessonClassShowView.this.isTrySee = isTrySee;
                if (LessonClassShowView.this.isTrySee) {
                    // The server's tryStartTime becomes trySeeMinute, which sets the cutoff in the
                    // progress callback below.
                    playVideo(url, videoUrl , isTrySeeResponse1.tryStartTime);
                    ToastUtils.show(context ,R.string.lesson_trying);
                } else {
                    playVideo(url, videoUrl  , 0);
                }
            }

            @Override
            public void onLivePlayUrls(String mainUrl, String backupUrl, boolean isTrySee) {
                // Only one player is visible at a time; the live path hides the on-demand player.
                videoPlayer.setVisibility(GONE);
                livePlayerView.setVisibility(VISIBLE);
                // classEntity comes from onClassLoaded; showLivePlayer also reads its
                // liveBeginTime.
                livePlayerView.setLessonLiveClassEntity(classEntity);
                LessonClassShowView.this.isTrySee = isTrySee;
                showLivePlayer(mainUrl, backupUrl);

                if (LessonClassShowView.this.isTrySee) {
                    // The live trial timer starts only after the server accepts the try-see
                    // request.
                    requestTrySee();
                }
            }

            @Override
            public void onClassLoaded(LessonLiveClassEntity entity) {
                // Sets the title before storing the entity; later play callbacks depend on
                // classEntity being set here.
                LessonClassShowView.this.setTitle(entity.title);
                classEntity = entity;
            }
        });

        livePlayerView.setILivePlayerView(new LivePlayerView.LivePlayerListener() {
            @Override
            public void onFirstFrame() {

            }

            @Override
            public void onPlayStopped() {
                // When the live stream stops, the status panel is restored with the ids from
                // bindLesson, unless showStatus's DLNA check blocks it.
                livePlayerView.setVisibility(GONE);
                showStatus(lessonId, classId);
            }

            @Override
            public void onControlsShown() {

            }
        });
    }

    private void requestTrySee() {
        HttpUtils.doGet("/lesson/order/apply/trysee?classId=" + classId, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(ResponseString dataBean) {
                ToastUtils.show(context, R.string.lesson_trying);
                // 60 * 1000 = 60000 ms, so the handler ends the live trial one minute after the
                // request succeeds; message what is 1.
                handler.sendEmptyMessageDelayed(1, 60 * 1000);
            }

            @Override
            public void onNetFail(int errorNo, String strMsg) {
                ToastUtils.show(context, "试看申请异常：" + strMsg);
            }
        });
    }

    /**
     * Stops both players, then also releases the live player's own resources, which releasePlayers
     * alone does not do.
     */
    public void release() {
        releasePlayers();
        if (livePlayerView != null) livePlayerView.release();
    }

    /**
     * Reloads the status panel without changing which player is shown.
     */
    public void pauseStatus() {
        statusView.load();
    }

    /**
     * Hides the on-demand player in all cases, and stops the live player only if it is playing.
     */
    public void releasePlayers() {
        if (!videoPlayer.a()) {
            videoPlayer.pause();
            videoPlayer.r();
        }
        videoPlayer.setVisibility(GONE);
        if (livePlayerView.isPlaying()) {
            livePlayerView.stopPlay();
        }
        Log.d("mylog", "LessonClassShowView  releaseLessons");
    }

    public void bindLesson(LessonLiveEntity ll, Long lessonId, Long classId, String packetGroupPrice) {
        // Returns without storing anything when videoPlayer.p() is true, so a later call has no
        // effect in that state.
        if (videoPlayer != null && videoPlayer.p()) {
            return;
        }
        // Existing playback is stopped before the new lesson and class ids are stored and the
        // status panel is shown.
        releasePlayers();
        topLayout.setVisibility(VISIBLE);
        this.lessonEntity = ll;
        this.lessonId = lessonId;
        this.classId = classId;
        this.packetGroupPrice = packetGroupPrice;
        showStatus(lessonId, classId);
    }

    public LessonClassShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        initView();
    }

    public void pausePlayer() {
        if (videoPlayer.f()) {
            videoPlayer.b();
        }
    }

    public LessonClassShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context ;
        initView();
    }

    /**
     * When the live player is visible with its DLNA panel shown, the status panel is left alone.
     */
    public void showStatus(Long lessonId, Long classId) {
        if (livePlayerView.getVisibility() == View.VISIBLE && livePlayerView.isDlnaVisible()) return;

        if (playState == 0) {
            // Every value is pushed into statusView before load, so the load works with the
            // current lesson, class, poster and group price.
            statusView.setPosterUrl(lessonPoster);
            statusView.setClassId(classId);
            statusView.setLessonId(lessonId);
            statusView.setLessonLiveEntity(lessonEntity);
            statusView.setPacketGroupPrice(packetGroupPrice);
            statusView.setVisibility(VISIBLE);
            statusView.load();
        }
    }

    /**
     * Written by both status callbacks just before they play, and read by showLivePlayer,
     * playVideo and its progress callback.
     */
    private boolean isTrySee = false;

    private void showLivePlayer(String mainUrl, String backupUrl) {
        livePlayerView.setPoster(lessonPoster);
        livePlayerView.setTitle(title);
        // classEntity must be non-null here, otherwise this line throws NullPointerException.
        livePlayerView.setLiveStartTime(classEntity.liveBeginTime);
        livePlayerView.play(mainUrl, backupUrl);

        if (isTrySee) {
            // During a trial the TV mode control is hidden; a full viewer gets it back.
            livePlayerView.setTvMode(GONE);
        }else{
            livePlayerView.setTvMode(VISIBLE);
        }
        livePlayerView.setVisibility(VISIBLE);
    }

    private void playVideo(String playUrl , String videoUrl , int trySeeMinute) {
        // A new controller is attached on every call, so listeners from an earlier video are not
        // reused.
        TxVideoPlayerController controller = new TxVideoPlayerController(context);
        videoPlayer.setController(controller);

        controller.setBackOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the QR-code screen with mType 2 and the lesson and class ids taken from
                // classEntity.
                Intent intent = new Intent(context, QRcodeActivity.class);
                intent.putExtra("mType", 2);
                intent.putExtra("lessonId", classEntity.lessonId);
                intent.putExtra("classId", classEntity.id);
                getContext().startActivity(intent);
            }
        });
        // The theme id and the current user's id go to the controller only when the class has an
        // interThemeId.
        if (classEntity.interThemeId != null) {
            Long interThemeId = classEntity.interThemeId;
            Long userId = UserSession.getUser().id;
            controller.a(interThemeId, userId);
        }

        if (isTrySee) {
            controller.setTrySeeStartTime(trySeeMinute);
            controller.f(GONE);
            controller.e(GONE);
        }else{
            controller.f(VISIBLE);
            controller.e(VISIBLE);
        }
        // The download callback caches this class's video using the lesson, the class and the
        // videoUrl passed in.
        controller.setDownloadCallback(new TxVideoPlayerController.e_2() {
            @Override
            public void a() {
                VideoCacheHelper.cacheLiveLesson(context, lessonEntity, classEntity, videoUrl);
            }
        });
        controller.setShowTop(false);
        controller.setTitle(title);
        controller.setITxVideoPlayerController(new TxVideoPlayerController.d_2() {

            @Override
            public void a(long second) {
                // The threshold is in milliseconds: trySeeMinute 3 gives 3 * 60 * 1000 + 60 * 1000
                // = 240000, so playback stops once a reported value passes 240000, one minute
                // after the trial start.
                if (isTrySee && second > trySeeMinute * 60 * 1000 + 60 * 1000) {
                    videoPlayer.pause();

                    if (dialogShown) {
                        dialogShown = false;
                        DialogHelper.showConfirmDialog(context, "试看结束，是否去购买？", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogShown = true;
                                statusView.applyForClass(false);
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogShown = true;
                            }
                        });
                    }
                    // These steps run on every tick past the limit, even while the dialog is open:
                    // the status panel reloads and the video player is hidden.
                    statusView.load();
                    videoPlayer.setVisibility(GONE);
                    videoPlayer.r();
                    topLayout.setVisibility(VISIBLE);
                    topBackLayout.setVisibility(GONE);
                }
            }

        });

        videoPlayer.setBgImageUrl(lessonPoster);
        // The poster is set before the source so it can show until playback starts; the top bar
        // shows, but its back layout stays hidden.
        videoPlayer.a(playUrl, null);
        videoPlayer.start();

        videoPlayer.setVisibility(VISIBLE);
        topLayout.setVisibility(VISIBLE);
        topBackLayout.setVisibility(GONE);
    }

    /**
     * Implemented by the host to handle either back button.
     */
    public interface BackListener {
        void onBack();
    }
}
