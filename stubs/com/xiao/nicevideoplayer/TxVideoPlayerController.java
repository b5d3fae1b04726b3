// Stand-in for the NiceVideoPlayer fork's controller view: poster, title, counts and buttons over the player.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Unlike the library's controller, which inflates its layout from XML, hides its top and bottom
 * bars on a timer and turns swipes into seeking, volume and brightness changes, this stub builds
 * its views in code, never hides the bars by itself and handles only taps on the play and download
 * buttons.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {
    public interface DownloadCallback {
        void onDownload();
    }

    /** Download button tapped. */
    public interface e_2 {
        void a();
    }

    /** Play position in milliseconds. */
    public interface d_2 {
        void a(long position);
    }

    public interface f_2 {
        void onFinish();
    }

    private NiceVideoPlayer player;
    private final SimpleDraweeView poster;
    private final LinearLayout top;
    private final TextView title, pvText, lengthText, playButton, downloadButton;
    private final ImageView backButton, answerIcon, answerMark;
    private e_2 downloadCallback;
    private DownloadCallback callback;
    private d_2 progressListener;
    private f_2 finishListener;
    private long length, pvCount;
    private int trySeeStartTime;
    private Long interThemeId, userId;
    private String backPosterUrl;
    private boolean showTop = true;

    public TxVideoPlayerController(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        poster = new SimpleDraweeView(context);
        addView(poster, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        top = new LinearLayout(context);
        title = text(context, "");
        pvText = text(context, "");
        top.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        top.addView(pvText);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        playButton = text(context, "播放");
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bottom = new LinearLayout(context);
        lengthText = text(context, "");
        downloadButton = text(context, "缓存");
        backButton = new ImageView(context);
        backButton.setId(net.zennoria.artedulib.R.id.iv_to_tv);
        backButton.setImageResource(net.zennoria.artedulib.R.drawable.icon_video_top_touping);
        bottom.addView(lengthText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(downloadButton);
        bottom.addView(backButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        answerIcon = new ImageView(context);
        answerIcon.setVisibility(GONE);
        addView(answerIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        answerMark = new ImageView(context);
        answerMark.setVisibility(GONE);
        addView(answerMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        playButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    private static TextView text(Context context, String s) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setText(s);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == playButton && player != null) {
            if (player.isPlaying()) player.pause();
            else player.start();
        } else if (v == downloadButton) {
            if (downloadCallback != null) downloadCallback.a();
            if (callback != null) callback.onDownload();
        }
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged(int state) {
        poster.setVisibility(state == NiceVideoPlayer.STATE_IDLE || state == NiceVideoPlayer.STATE_PREPARING ? VISIBLE : GONE);
        playButton.setText(state == NiceVideoPlayer.STATE_PLAYING ? "暂停" : "播放");
    }

    void onProgress(long position) {
        lengthText.setText(CountFormatter.format(position) + "/" + CountFormatter.format(length));
        if (progressListener != null) progressListener.a(position);
    }

    void onFinish() {
        if (finishListener != null) finishListener.onFinish();
    }

    /** Back to the poster, before any play. */
    public void j() {
        onPlayStateChanged(NiceVideoPlayer.STATE_IDLE);
        lengthText.setText(CountFormatter.format(length));
    }

    public SimpleDraweeView getPosterImageView() {
        return poster;
    }

    public void setBackPosterUrl(String url) {
        backPosterUrl = url;
        if (url != null) poster.setImageURI(url);
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setFinishCliskListener(f_2 listener) {
        finishListener = listener;
    }

    public void setDownloadCallback(e_2 callback) {
        downloadCallback = callback;
    }

    public void setDownloadCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public e_2 getDownloadCallback() {
        return downloadCallback;
    }

    public void setITxVideoPlayerController(d_2 listener) {
        progressListener = listener;
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    public void setLenght(long length) {
        this.length = length;
        lengthText.setText(CountFormatter.format(length));
    }

    long getLength() {
        return length;
    }

    public void setPvCount(long pv) {
        pvCount = pv;
        pvText.setText(CountFormatter.formatCount(pv, getContext()));
    }

    public void setTrySeeStartTime(int minute) {
        trySeeStartTime = minute;
    }

    /** The interactive theme of the class being shown, and the user watching. */
    public void a(Long interThemeId, Long userId) {
        this.interThemeId = interThemeId;
        this.userId = userId;
    }

    public void setShowTop(boolean show) {
        showTop = show;
        top.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTopVisibility(boolean visible) {
        top.setVisibility(visible && showTop ? VISIBLE : GONE);
    }

    /** Visibility of the cast button. */
    public void f(int visibility) {
        backButton.setVisibility(visibility);
    }

    /** Visibility of the download button. */
    public void e(int visibility) {
        downloadButton.setVisibility(visibility);
    }

    /** Visibility of the view count. */
    public void g(int visibility) {
        pvText.setVisibility(visibility);
    }

    public void setTouYIVisibility(boolean visible) {
        answerIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setImageSrc(int resId) {
        answerIcon.setImageResource(resId);
    }

    public void setAnswerMark(boolean show, int resId) {
        answerMark.setVisibility(show ? VISIBLE : GONE);
        if (show) answerMark.setImageResource(resId);
    }

    public void a(boolean show, int resId) {
        setAnswerMark(show, resId);
    }
}
