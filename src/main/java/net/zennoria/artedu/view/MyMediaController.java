/*
 * Replaces MediaController's built-in controls with an inflated layout that holds a play button, a
 * full-screen button, a seek bar and two time labels, all driven through the stored
 * MediaPlayerControl. setAnchorView builds that layout, and until it runs the update methods skip
 * the missing views. show() sets the auto-hide timeout, refreshes the views and starts a Handler
 * loop that re-reads the position about once per second while the controls are visible and the
 * player is playing. A seek bar drag sets a flag that pauses that loop, and the drag seeks the
 * player directly. Bar values are per-mille of the duration.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import net.zennoria.artedu.R;

public class MyMediaController extends MediaController {

    public MyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyMediaController(Context context) {
        super(context);
        this.context = context;
    }

    private Context context;

    /**
     * Logs the stored player's position and duration. It does nothing until setMediaPlayer has
     * stored a player.
     */
    public void getCurent() {
        if (mPlayer == null)
            return;

        Log.d("mylog", "player=== " + mPlayer.getCurrentPosition() + "  getCurrentPosition " + mPlayer.getDuration());
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Only logs the anchor's new and old bounds. setAnchorView moves it from the old anchor to the
     * new one, so only one anchor is watched.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Log.d("mylog", "left =" + left + " top = " + top + " right = " + right + " bottom =" + bottom);
            Log.d("mylog", "oldleft=" + oldLeft + " oldTop=" + oldTop + " oldRight=" + oldRight + " oldBottom=" + oldBottom);
        }
    };

    private View anchorView;

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        if (anchorView != null) {
            anchorView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        anchorView = view;
        if (anchorView != null)
            anchorView.addOnLayoutChangeListener(layoutChangeListener);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        // The superclass's setAnchorView has already added its default controls. Removing every
        // child leaves only the layout from createControllerView, sized to fill this frame.
        removeAllViews();
        View v = createControllerView();
        addView(v, frameParams);
    }

    private View controllerView;
    private ImageButton playButton;
    private ImageButton fullScreenButton;

    /**
     * Toggles playback, then calls show() so the hide timeout restarts with the length that fits
     * the new play state.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            togglePlayPause();
            show();
        }
    };

    private View.OnClickListener fullScreenListener;

    public void setFullScreenOnClickListener(View.OnClickListener listener) {
        this.fullScreenListener = listener;
    }

    private SeekBar progressBar;
    private TextView endTimeView;
    private TextView currentTimeView;
    StringBuilder formatBuilder;
    Formatter formatter;
    /**
     * True while the user drags the seek bar. updateProgress and the refresh loop stand aside
     * then, so the thumb is not moved under the finger.
     */
    private boolean dragging;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress calls from updateProgress also fire this callback, so only user drags
            // may seek.
            if (!fromUser)
                return;

            long duration = mPlayer.getDuration();
            // Progress runs from 0 to 1000 and is computed in long arithmetic. For example, a
            // duration of 120000 ms and progress 250 give 30000 ms.
            long newPosition = (duration * progress) / 1000L;
            mPlayer.seekTo((int) newPosition);
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) (newPosition)));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the controls up for an hour and cancels the pending refresh during the drag.
            show(3600000);
            dragging = true;
            handler.removeMessages(2);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Clears the flag first so updateProgress works again, then shows the controls with
            // the normal timeout and restarts the loop.
            dragging = false;
            updateProgress();
            updatePlayButton();
            show();
            handler.sendEmptyMessage(2);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    int position = updateProgress();
                    if (!dragging && isShowing() && mPlayer.isPlaying()) {
                        msg = obtainMessage(2);
                        // The next refresh lands on the next whole second of playback: at 12345 ms
                        // the delay is 1000 - 345 = 655 ms. The loop ends when dragging, hidden or
                        // paused, and show() restarts it.
                        sendMessageDelayed(msg, 1000 - (position % 1000));
                    }
                    break;
                }
                case 1: {
                    hide();
                    break;
                }
            }
        }
    };

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        Log.d("mylog","setMediaPlayer player "+player.getCurrentPosition()+"  getCurrentPosition "+player.getDuration());
        // Once a player is stored, later calls hand that first player to the superclass again and
        // keep it. The new argument is only logged.
        if(mPlayer!=null) {
            super.setMediaPlayer(mPlayer);
            Log.d("mylog", "setMediaPlayer mPlayer " + mPlayer.getCurrentPosition() + " getCurrentPosition " + mPlayer.getDuration());
        }
        else
        {
            super.setMediaPlayer(player);
            mPlayer= player;
        }
    }

    @Override
    public void show() {
        // Each call resets the timeout: 10 seconds while playing, or 10,000,000 ms while paused.
        if (mPlayer.isPlaying()) {  //播放状态时，10秒无操作自动隐藏
            super.show(1000 * 10);
        } else {                    //暂停状态时，长时间显示
            super.show(1000 * 10000);
        }
        updateProgress();
        updatePlayButton();
        handler.sendEmptyMessage(2);
    }

    private MediaPlayerControl mPlayer;

    private void togglePlayPause() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePlayButton();
    }

    private int updateProgress() {
        // Returns 0 without touching any view when there is no player or a drag is in progress.
        if (mPlayer == null || dragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        Log.d("mylog","=====position "+position+"  duration " +duration);
        if (progressBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            // A buffer percentage of 0 to 100 times 10 fits the same range, so 45% becomes 450.
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (endTimeView != null)
            endTimeView.setText(formatTime(duration));
        if (currentTimeView != null)
            currentTimeView.setText(formatTime(position));

        return position;
    }

    private void updatePlayButton() {
        // Skips the update until the layout has been inflated. The selected state marks the button
        // as playing.
        if (controllerView == null || playButton == null)
            return;
        if (mPlayer.isPlaying()) {
            playButton.setSelected(true);
        } else {
            playButton.setSelected(false);
        }
    }

    protected View createControllerView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controllerView = inflater.inflate(R.layout.layout_media_controller, null);
        initViews(controllerView);
        return controllerView;
    }

    private void initViews(View v) {

        playButton = (ImageButton) v.findViewById(R.id.ib_play);
        if (playButton != null) {
            playButton.requestFocus();
            playButton.setOnClickListener(playClickListener);
        }
        fullScreenButton = (ImageButton) v.findViewById(R.id.ib_full_s);
        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
            fullScreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so setFullScreenOnClickListener works
                    // whether it is called before or after the layout is built.
                    if (fullScreenListener != null) {
                        fullScreenListener.onClick(view);
                    }
                }
            });
        }
        progressBar = (SeekBar) v.findViewById(R.id.seekbar);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekBarListener);
            }
            // This max gives the per-mille scale that both the seek listener and updateProgress
            // assume.
            progressBar.setMax(1000);
        }

        endTimeView = (TextView) v.findViewById(R.id.tv_end_time);
        currentTimeView = (TextView) v.findViewById(R.id.tv_time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    private String formatTime(int timeMs) {
        // 3725000 ms gives 3725 s, which is 1 h 2 min 5 s and shows as 1:02:05. Under an hour,
        // 65000 ms shows as 01:05.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // formatter appends to this buffer, so it is emptied first or earlier results would prefix
        // the new one.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
