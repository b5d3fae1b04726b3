/*
 * Shows a new ShortVideoMyFragment in the shared list layout's content container, titled from the
 * my_short_video string.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ShortVideoMyFragment;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class ShortVideoMyActivity extends BaseTitleBarActivity {
    ShortVideoMyFragment myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myFragment=new ShortVideoMyFragment();
        replaceFragment(R.id.id_content,myFragment);
        setTitle(getResources().getString(R.string.my_short_video));
    }
}
