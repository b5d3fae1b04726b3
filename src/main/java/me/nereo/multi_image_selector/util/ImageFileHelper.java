/*
 * Builds a timestamped .jpg File for a new image without creating it on disk, choosing the camera
 * folder on mounted external storage and the app cache otherwise.
 */
package me.nereo.multi_image_selector.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileHelper {

    public static File createOutputFile(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Prefers DCIM/Camera and falls back to DCIM itself when that folder does not exist;
            // DCIM is neither checked nor created.
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
            if (!storageDir.exists()) {
                storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }
            // Names look like multi_image_yyyyMMdd_HHmmss.jpg, so two calls within the same second
            // return the same file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.CHINA).format(new Date());
            String imageFileName = "multi_image_" + timeStamp;
            File file = new File(storageDir, imageFileName + ".jpg");
            return file;
        } else {
            File storageDir = context.getCacheDir();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.CHINA).format(new Date());
            String imageFileName = "multi_image_" + timeStamp;
            File file = new File(storageDir, imageFileName + ".jpg");
            return file;
        }
    }
}
