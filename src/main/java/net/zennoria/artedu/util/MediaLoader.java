/*
 * Queries MediaStore image rows on a new thread and hands the result to a Handler as Message.obj,
 * under the caller's what. Every public entry goes through load, which runs queryImages and, for
 * the folder list, groupFolders before posting. The handler's thread receives the list, so the
 * context and the handler must stay usable until then.
 */
package net.zennoria.artedu.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.zennoria.artedu.model.response.ImageFolderBean;

/**
 * Reads the device's images from MediaStore, newest first, on a worker thread and posts the
 * ArrayList of ImageFolderBean to the handler with the given what.
 */
public class MediaLoader {

    public static void loadAllImages(Context context, Handler handler, int what) {
        load(context, null, false, handler, what);
    }

    public static void loadFolderImages(Context context, String folderPath, Handler handler, int what) {
        load(context, folderPath, false, handler, what);
    }

    /**
     * The first entry stands for all images; each other entry is one folder, carrying the path of
     * its newest image, the folder name and its image count.
     */
    public static void loadFolders(Context context, Handler handler, int what) {
        load(context, null, true, handler, what);
    }

    private static void load(final Context context, final String folderPath, final boolean folders, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageFolderBean> images = queryImages(context, folderPath);
                // obtainMessage puts the list in Message.obj; the receiver casts it back to an
                // ArrayList of ImageFolderBean.
                handler.obtainMessage(what, folders ? groupFolders(images) : images).sendToTarget();
            }
        }).start();
    }

    private static ArrayList<ImageFolderBean> queryImages(Context context, String folderPath) {
        ArrayList<ImageFolderBean> list = new ArrayList<>();
        // With a folder, the LIKE pattern folder/% also matches files in its subfolders; the
        // parent check below narrows the result to the folder itself.
        String selection = folderPath == null ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] args = folderPath == null ? null : new String[]{folderPath + File.separator + "%"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT},
                selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor from the resolver gives an empty list.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            ImageFolderBean bean = new ImageFolderBean();
            // Column indexes follow the projection order: _ID, DATA, WIDTH, HEIGHT.
            bean._id = cursor.getInt(0);
            bean.path = cursor.getString(1);
            bean.width = cursor.getInt(2);
            bean.height = cursor.getInt(3);
            bean.fileName = new File(bean.path).getName();
            // Subfolders of the chosen folder are left out.
            if (folderPath == null || folderPath.equals(new File(bean.path).getParent())) {
                // position is the index within the filtered list, so it stays dense even when rows
                // are skipped.
                bean.position = list.size();
                list.add(bean);
            }
        }
        cursor.close();
        return list;
    }

    private static ArrayList<ImageFolderBean> groupFolders(ArrayList<ImageFolderBean> images) {
        LinkedHashMap<String, ImageFolderBean> folders = new LinkedHashMap<>();
        for (ImageFolderBean image : images) {
            // Images arrive newest first, so the first image of each folder creates its entry and
            // sets its path to the newest one. LinkedHashMap keeps the folders in that order.
            File dir = new File(image.path).getParentFile();
            ImageFolderBean folder = folders.get(dir.getAbsolutePath());
            if (folder == null) {
                folder = new ImageFolderBean();
                folder.path = image.path;
                folder.fileName = dir.getName();
                folders.put(dir.getAbsolutePath(), folder);
            }
            folder.pisNum++;
        }
        ArrayList<ImageFolderBean> list = new ArrayList<>();
        ImageFolderBean all = new ImageFolderBean();
        // Example: images a/1, b/2, a/3 give all (a/1, 3), then a (a/1, 2), then b (b/2, 1). With
        // no images, the all entry has a null path and a count of 0.
        all.path = images.isEmpty() ? null : images.get(0).path;
        all.fileName = "所有图片";
        all.pisNum = images.size();
        list.add(all);
        list.addAll(folders.values());
        return list;
    }
}
