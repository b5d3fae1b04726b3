/*
 * Local image entry with file and thumbnail paths, an in-memory Bitmap, a selection flag and
 * order, a list position and its pixel size.
 */
package net.zennoria.artedu.model.response;

import android.graphics.Bitmap;

import net.zennoria.artedulib.net.model.BaseData;

public class ImageFolderBean implements BaseData {
    public int _id;
    public String path;
    public String thumbnailsPath;
    public Bitmap image;
    public int pisNum = 0;
    public String fileName;
    public boolean isSelect;
    public int selectPosition;
    public int position;
    public int width;
    public int height;
}
