// Stand-in for LiteAV's UGC licence holder: the licence is taken but never verifies (no key here), so recording refuses.
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {
    private static final TXUGCBase INSTANCE = new TXUGCBase();
    public static TXUGCBase getInstance() { return INSTANCE; }
    public void setLicence(Context context, String url, String key) {}
}
