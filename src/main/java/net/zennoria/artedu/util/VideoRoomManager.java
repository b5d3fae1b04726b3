/*
 * Wraps one Agora RtcEngine in an eagerly created singleton. init must run first: it stores the
 * context used to create renderer views and builds the engine. Every other method that uses the
 * engine needs it. leaveChannel destroys the engine and sets it to null, so init is needed again
 * before reuse. Each local or remote SurfaceView is added to a FrameLayout and tagged with its
 * uid. The visibility and bound checks read the layout's first child.
 */
package net.zennoria.artedu.util;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import net.zennoria.artedu.R;

public class VideoRoomManager {

    private static VideoRoomManager instance = new VideoRoomManager();

    private RtcEngine engine;
    Context context;

    public static VideoRoomManager getInstance() {
        return instance;
    }

    public void setRemoteViewVisibility(FrameLayout layout, int visibility) {
        // Acts only when the layout holds exactly one child, and that child must be a SurfaceView
        // or the cast throws.
        if (layout.getChildCount() != 1) {
            return;
        }
        SurfaceView v = (SurfaceView) layout.getChildAt(0);

        v.setVisibility(visibility);

    }

    public void init (Context apiContext, IRtcEngineEventHandler mRtcEventHandler) {

        context = apiContext;

        try {
            engine = RtcEngine.create(apiContext,
                    apiContext.getResources().getString(R.string.agora_app_id),
                    mRtcEventHandler);
        } catch (Exception e) {
            // A creation failure is rethrown unchecked with the stack trace text, so startup fails
            // at once instead of leaving the engine null.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    public void enableVideoEncoding() {
        engine.enableVideo();
        // Sets 1280x720 at 30 fps with adaptive orientation, passing 0 as the bitrate argument.
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));

    }


    public void enableDualStream(boolean enabled) {
        engine.enableDualStreamMode(enabled);
    }

    public void setupLocalView(FrameLayout layout, boolean isOnTop, int localUid) {

        // Uses the context stored by init, so this also requires init to have run.
        SurfaceView surface = RtcEngine.CreateRendererView(context);
        surface.setZOrderMediaOverlay(isOnTop);

      layout.addView(surface);

        engine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, localUid));
        // Tagging with the uid lets isRemoteViewBound match the view later. The tag is an Integer
        // here, as with the autoboxed tag on remote views.
        surface.setTag(new Integer(localUid));
    }

    public void muteLocalAudio(boolean muted) {
        engine.muteLocalAudioStream(muted);
    }

    public void switchCamera() {
        engine.switchCamera();
    }

    public void setupRemoteView(FrameLayout layout, int uid,  boolean isOnTop, int renderType) {
        SurfaceView surface = RtcEngine.CreateRendererView(context);
        layout.addView(surface);
        surface.setZOrderMediaOverlay(isOnTop);
        engine.setupRemoteVideo(new VideoCanvas(surface, renderType , uid));
        // The autoboxed Integer tag keeps the type that isRemoteViewBound casts to and compares.
        surface.setTag(uid);
    }

    public boolean  isRemoteViewBound(FrameLayout layout, int uid) {
        if (layout.getChildCount() < 1)
            return false;
        SurfaceView surface = (SurfaceView) layout.getChildAt(0);
        // A tag of any type other than Integer would throw here.
        Integer tag = (Integer) surface.getTag();
        // Integer.equals compares values, so any Integer with the same uid matches.
        return tag != null && tag.equals(new Integer(uid));
    }

    public void joinChannel(String channelName, int userId) {
        // A null token is passed, and userId becomes this client's uid in the channel.
        engine.joinChannel(null, channelName, "Extra Optional Data", userId); // if you do not specify the uid, we will generate the uid for you
    }

    public void leaveChannel() {
        engine.leaveChannel();
        // After destroy, the reference is cleared, so every engine call until the next init will
        // throw.
        RtcEngine.destroy();
        engine = null;
    }
}
