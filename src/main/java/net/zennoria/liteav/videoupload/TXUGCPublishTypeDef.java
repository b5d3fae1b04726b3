/*
 * Data holders for TXUGCPublish: the parameters it reads, the result it fills, and the listener it
 * calls with the video's upload progress and the final result.
 */
package net.zennoria.liteav.videoupload;

/**
 * Types of a video publish: what to upload, the listener, and the result.
 */
public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        /** Upload signature handed out by /shortvideo/operation/get/shortvideo/signa. */
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        /** 0 on success. */
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        /**
         * Null when no cover file was given.
         */
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
