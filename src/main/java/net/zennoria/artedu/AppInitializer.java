/*
 * Records the wall-clock launch time, in milliseconds, into ArtEduApplication.launchTime.
 */
package net.zennoria.artedu;

import android.app.Application;

/**
 * Start-up state of the process that the Application does not set itself.
 */
public class AppInitializer {

    public static void init(Application application) {
        ArtEduApplication.launchTime = System.currentTimeMillis();
    }
}
