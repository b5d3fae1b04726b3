// Stand-in for the Tencent AuthSDK's files: card photos and liveness videos in the app's temp folder.
package com.tencent.authsdk.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    private static File dir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "authsdk");
        dir.mkdirs();
        return dir;
    }

    /** A new file: type 1 a photo (.jpg), 2 a video (.mp4). */
    public static File createFile(int type) {
        return new File(dir(), System.currentTimeMillis() + (type == 2 ? ".mp4" : ".jpg"));
    }

    public static String saveBitmap(Bitmap bitmap) {
        File file = createFile(1);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
