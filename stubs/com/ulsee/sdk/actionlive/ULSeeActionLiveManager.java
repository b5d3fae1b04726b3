// Stand-in for the ULSee action-liveness engine: its licence check always refuses, so it never runs.
package com.ulsee.sdk.actionlive;

import android.content.Context;

public class ULSeeActionLiveManager {
    public ULSeeActionLiveManager(Context context) {
    }

    /** Licence check with key and secret; this stand-in always refuses. */
    public boolean a(String key, String secret) {
        return false;
    }
}
