/*
 * Shows a ShortVideoListFragment, built with newInstance(0), in the shared list layout's content
 * container under the title "精选".
 */
package net.zennoria.artedu.ui.shortvideo;

import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ShortVideoListFragment;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class ShortVideoMainActivity extends BaseTitleBarActivity {
    ShortVideoListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listFragment = (ShortVideoListFragment) ShortVideoListFragment.newInstance(0);
        replaceFragment(R.id.id_content, listFragment);
        setTitle("精选");
    }
}
