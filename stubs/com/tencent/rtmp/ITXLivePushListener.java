// Stand-in for LiteAV's pusher listener.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);
    void onNetStatus(Bundle status);
}
