/*
 * Shows a long toast whenever the home key is pressed or held while this screen is in the
 * foreground. onCreate builds the HomeKeyMonitor and its listener once. onResume registers the
 * monitor and onPause unregisters it, so the two calls alternate and neither runs twice in a row.
 */
package net.zennoria.artedu.test;

import android.os.Bundle;
import android.widget.Toast;

import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_test)
public class TestActivity extends BaseActivity {
    private HomeKeyMonitor homeKeyMonitor = null;

    private void showToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    private void initHomeKeyMonitor() {
        // Must run in onCreate, before onResume calls register on this field.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setHomeKeyListener(new HomeKeyMonitor.HomeKeyListener() {
            @Override
            public void onLongPress() {
                showToast("长按Home按键！");
            }

            @Override
            public void onHomePressed() {
                showToast("按下Home按键！");
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHomeKeyMonitor();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered while in the foreground: onPause removes it again.
        homeKeyMonitor.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        homeKeyMonitor.unregister();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
