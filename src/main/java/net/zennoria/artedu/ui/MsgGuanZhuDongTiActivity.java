/*
 * Hosts a single MsgFragment built with TYPE_SUBSCRIBE under a fixed title. The fragment is placed
 * in the content container of the shared list layout.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MsgFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class MsgGuanZhuDongTiActivity extends BaseTitleBarActivity {

    private MsgFragment msgFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = intentExtras.getInt("type");
        setTitle("关注");
        msgFragment = (MsgFragment) MsgFragment.newInstance(MsgFragment.TYPE_SUBSCRIBE);
        replaceFragment(R.id.id_content, msgFragment);
    }
}
