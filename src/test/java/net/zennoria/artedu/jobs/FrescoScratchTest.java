package net.zennoria.artedu.jobs;
import android.graphics.Bitmap;
import net.zennoria.artedu.AppTest;
import org.junit.Test;
public class FrescoScratchTest extends AppTest {
    @Test public void t() throws Exception {
        String url = System.getProperty("artedu.backend") + "/files/avatar.png";
        net.zennoria.artedulib.img.FrescoLoadUtil.getInstance().loadImageBitmap(url, new net.zennoria.artedulib.img.FrescoBitmapCallback<Bitmap>() {
            public void onSuccess(android.net.Uri u, Bitmap r) { System.out.println("XOK " + r.getWidth()); }
            public void onCancel(android.net.Uri u) { System.out.println("XCANCEL"); }
            public void onFailure(android.net.Uri u, Throwable t) { System.out.println("XFAIL " + t); if (t != null) t.printStackTrace(System.out); }
        });
        for (int i = 0; i < 20; i++) settle();
        System.out.println("XDONE");
    }
}
