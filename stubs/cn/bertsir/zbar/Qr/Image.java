// Stand-in for zbar's Image: one camera frame handed to the scanner.
package cn.bertsir.zbar.Qr;

public class Image {
    final int width, height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
