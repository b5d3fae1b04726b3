// Stand-in for zbar's Symbol: one code found in a frame.
package cn.bertsir.zbar.Qr;

public class Symbol {
    public static final int QRCODE = 64;
    public static int scanType;
    private final int type;
    private final String data;

    Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
