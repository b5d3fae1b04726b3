/*
 * Controls playback of a media item on a remote DLNA renderer and shows its progress. play stores
 * the item, device and application, replaces any PlaybackController and ProgressTracker, and
 * starts tracking. Both objects get this view's handler, which turns message codes into text, seek
 * bar and icon updates. The buttons drive the controller with pause, resume, seek and stop, while
 * full-screen and quit are only reported to the PlayerListener. started records whether the last
 * command was play or resume, and it decides what the next play/pause press does.
 */
package net.zennoria.upnp.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import dlna.emiao.net.dlna.R;

import dlnakit.upnp.core.service.control.player.PlaybackController;
import dlnakit.upnp.core.service.control.player.ProgressTracker;
import app.state.AvTransportState;
import app.device.DeviceItem;

import java.util.HashMap;
import java.util.Map;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.item.Item;

public class DlnaPlayerView extends LinearLayout {
    /**
     * Callbacks for the host. The view never resizes itself or closes on its own; it only calls
     * these methods.
     */
    public interface PlayerListener {
        void onExitFullScreen();
        void onEnterFullScreen();
        void onQuit();
    }

    private Context context;
    private TextView quitButton;
    private ImageView playPauseButton;
    private TextView positionText;
    private SeekBar seekBar;
    private TextView durationText;
    private ImageView toBigButton;
    private ImageView toSmallButton;
    private SimpleDraweeView backImage;
    private TextView deviceNameText;

    protected PlaybackController playbackController;
    private ProgressTracker progressTracker;
    /**
     * Set only in play, where it is 0, and passed to each new PlaybackController.
     */
    private long lastPosition;
    private PlayerListener listener;

    Device device;
    DeviceItem deviceInfo;
    Item item;
    Application application;
    /**
     * True after play or a resume press, false after a pause press or quit; the play/pause button
     * reads it to choose between pause and resume.
     */
    private boolean started = false;

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the view,
     * normally the main thread, and its handleMessage may touch the widgets.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20: {
                    PlaybackController controller = DlnaPlayerView.this.playbackController;
                    Map<String, Object> info = (Map<String, Object>) msg.obj;
                    String position = String.valueOf(info.get("RelTime"));
                    DlnaPlayerView.this.positionText.setText(position);
                    // Progress is the percentage of the track played. For example, RelTime
                    // 00:01:00 of a 00:04:00 TrackDuration gives 25, provided parseTime uses the
                    // same unit for both. When both times are zero the ratio is NaN and the int
                    // cast gives 0.
                    DlnaPlayerView.this.seekBar.setProgress((int) (100.0 * PlaybackController.parseTime(position) / PlaybackController.parseTime(String.valueOf(info.get("TrackDuration")))));
                    break;
                }
                case 101: {
                    AvTransportState state = (AvTransportState) msg.obj;
                    HashMap<String, Boolean> flags = state.getChangedFlags();
                    // Only the fields marked as changed in this state update are applied.
                    if (flags.get("CurrentMediaDuration")) {
                        DlnaPlayerView.this.durationText.setText(state.getLastChange());
                    }

                    if (flags.get("TransportState")) {
                        if ("PLAYING".equals(state.getInstanceId())) {
                            DlnaPlayerView.this.updatePlayButton(true);
                        } else {
                            DlnaPlayerView.this.updatePlayButton(false);
                        }
                    }
                    break;
                }
                // Codes 14 and 16 show the start icon, and 15 shows the pause icon.
                case 14:
                    DlnaPlayerView.this.updatePlayButton(false);
                    break;

                case 15:
                    DlnaPlayerView.this.updatePlayButton(true);
                    break;
                case 16:
                    DlnaPlayerView.this.updatePlayButton(false);
                    break;

                default:
                    break;
            }
        }
    };

    public DlnaPlayerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DlnaPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DlnaPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public DlnaPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    /**
     * Every constructor ends here, so the layout is inflated and the listeners are bound however
     * the view is created.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_dlna_player, this, true);

        quitButton = (TextView) findViewById(R.id.btn_quit);
        playPauseButton = (ImageView) findViewById(R.id.restart_or_pause);
        positionText = (TextView) findViewById(R.id.position);
        seekBar = (SeekBar) findViewById(R.id.seek);
        durationText = (TextView) findViewById(R.id.duration);
        toSmallButton = (ImageView) findViewById(R.id.iv_to_small);
        toBigButton = (ImageView) findViewById(R.id.iv_to_big);
        backImage = (SimpleDraweeView) findViewById(R.id.image);
        deviceNameText = (TextView) findViewById(R.id.tv_device_name);


        bindListeners();
    }
    private  void bindListeners() {
        quitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and drops the controller and the tracker. With playbackController null,
                // the next play/pause press goes through play() again.
                if (playbackController != null) {
                    playbackController.stop();
                }
                if (progressTracker != null) {
                    progressTracker.reset();
                    progressTracker.stop();
                }
                if (listener!=null) {
                    listener.onQuit();
                }
                started = false;
                playbackController = null;
            }
        });
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String currentPosition = DlnaPlayerView.this.positionText.getText().toString();
                String duration = DlnaPlayerView.this.durationText.getText().toString();
                // A duration of "00:00:00" (nothing loaded) or a position equal to the duration
                // (finished) restarts with play(). Otherwise the button toggles pause and resume,
                // and started flips with each press.
                if (playbackController == null || duration.compareTo("00:00:00") == 0 || currentPosition.compareTo(duration) == 0) {
                    // Restarts with the application, item and device stored by the last play call,
                    // so play must have been called at least once before.
                    play(application, item, deviceInfo);
                } else {
                    if(started) {
                        DlnaPlayerView.this.playbackController.pause();
                    } else {
                        DlnaPlayerView.this.playbackController.resume();
                    }
                    started = !started;
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Nothing is sent while the thumb is dragged; on release the percentage is passed
                // to seek along with the displayed duration text.
                int progress = seekBar.getProgress();

                String duration = DlnaPlayerView.this.durationText.getText().toString();
                if (playbackController != null) {
                    playbackController.seek(duration, progress);
                }
            }
        });

        toSmallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onExitFullScreen();
                }
            }
        });
        toBigButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onEnterFullScreen();
                }
            }
        });
    }
    public void setListener(PlayerListener l) {
        this.listener = l;
    }
    public void setBackImageUrl(String url) {
        backImage.setImageURI(url);
    }
    /**
     * Shows only the button that switches to the other mode.
     */
    public void setFullScreen(boolean is) {
        if(is) {
            this.toBigButton.setVisibility(GONE);
            this.toSmallButton.setVisibility(VISIBLE);
        } else {
            this.toBigButton.setVisibility(VISIBLE);
            this.toSmallButton.setVisibility(GONE);
        }
    }

    /**
     * Starts over each time: a previous controller is stopped and a previous tracker is reset and
     * stopped before new ones are made for the given device, so the view holds at most one of
     * each.
     */
    public void play(Application application, Item item, DeviceItem deviceInfo) {


        this.application = application;
        this.item = item;
        this.device = deviceInfo.getDevice();
        this.deviceInfo = deviceInfo;

        if (playbackController != null) {
            playbackController.stop();
            playbackController = null;
        }

        // Set before the new controller exists, so the next play/pause press that does not restart
        // sends pause.
        started = true;

        if (progressTracker != null) {
            progressTracker.reset();
            progressTracker.stop();
        }

        lastPosition = 0;

        playbackController = new PlaybackController(this.device, this.handler, lastPosition, application);

        progressTracker = new ProgressTracker(this.device, this.handler, this.application);
        // Each new tracker gets init and then start, in that order.
        progressTracker.init();
        progressTracker.start();

        // The media is given to the controller only after tracking has started, and the device
        // name label is then updated to match.
        playbackController.setMedia(item);
        deviceNameText.setText(deviceInfo.toString());
    }

    /**
     * true shows the pause icon for a playing state, and false shows the start icon.
     */
    protected void updatePlayButton(boolean t) {
        if(t) {
            playPauseButton.setImageResource(R.drawable.ic_player_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_player_start);
        }

    }
}
