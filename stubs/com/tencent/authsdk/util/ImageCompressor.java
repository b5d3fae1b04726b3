// Stand-in for the Tencent AuthSDK's JPEG compression for upload (about 200 KB at most).
package com.tencent.authsdk.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {
    private static final int MAX_BYTES = 200 * 1024;

    public static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 30) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
