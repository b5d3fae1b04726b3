/*
 * Blacklist screen: it sets the title and hands the whole list to a UserBlackFragment placed in
 * id_content.
 */
package net.zennoria.artedu.ui.user;

import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.UserBlackFragment;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class UserBlackListActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("黑名单");
        replaceFragment(R.id.id_content, new UserBlackFragment());
    }
}
