/*
 * Opens LessonHomeDetailActivity with the fixed id 1115 and finishes at once. When the activity is
 * destroyed it calls stopIM on the injected message list.
 */
package net.zennoria.artedu.test;

import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.msg.MsgLinearLayout;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_test_1)
public class Test1Activity extends BaseActivity {
    @ViewInject(R.id.msg_list)
    MsgLinearLayout msgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LessonHomeDetailActivity.launch(this, 1115L);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the finish() in onCreate; msgList was injected by the base onCreate, so it is
        // set by then.
        msgList.stopIM();
    }
}
