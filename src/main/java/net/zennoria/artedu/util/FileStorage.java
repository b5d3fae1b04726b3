/*
 * Builds paths under an app folder on external storage for images, videos, drafts and per-user
 * downloads, and creates those folders on demand. It also reads and writes small UTF-8 text files,
 * saves JPEG bitmaps and copies files. getInstance lazily creates one shared instance using
 * double-checked locking; the instance holds no state, since all names are static. I/O errors are
 * printed and swallowed, so callers see a null result or a missing file rather than an exception.
 */
package net.zennoria.artedu.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStorage {
    private static String appDirName = "zennoria";
    private static String imagesDirName = "images";
    private static String videoDirName = "video";
    private static String draftsDirName = "drafts";
    private static String downloadDirName = "zennoriaDownload";
    private static FileStorage instance;

    public static FileStorage getInstance() {
        if (FileStorage.instance == null) {
            synchronized (FileStorage.class) {
                if (FileStorage.instance == null) {
                    FileStorage.instance = new FileStorage();
                }
            }
        }
        return FileStorage.instance;
    }

    /**
     * Creates <external storage>/zennoria and, when subdir is not null, one subdirectory. Failures
     * from mkdirs and mkdir are ignored and the path is still returned.
     */
    private String getOrCreateDir(String subdir) {
        // Concatenating with "" turns the File into its path string.
        String path = "" + Environment.getExternalStorageDirectory();
        path += File.separator + FileStorage.appDirName;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (subdir == null) {
            return path;
        }
        path += File.separator + subdir;
        dirFile = new File(path);
        if (dirFile.exists()) {
            return path;
        }

        // Only the last level is created here, because the parent was already ensured above.
        dirFile.mkdir();
        return path;
    }

    public void saveBitmap(Bitmap bitmap, String filePath) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
            // Quality 100 is the highest JPEG setting. An IOException is only printed and leaves a
            // partial or absent file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String newVideoFilePath() {
        String dirPath = getOrCreateDir(FileStorage.videoDirName);
        String suffix = "";
        DateFormat df = new DateFormat();
        // This is Android's DateFormat pattern, where hh is the 12-hour clock.
        suffix += df.format("yyMMdd_hhmmss", System.currentTimeMillis());
        // Math.random() * 100 is appended as a full double, such as 37.2581..., before the
        // extension. Video names have no underscore before it; image names do.
        suffix += (Math.random() * 100) + ".mp4";
        return dirPath + File.separator + suffix;
    }

    public String newImageFilePath() {
        String dirPath = getOrCreateDir(FileStorage.imagesDirName);
        String suffix = "";
        DateFormat df = new DateFormat();
        suffix += df.format("yyMMdd_hhmmss", System.currentTimeMillis());
        suffix += "_" + (Math.random() * 100) + ".jpg";
        return dirPath + File.separator + suffix;
    }

    private String draftFilePath(String draftFileName) {
        String dirPath = getOrCreateDir(FileStorage.draftsDirName);
        return dirPath + File.separator + draftFileName;
    }

    public void saveDraft(String content, String draftFileName) {
        FileOutputStream fileOutputStream;
        try {
            // The draft file is overwritten, not appended to.
            fileOutputStream = new FileOutputStream(draftFilePath(draftFileName));
            fileOutputStream.write(content.getBytes("UTF-8"));
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String readDraft(String draftFileName) {
        FileInputStream fileInputStream;
        try {
            String path = draftFilePath(draftFileName);
            File f = new File(path);
            // A missing draft file gives null without an exception, while an empty file gives "".
            if (!f.exists()) {
                return null;
            }
            fileInputStream = new FileInputStream(draftFilePath(draftFileName));
            // available() is taken as the whole file size, and a single read fills the buffer. The
            // bytes are decoded as UTF-8 to match saveDraft.
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            String content = new String(buffer, "UTF-8");
            fileInputStream.close();
            return content;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void copyFile(String oldPath, String newPath) {
        try {
            File selectFile = new File(oldPath);
            // If the source file is missing, nothing happens and nothing is reported.
            if (selectFile.exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        byte[] buffer = new byte[1444];
                        int byteSize = 0;
                        while ((byteSize = inStream.read(buffer)) != -1) {
                            fs.write(buffer, 0, byteSize);
                        }
                    } finally {
                        // The nested finally blocks close the output and then the input, even when
                        // a write throws.
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Each user gets a folder such as zennoria/zennoriaDownload42.
     */
    public String getDownloadDir(long userId) {
        return getOrCreateDir(FileStorage.downloadDirName + userId);
    }

    public static void deleteDownloadFile(String filePath) {
        File file = getDownloadFile(filePath);
        if (file.exists()) {
            // The boolean result of delete is ignored.
            file.delete();
        }
    }

    public static File getDownloadFile(String filePath) {
        // The name keeps its leading "/", and File(parent, child) still resolves it inside the
        // parent. filePath must contain "/": otherwise lastIndexOf returns -1 and substring(-1)
        // throws.
        String fileName = filePath.substring(filePath.lastIndexOf("/"));
        // This resolves against the public Downloads folder, not the per-user folder from
        // getDownloadDir.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
    }
}
