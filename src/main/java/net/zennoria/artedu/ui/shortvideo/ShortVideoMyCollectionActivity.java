/*
 * Shows the user's collected short videos: a ShortVideoMyCollectionFragment from newInstance fills
 * the shared list layout's content container under the title "我的收藏".
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ShortVideoMyCollectionFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class ShortVideoMyCollectionActivity extends BaseTitleBarActivity {
    private ShortVideoMyCollectionFragment collectionFragment;

    /**
     * The caller's bundle is passed on as it is; onCreate reads none of its values.
     */
    public static void start(Context activity, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(true, activity, bundle, ShortVideoMyCollectionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectionFragment = (ShortVideoMyCollectionFragment) ShortVideoMyCollectionFragment.newInstance();
        replaceFragment(R.id.id_content, collectionFragment);
        setTitle("我的收藏");
    }
}
