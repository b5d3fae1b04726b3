/*
 * Tracks how many activities are between onStart and onStop. It counts only once registered with
 * the Application as lifecycle callbacks, and the other callbacks are left empty.
 */
package net.zennoria.artedu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities, so the app knows whether it is in the foreground.
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    private int activityCounter;

    public int getActivityCounter() {
        return activityCounter;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When switching from one activity to another, the new one starts before the old one
        // stops, so the count goes 1, 2, 1 and never touches 0 in between.
        activityCounter++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCounter--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
