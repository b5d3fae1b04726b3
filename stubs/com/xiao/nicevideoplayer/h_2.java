// Stand-in for the player module's chunk decoder that DownloadTask runs on each downloaded buffer: files are served plain here, so a chunk is kept as it came.
package com.xiao.nicevideoplayer;

public class h_2 {
    public static byte[] a(byte[] buf, int length) {
        return buf;
    }
}
