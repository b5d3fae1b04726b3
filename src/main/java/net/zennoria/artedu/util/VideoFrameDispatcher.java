/*
 * Forwards each preview frame synchronously, on the caller's thread, to a single replaceable
 * FrameListener held by an eager singleton.
 */
package net.zennoria.artedu.util;

/**
 * Hands camera preview frames to the one listener set last.
 */
public class VideoFrameDispatcher {
    private static VideoFrameDispatcher instance = new VideoFrameDispatcher();
    private FrameListener frameListener;

    public interface FrameListener {
        void onFrame(byte[] bytes, int width, int height);
    }

    public static VideoFrameDispatcher getInstance() {
        return instance;
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void dispatchFrame(byte[] bytes, int width, int height) {
        // Frames that arrive with no listener set, or after the listener is set to null, are
        // dropped.
        if (frameListener != null) {
            frameListener.onFrame(bytes, width, height);
        }
    }
}
