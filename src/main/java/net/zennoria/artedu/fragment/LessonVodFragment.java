/*
 * Plays a recorded lesson video in a VideoView, with a play/pause toggle, a seek bar, an
 * elapsed/total time label and an overlay message list that can be shown or hidden. setVideoUrls
 * must be called before the fragment resumes, because onResume calls initPlayer, which reads the
 * URL list and wires every control; setThemeId and setListener are optional. After the video is
 * prepared, a one-second CountDownTimer copies the playback position into the seek bar and label.
 * It skips this while the user drags the bar, which is tracked by the shared seeking flag. Layout
 * and play-start events go out through VodFragmentListener, and a position saved in onPause is
 * restored the next time the video is prepared.
 */
package net.zennoria.artedu.fragment;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.model.response.LessonVideoUrl;
import net.zennoria.artedu.msg.MsgLinearLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.fragment_r_room_vod)
public class LessonVodFragment extends BaseFragment {

    @ViewInject(R.id.video_view)
    VideoView videoView;
    @ViewInject(R.id.iv_out)
    ImageView closeButton;
    @ViewInject(R.id.tv_vod_time)
    TextView timeText;
    @ViewInject(R.id.rb_video)
    RadioButton playToggle;
    @ViewInject(R.id.seekbar)
    SeekBar seekBar;

    @ViewInject(R.id.btn_dan_open)
    ImageView danmuOpenButton;
    @ViewInject(R.id.btn_dan_close)
    ImageView danmuCloseButton;
    @ViewInject(R.id.msg_list)
    MsgLinearLayout msgLayout;

    private List<LessonVideoUrl> videoUrls;
    private Long themeId;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while set, the timer leaves
     * the bar alone and onProgressChanged forwards each drag position to the video.
     */
    private boolean seeking = false;
    private VodFragmentListener listener;

    /**
     * Cleared by the first toggle press that starts playback, so the orientation callback in
     * setPlayToggle fires once per fragment instance; a rewind on completion does not reset it.
     */
    private boolean firstPlay = true;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the URI is set again and all listeners are reattached; the
        // position saved by onPause is applied once the new preparation finishes.
        initPlayer();
    }

    /**
     * Replaced each time the video is prepared; startProgressTimer cancels the previous one first
     * so two timers never tick together.
     */
    private CountDownTimer progressTimer;
    /**
     * Playback position in milliseconds captured in onPause; 0 means nothing was saved, which the
     * prepared listener turns into a seek to 1 ms.
     */
    private int resumePosition = 0;

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            resumePosition = videoView.getCurrentPosition();
        }
    }

    private void initPlayer() {
        // getVideoUrl yields the empty string when the list has no non-null entry, and that string
        // is parsed into the URI as it is.
        Uri uri = Uri.parse(getVideoUrl());
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                startProgressTimer();
                // Seeking to 1 ms shows the first frame instead of an empty view before play is
                // pressed; a position kept from the last pause is restored instead.
                videoView.seekTo(resumePosition > 0 ? resumePosition : 1);
                // Re-runs the seek bar setup now that the duration is known, so the bar's max
                // matches getDuration.
                setSeekBar(seekBar);

                // A view wider than it is tall counts as landscape; for example, a 1920x1080 view
                // triggers onLandscapePlayStart and then onLayoutChanged, while a square or taller
                // view triggers only onLayoutChanged.
                if (videoView.getHeight() < videoView.getWidth()) {
                    if(listener != null) {
                        listener.onLandscapePlayStart();
                        listener.onLayoutChanged();
                    }
                } else {
                    if(listener != null) {
                        listener.onLayoutChanged();
                    }
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On completion, the toggle is unchecked and the video is rewound to 0, so the
                // next press plays again from the start.
                if (playToggle != null) {
                    playToggle.setChecked(false);
                }
                videoView.seekTo(0);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClose();
                }
            }
        });

        danmuOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                danmuOpenButton.setVisibility(View.GONE);
                danmuCloseButton.setVisibility(View.VISIBLE);
                msgLayout.setShowMsgList(true);
            }
        });
        danmuCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                danmuOpenButton.setVisibility(View.VISIBLE);
                danmuCloseButton.setVisibility(View.GONE);
                msgLayout.setShowMsgList(false);
            }
        });
        msgLayout.setActivity(getActivity());
        msgLayout.setShowBottom(false);
        // A theme id stored before resume starts the message list at once and shows the close
        // button; with no theme, both buttons stay hidden so the list cannot be toggled.
        if (themeId != null) {
            msgLayout.startWithTheme(themeId);
            msgLayout.setVisibility(View.VISIBLE);
            danmuCloseButton.setVisibility(View.VISIBLE);
            danmuOpenButton.setVisibility(View.GONE);
        } else {
            danmuCloseButton.setVisibility(View.GONE);
            danmuOpenButton.setVisibility(View.GONE);
        }
        // Registers the toggle, label and bar that were injected from the layout.
        setPlayToggle(playToggle);
        setTimeText(timeText);
        setSeekBar(seekBar);
    }

    /**
     * Returns the url of the first non-null entry, so [null, a, b] gives a's url; an empty or
     * all-null list gives "", and a list that was never set throws.
     */
    private String getVideoUrl() {
        for (int i = 0; i < videoUrls.size(); i++) {
            LessonVideoUrl url = videoUrls.get(i);
            if (url!=null) {
                return url.url;
            }
        }
        return "";
    }

    private void startProgressTimer() {
        stopProgressTimer();
        // Runs for 2 * 60 * 60 * 1000 = 7,200,000 ms with a 1,000 ms interval, which is 7,200
        // ticks; after that, onFinish does nothing and the label stops updating.
        this.progressTimer = new CountDownTimer(2 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Each guard protects against views that are gone, since onDestroy sets videoView
                // to null.
                if (!seeking && seekBar!=null && timeText!=null && videoView != null) {
                    int max = videoView.getDuration();
                    int progress = videoView.getCurrentPosition();
                    seekBar.setProgress(progress);
                    seekBar.setMax(max);

                    // Both values are in milliseconds from VideoView; the label reads "position /
                    // duration".
                    String totalTime = DateUtils.formatTimeOfDayOffset(max);
                    String timeTime = DateUtils.formatTimeOfDayOffset(progress);
                    timeText.setText(timeTime + " / " + totalTime);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        this.progressTimer.start();
    }

    /**
     * Cancels the timer but keeps the reference, so calling this twice or before any start is
     * harmless.
     */
    private void stopProgressTimer() {
        if (progressTimer == null) {
            return;
        }
        this.progressTimer.cancel();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // Swaps the stored screen sides when they don't match the new orientation, so that width
        // gets the larger one in landscape and the smaller one in portrait. For example, 1080x1920
        // gives width 1920 and height 1080 in landscape.
        if((ArtEduApplication.screenHeight > ArtEduApplication.screenWidth) == (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            params.height = ArtEduApplication.screenWidth;
            params.width = ArtEduApplication.screenHeight;
        } else {
            params.height = ArtEduApplication.screenHeight;
            params.width = ArtEduApplication.screenWidth;
        }
        videoView.setLayoutParams(params);
        Log.d("mylog", "onConfigurationChanged height "+params.height+" width "+params.width);
        // Fires after the new layout params are applied, so the listener sees the resized view.
        if(listener != null) {
            listener.onLayoutChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped before videoView is cleared so that no tick runs against a stopped
        // player.
        stopProgressTimer();
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.clearFocus();
        videoView = null;
        System.gc();
    }

    public void setVideoUrls(List<LessonVideoUrl> urls) {
        videoUrls = urls;
    }

    public void setThemeId(Long themeId) {
        // If the views are already injected, the message list starts now; otherwise only the id is
        // stored and initPlayer applies it on resume.
        if (msgLayout!=null) {
            msgLayout.startWithTheme(themeId);
            msgLayout.setVisibility(View.VISIBLE);
            danmuCloseButton.setVisibility(View.VISIBLE);
            danmuOpenButton.setVisibility(View.GONE);
        }
        this.themeId = themeId;
    }

    public void setPlayToggle(RadioButton button) {
        playToggle = button;
        playToggle.setVisibility(View.VISIBLE);
        playToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A press pauses a playing video and starts a paused one, and the toggle's checked
                // state mirrors the result.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playToggle.setChecked(false);
                } else if (!videoView.isPlaying()) {
                    // Notify the listener of the orientation only on the first start
                    if(firstPlay) {
                        firstPlay = false;
                        // Uses the same width-over-height landscape test as the prepared listener.
                        if (videoView.getHeight() < videoView.getWidth()) {
                            if(listener != null) {
                                listener.onLandscapePlayStart();
                            }
                        } else {
                            if(listener != null) {
                                listener.onPortraitPlayStart();
                            }
                        }
                    }
                    videoView.start();
                    playToggle.setChecked(true);
                }
            }
        });
    }

    public void setTimeText(TextView textView) {
        // A null argument is ignored, and the current label stays in use.
        if (textView == null) {
            return;
        }
        this.timeText = textView;
        textView.setVisibility(View.VISIBLE);
    }

    public void setSeekBar(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        this.seekBar = seekBar;
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seeking) {
                    // Seeks only during a user drag, so the timer's own setProgress calls never
                    // move playback.
                    videoView.seekTo(progress);
                }
                Log.d("mylog", "onProgressChanged " + seeking + " progress " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
            }
        });
        // Syncs the bar with the player's current position; when this runs from onPrepared, it
        // picks up the real duration.
        if (videoView != null) {
            int max = videoView.getDuration();
            int progress = videoView.getCurrentPosition();
            seekBar.setProgress(progress);
            seekBar.setMax(max);
        }
    }

    public void setListener(VodFragmentListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks to the host; each one is sent only when a listener has been set.
     */
    public interface VodFragmentListener {
        void onLayoutChanged();
        void onPortraitPlayStart();
        void onLandscapePlayStart();
        void onClose();
    }

}
