/*
 * Shows a splash screen for a few seconds before opening MainActivity. It uses the advert that
 * AdvertCache returns if there is one: an image, or a video scaled to cover the screen. With no
 * advert it plays a bundled muted video. Each path wires the skip button and schedules the same
 * one-second countdownTask, which lowers remainingMillis on the Timer thread and posts it to
 * progressHandler to refresh the seconds on screen. The shared finished flag ends the flow, and
 * later ticks then stop; a tap on an advert opens MainActivity and then the target its type
 * selects.
 */
package net.zennoria.artedu.ui;

import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Timer;
import java.util.TimerTask;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.AdvertCache;
import net.zennoria.artedu.model.response.AdvertContent;
import net.zennoria.artedu.model.response.AdvertMediaData;
import net.zennoria.artedu.service.AdvertService;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.view.fullScreenVideoView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_spash2)
public class SplashActivity2 extends BaseActivity {

    @ViewInject(R.id.video_view)
    fullScreenVideoView videoView;

    @ViewInject(R.id.tv_tiaoguo)
    TextView skipView;

    @ViewInject(R.id.tv_end_time)
    TextView endTimeView;


    @ViewInject(R.id.iv_view)
    SimpleDraweeView adImageView;

    /**
     * Read on the Timer thread and written by click handlers, the countdown and onDestroy; once
     * true, every later tick returns before changing the countdown or calling enterMain.
     */
    private boolean finished = false;

    /**
     * Milliseconds left on the countdown; each path sets it to 5000 before scheduling, and each
     * tick subtracts 1000.
     */
    private long remainingMillis;

    Timer countdownTimer = new Timer();

    /**
     * With 5000 ms and a schedule of 1000 ms delay and period, the ticks at 1 s to 5 s post 4000,
     * 3000, 2000, 1000 and 0. The tick at 6 s finds 0, cancels the timer, marks finished and calls
     * enterMain, and still posts 0.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            if (finished) return;

            if (remainingMillis > 0) {
                remainingMillis = remainingMillis - 1000;
            } else {
                countdownTimer.cancel();
                finished = true;
                // Only a playing video needs pausing; an image advert has nothing to stop.
                if (videoView.getVisibility() == View.VISIBLE) {
                    videoView.pause();
                } else if (adImageView.getVisibility() == View.VISIBLE) {

                }
                enterMain();
            }

            // run executes on the Timer's background thread, so the value is handed to
            // progressHandler instead of touching endTimeView here.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = remainingMillis;
            progressHandler.sendMessage(msg);
        }
    };

    /**
     * Built with the no-argument constructor during field initialisation on the main thread, so it
     * binds to the main looper and handleMessage may update views.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Long curRemainingMillis = (Long) msg.obj;
                    updateCountdown(curRemainingMillis);
                    break;
            }
        }
    };



    /**
     * Used when no advert is cached: plays the bundled splash_video resource muted, with the same
     * skip button and countdown setup as the advert paths.
     */
    private void playDefaultVideo() {
        // The trailing number is the raw resource id of the splash video inside the
        // android.resource URI.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.splash_video;
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(uri);
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0, 0);
            }
        });
        // The completion listener does nothing, so leaving the screen depends on the countdown,
        // the skip button or a tap, not on the video ending.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finished = true;
                videoView.pause();
                enterMain();
            }
        });

        //倒计时，timerTask间隔1s更新一次，remainingMillis为总时间
        remainingMillis = 5000l;
        // Reached at most once per activity because onCreate takes exactly one branch; a TimerTask
        // cannot be scheduled twice.
        countdownTimer.schedule(countdownTask, 1000, 1000);

    }

    /**
     * Starts MainActivity and finishes the splash so it is not left behind; it may run on the
     * Timer thread or the UI thread.
     */
    private void enterMain() {
        navigateTo(MainActivity.class);
        finish();

    }

    public void updateAdvert() {
        Intent updateIntent = new Intent(this, AdvertService.class);
        updateIntent.setAction("AD_COMMAND_ACTION_UPDATE_ADVERT");
        startService(updateIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to come before any content view is set, so both window settings
        // run ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Null means no cached advert; mtype 1 shows the cached image, and any other mtype is
        // played as a video.
        AdvertMediaData advertMedia = AdvertCache.loadAdvert();
        if (advertMedia == null) {
            playDefaultVideo();
        } else if (advertMedia.mtype == 1) {
            adImageView.setVisibility(View.VISIBLE);
            adImageView.setImageURI(Uri.parse("file://" + advertMedia.fileLocalPath));
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finished = true;
                    enterMain();
                }
            });

            //倒计时，timerTask间隔1s更新一次，remainingMillis为总时间
            remainingMillis = 5000l;
            countdownTimer.schedule(countdownTask, 1000, 1000);
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAdvertAction(advertMedia.toContent,advertMedia.toType,advertMedia.title);
                }
            });
        } else {
            //手机屏尺寸
            android.graphics.Point screenSize = new Point();
            // getRealSize includes the system bars, matching the full-screen window.
            getWindowManager().getDefaultDisplay().getRealSize(screenSize);
            int screenWidth = screenSize.x;
            int screenHeight = screenSize.y;

            float allwidth = screenWidth;
            float allheight = screenHeight;
            float video = (float)advertMedia.width / (float)advertMedia.height;
            // Ratios are compared as truncated percentages: a 1080x1920 screen gives 56 and a
            // 1920x1080 video gives 177, so that case takes the else branch.
            int fscreen = (int)((allwidth/allheight) * 100);
            int fvideo = (int)(100*video);

            if(fscreen > fvideo) {                   //按照高缩放
                // Screen relatively wider than the video: the width matches the screen and this
                // value is the scaled height. A 720x1600 video (45) on 1080x1920 gives 1080/0.45 =
                // 2400, and margins of -240 centre it, cropping top and bottom.
                int width = (int) (allwidth / video);
                RelativeLayout.LayoutParams mLayoutParam = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                mLayoutParam.bottomMargin = mLayoutParam.topMargin = -(int) ((width - screenHeight) / 2f);
                mLayoutParam.width = screenWidth;
                mLayoutParam.height = width;
                videoView.setLayoutParams(mLayoutParam);
            }else {                                 //按照宽缩放
                // Otherwise the height matches the screen and this value is the scaled width. The
                // 1920x1080 video on 1080x1920 gives 3413, and side margins of -1166 crop left and
                // right.
                int height = (int) (allheight * video);
                RelativeLayout.LayoutParams mLayoutParam = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                mLayoutParam.rightMargin = mLayoutParam.leftMargin = -(int) ((height - screenWidth) / 2f);
                mLayoutParam.width = height;
                mLayoutParam.height = screenHeight;
                mLayoutParam.topMargin  = mLayoutParam.bottomMargin = 0;
                videoView.setLayoutParams(mLayoutParam);
            }

            videoView.setVisibility(View.VISIBLE);
            // The cached file is passed as a path, not as a resource URI like the default video.
            videoView.setVideoPath(advertMedia.fileLocalPath);
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0, 0);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finished = true;
                    videoView.pause();
                    enterMain();
                }
            });

            //倒计时，timerTask间隔1s更新一次，remainingMillis为总时间
            remainingMillis = 5000;
            countdownTimer.schedule(countdownTask, 1000, 1000);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAdvertAction(advertMedia.toContent,advertMedia.toType,advertMedia.title);
                }
            });
        }



        // Sends the update action to AdvertService on every launch, after this screen has already
        // read its advert from the cache.
        updateAdvert();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown tick that is still scheduled from opening MainActivity after this
        // activity has been destroyed, and cancels the Timer so no further ticks run.
        finished = true;
        countdownTimer.cancel();
    }

    public void updateCountdown(long curRemainingMills) {
        // Integer division truncates, so 1000 ms shows as 1 and the final 0 as 0.
        endTimeView.setText("" + curRemainingMills / 1000);
    }

    private void openAdvertAction(String content, Integer type, String title) {
        // Without content or type the tap is ignored and the countdown keeps running.
        if (content == null
                || type == null) return;

        finished = true;                // stop the countdown

        enterMain();

        // content holds JSON; each type reads one field: url for 1 and 2, svId for 3, lessonId for
        // 4, userId for 5.
        AdvertContent advert = JSON.parseObject(content, AdvertContent.class);

        // Type 1 hands the url to an app handling ACTION_VIEW, and 2 opens it in WebActivity with
        // the advert title; any type not matched here only leads to MainActivity.
        if (type == 1) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(advert.url));
            intent.setAction(Intent.ACTION_VIEW);
            instance.startActivity(intent);
        } else if (type == 2) {
            WebActivity.open(instance, title, advert.url);
        } else if (type == 3) {
            ShortVideoDetailActivity2.startById(instance, advert.svId, false, null);
        } else if (type == 4) {
            LessonHomeDetailActivity.launch(instance, advert.lessonId);
        } else if (type == 5) {
            Bundle extras = new Bundle();
            extras.putLong("KEY_TEACHER_ID", advert.userId);
            TeacherHomeActivity2.start(instance, extras);
        }
    }
}
