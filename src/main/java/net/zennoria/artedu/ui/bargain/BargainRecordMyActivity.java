/*
 * Shows the current user's own bargain records by placing a BargainRecordMyFragment in the content
 * area of the shared bargain-record layout, under a fixed title.
 */
package net.zennoria.artedu.ui.bargain;

import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.BargainRecordMyFragment;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_bargain_record)
public class BargainRecordMyActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的砍价");
        replaceFragment(R.id.id_content, BargainRecordMyFragment.newInstance());
    }
}
