// Stand-in for the Tencent AuthSDK's service.EventReporter, the same reporting as core.ReportManager.
package com.tencent.authsdk.service;

import android.content.Context;

import com.tencent.authsdk.core.ReportManager;

public class EventReporter {
    public static ReportManager getInstance(Context context) {
        return ReportManager.getInstance(context);
    }
}
