// Stand-in for the Tencent AuthSDK's base activity: title, back button and the context field.
package com.tencent.authsdk.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public class ActivityContext extends Activity {
    protected Context context = this;

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void showBackButton(boolean show) {
        ActionBar bar = getActionBar();
        if (bar != null) bar.setDisplayHomeAsUpEnabled(show);
    }

    /** True while the page is closing, when no more input is taken. */
    public boolean isBusy() {
        return isFinishing();
    }

    /** The result went to the host: the page closes. */
    public void onResultSent() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
