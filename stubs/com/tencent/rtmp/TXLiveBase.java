// Stand-in for LiteAV's live licence holder: the licence is taken but never verifies (no key here).
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    public static TXLiveBase getInstance() { return INSTANCE; }
    /**
     * All arguments are ignored; nothing is stored.
     */
    public void setLicence(Context context, String url, String key) {}
}
