// Stand-in for zbar's ImageScanner: decodes the frame's luminance plane with ZXing core (QR codes).
package cn.bertsir.zbar.Qr;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private boolean qrEnabled = true;
    private final List<Symbol> results = new ArrayList<>();

    /** config 0 enables (value 1) or disables (value 0) a symbol type; type 0 means every type. */
    public void setConfig(int symbol, int config, int value) {
        // Only the enable setting for QR or for every type is applied here; zbar also applies its
        // other settings and decodes its other symbol types.
        if (config == 0 && (symbol == 0 || symbol == Symbol.QRCODE)) qrEnabled = value != 0;
    }

    /** Returns the number of codes found. */
    public int scanImage(Image image) {
        results.clear();
        if (!qrEnabled || image.data == null || image.data.length < image.width * image.height) return 0;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height, 0, 0, image.width, image.height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // At most one QR code per frame is found here, whereas zbar reports every symbol in
            // the image.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            results.add(new Symbol(Symbol.QRCODE, result.getText()));
        } catch (ReaderException e) {
            return 0;
        }
        return results.size();
    }

    public List<Symbol> getResults() {
        return results;
    }
}
