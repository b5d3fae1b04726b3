/*
 * Plays a live class stream in an injected LivePlayerView. On every resume, fetchPlayUrl asks the
 * server for the play URLs of classEntity's id, and the reply is mapped with fastjson into a
 * LivePlayerUrlResponse. Its RTMP and HLS URLs are then handed to the player. An optional
 * PlayUrlCallback is told about success or failure before the view is touched. classEntity must be
 * set before the fragment resumes, and onDestroy releases the player and cancels any timer.
 */
package net.zennoria.artedu.fragment;

import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LivePlayerUrlResponse;
import net.zennoria.artedu.view.LivePlayerView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 直播间直播界面
 */
@ContentView(value = R.layout.fragment_r_room_live)
public class LessonLiveFragment extends BaseFragment {
    @ViewInject(R.id.live_player_view)
    LivePlayerView playerView;
    /**
     * This is package-visible and never set in this class, so the host must assign it before
     * onResume runs, or fetchPlayUrl throws a NullPointerException.
     */
    LessonLiveClassEntity classEntity;
    private CountDownTimer countDownTimer;
    private PlayUrlCallback callback;

    private void startPlayback() {
        fetchPlayUrl();
    }

    /**
     * Returns quietly when no timer was ever created, so onDestroy can call this in every case.
     */
    private void cancelTimer() {
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
    }

    public void fetchPlayUrl() {
        // The map is sized for its single query parameter.
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("classId", classEntity.id);
        String getUrl = "/browse/lesson/class/livePlayUrl";
        HttpUtils.doGet(getUrl, params, new IHttpCallback<BaseDataResult<LivePlayerUrlResponse>>() {

            @Override
            public void onNetSuccess(BaseDataResult res) {
                // The listener is told about success before the isAdded check, so it hears about
                // it even when the fragment has already left.
                if (callback != null) {
                    callback.onPlayUrlReady();
                }
                // A fragment left before the reply has no resources and a released player.
                if (!isAdded()) {
                    return;
                }
                // The generic data field arrives as a fastjson JSONObject and is converted here
                // into the typed response.
                LivePlayerUrlResponse resp = JSON.toJavaObject((JSONObject) res.data, LivePlayerUrlResponse.class);
                // Both branches pass the same RTMP and HLS pair, so orientation does not change
                // what is played.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    playerView.play(resp.playRtmpUrl, resp.playHlsUrl);
                } else {
                    playerView.play(resp.playRtmpUrl, resp.playHlsUrl);
                }
                // The TV-mode control is hidden once playback has been requested.
                playerView.setTvMode(View.GONE);
            }

            @Override
            public void onNetFail(int errId, String errStr) {
                // The listener is told about the failure before the toast appears.
                if (callback != null) {
                    callback.onPlayUrlFailed();
                }
                Toast.makeText(getActivity(), "获取地址失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before view injection has run.
        if (playerView != null) {
            playerView.release();
        }
        cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh request, so coming back from the background fetches the URLs
        // and calls play again.
        startPlayback();
    }

    /**
     * The host implements this to learn the outcome of each play-URL request. Exactly one of the
     * two methods runs per request.
     */
    public interface PlayUrlCallback {
        void onPlayUrlFailed();

        void onPlayUrlReady();
    }
}
