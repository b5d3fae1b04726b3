// Stand-in for the NiceVideoPlayer fork's h_2, the coding DownloadTask applies to each downloaded chunk; the backend stand-in serves its files plain, so the coding leaves the bytes as they are.
package com.xiao.nicevideoplayer;

public class h_2 {
    /** Codes the first len bytes of buf and returns buf. */
    public static byte[] a(byte[] buf, int len) {
        return buf;
    }
}
