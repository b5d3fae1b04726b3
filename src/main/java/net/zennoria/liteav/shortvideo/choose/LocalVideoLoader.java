/*
 * One loader per process queries the external video table for path, display name, duration and
 * size, sorted by modification date with the newest first, and copies the rows into VideoInfo
 * objects. Each getVideoList call runs a fresh query, and nothing is cached between pages.
 */
package net.zennoria.liteav.shortvideo.choose;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's videos from MediaStore, newest first, a page at a time.
 */
public class LocalVideoLoader {
    private static LocalVideoLoader instance;
    private final Context context;

    public static class VideoInfo {
        public String path;
        public String name;
        /** Milliseconds. */
        public long duration;
        public long size;
    }

    private LocalVideoLoader(Context context) {
        // The application context is kept, so the singleton never holds on to the first caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first calls cannot create two loaders; after the first call the
     * context argument is ignored.
     */
    public static synchronized LocalVideoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new LocalVideoLoader(context);
        }
        return instance;
    }

    /**
     * Up to count videos starting at index start; files that no longer exist are skipped.
     */
    public List<VideoInfo> getVideoList(int start, int count) {
        List<VideoInfo> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE},
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            // A start past the last row, or an empty table, gives an empty list.
            if (!cursor.moveToPosition(start)) {
                return list;
            }
            do {
                VideoInfo info = new VideoInfo();
                // The column indexes follow the order of the projection in the query above.
                info.path = cursor.getString(0);
                info.name = cursor.getString(1);
                info.duration = cursor.getLong(2);
                info.size = cursor.getLong(3);
                // Rows whose file is missing are skipped and do not count toward count, so filling
                // one page can read more rows than count.
                if (info.path != null && new File(info.path).exists()) {
                    list.add(info);
                }
            } while (list.size() < count && cursor.moveToNext());
        } finally {
            // finally closes the cursor on every return, including the early empty one.
            cursor.close();
        }
        return list;
    }
}
