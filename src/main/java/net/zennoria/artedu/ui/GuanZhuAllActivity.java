/*
 * Opens a titled screen that hosts GuanZhuAllFragment and passes it the message type that start
 * stored under KEY_MSG_TYPE.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.GuanZhuAllFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_zan_detail)
public class GuanZhuAllActivity extends BaseTitleBarActivity {

    private Fragment fragment;

    /**
     * Builds and starts the intent directly instead of going through
     * startActivityIfNetworkAvailable.
     */
    public final static void start(Context context,  long msgType) {
        Bundle data = new Bundle();
        data.putLong("KEY_MSG_TYPE", msgType);

        Intent startNewActivity = new Intent(context, GuanZhuAllActivity.class);
        startNewActivity.putExtras(data);
        context.startActivity(startNewActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getLong returns 0 when the key is missing; the value is then boxed to Long.
        Long msgType = intentExtras.getLong("KEY_MSG_TYPE");
        setTitle("全部动态");

        fragment = GuanZhuAllFragment.newInstance(msgType);
        replaceFragment(R.id.id_content, fragment);
    }
}
