/*
 * Copies one file on its own thread and reports progress through an optional CopyListener. Callers
 * set sourcePath, targetPath and the listener before start(). run resets the byte counters, copies
 * in 5000-byte chunks and then calls onFinished. Both callbacks run on the copy thread.
 */
package net.zennoria.artedu.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileCopyThread extends Thread {
    public String sourcePath;
    public String targetPath;
    private boolean cancelled = false;
    private long totalBytes;
    public void setListener(CopyListener listener) {
        this.listener = listener;
    }
    private long copiedBytes;

    public interface CopyListener {
        void onProgress(long totalBytes, long copiedBytes);
        void onFinished();
    }

    private CopyListener listener;

    private void copyFile(String oldPath, String newPath) {
        try {
             //文件存在时
             File selectFile = new File(oldPath);
             if (selectFile.exists()) {
                 // totalBytes is the source length when the copy starts, so onProgress gets a
                 // fixed total and a growing copied count.
                 totalBytes = selectFile.length();
                 InputStream inStream = new FileInputStream(oldPath);
                 FileOutputStream fs = null;
                 try {
                 fs = new FileOutputStream(newPath);
                 byte[] buffer = new byte[5000];
                 int byteSum = 0;
                 int byteSize;
                 // The loop ends at end of file, or once cancelled is true; cancelled is checked
                 // once per chunk.
                 while (!cancelled) {
                     //从in.read(buffer)读数据，写入out.write(buffer,0,byteSize)
                     if ((byteSize = inStream.read(buffer)) == -1) {
                         break;
                     }
                     byteSum += byteSize;
                     fs.write(buffer, 0, byteSize);
                     copiedBytes = byteSum;
                     if (listener != null) {
                         listener.onProgress(totalBytes, copiedBytes);
                     }
                     // A 1 ms pause after each chunk slows the copy down.
                     Thread.sleep(1);
                 }
                 } finally {
                     // Both streams are closed, also when the copy fails part-way.
                     try {
                         if (fs != null) {
                             fs.close();
                         }
                     } finally {
                         inStream.close();
                     }
                 }
             }
         } catch (Exception e) {
             System.out.println("复制单个文件操作出错");
             e.printStackTrace();
         }
     }

     @Override
     public void run() {
         copiedBytes = 0;
         totalBytes = 0;
         copyFile(sourcePath, targetPath);
         // onFinished is called after every attempt, including when the source is missing or an
         // exception was printed. It therefore does not mean the copy succeeded.
         if (listener != null) {
            listener.onFinished();
         }
     }
}
