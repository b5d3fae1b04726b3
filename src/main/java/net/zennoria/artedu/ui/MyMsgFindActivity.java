/*
 * Shows a MyMsgFindFragment in the shared list layout under a fixed title. The screen is opened
 * through a static start helper that goes through the base class launcher.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MyMsgFindFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class MyMsgFindActivity extends BaseTitleBarActivity {

    public static void start(Context context, Bundle data) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, data,
                MyMsgFindActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order number given to the fragment is a constant here and is not read from the
        // launch bundle.
        replaceFragment(R.id.id_content,
                MyMsgFindFragment.createWithOrderNum(""));
        setTitle("消息");
    }
}
