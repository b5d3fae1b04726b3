// Stand-in for the Tencent AuthSDK's result callback to the host.
package com.tencent.authsdk.callback;

import android.content.Intent;

public interface IdentityCallback {
    void onIdentityResult(Intent data);
}
