/*
 * Builds an inline video player from its own inflated layout. The layout holds a poster, a
 * play-button panel, a loading spinner and a VideoView with a custom media controller.
 * Construction inflates the layout, attaches it at screen width and a proportional height through
 * setFullScreen(false), and then finds the child views. Callers set the poster and video URLs.
 * Pressing play loads the video URL, keeps the spinner visible until the player is prepared, and
 * then starts playback.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedulib.img.ImageFetcher;

public class ShortVideoPlayView extends RelativeLayout {

    private Context context;

    /**
     * Inflated without a parent, so it has no layout params until setFullScreen adds it to this
     * view. setFullScreen uses that null check to choose between addView and resizing.
     */
    private View rootView;

    private VideoView videoView;
    private ImageView posterView;
    private ImageButton playButton;
    private ProgressBar loadingProgress;
    private RelativeLayout controlPanel;
    private MyMediaController mediaController;
    private MediaPlayer mediaPlayer;

    private String posterUrl;
    private String videoUrl;

    public ShortVideoPlayView(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public ShortVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public ShortVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = mInflater.inflate(R.layout.layout_video_play, null);

        // The first call finds no layout params and adds rootView as this view's child; later
        // calls only resize it.
        setFullScreen(false);

        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        mediaController = new MyMediaController(getContext());
        videoView = (VideoView) rootView.findViewById(R.id.video_view);
        videoView.setMediaController(mediaController);
        posterView = (ImageView) rootView.findViewById(R.id.iv_poster);

        playButton = (ImageButton) rootView.findViewById(R.id.ib_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // loadingProgress and controlPanel are looked up after this listener is created,
                // but they are read only on click, when construction has finished.
                loadingProgress.setVisibility(View.VISIBLE);
                controlPanel.setVisibility(View.GONE);
                // videoUrl is read at click time, so setVideoUrl must be called before the first
                // press, and a later call takes effect on the next press.
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoView.requestFocus();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Playback is started only once the player reports it is prepared, and the
                        // spinner is hidden at the same moment.
                        ShortVideoPlayView.this.mediaPlayer = mediaPlayer;
                        videoView.start();
                        loadingProgress.setVisibility(View.GONE);
                    }
                });
            }
        });
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        controlPanel = (RelativeLayout) rootView.findViewById(R.id.rl_panel);
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (layoutParams == null) {
                // Reached only if full screen is requested before rootView has a parent;
                // construction normally adds it first through the non-full-screen branch.
                addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                layoutParams.height = LayoutParams.MATCH_PARENT;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                rootView.setLayoutParams(layoutParams);
            }
        } else {
            //宽度固定为屏幕宽度，高度按比例计算
            int width = ArtEduApplication.screenWidth;
            // With a screen width of 1080 px: 1080 * 0.53125 = 573.75, which the int cast
            // truncates to 573 px.
            int height = (int) (width * 0.53125);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                layoutParams.width = width;
                rootView.setLayoutParams(layoutParams);
            } else {
                addView(rootView, width, height);
            }
        }
    }

    public void setFullScreenOnListener(OnClickListener onListener) {
        // The listener is handed to the controller created during construction, so it can be set
        // any time afterwards.
        mediaController.setFullScreenOnClickListener(onListener);
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
        if (posterView != null) {
            ImageFetcher.getInstance().setImageFromUrl(posterView, posterUrl);
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
