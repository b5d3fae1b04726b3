/*
 * Hosts BargainRecordProgressFragment for one bargain rule. onCreate reads the rule id from the
 * extras as a long and hands it to the fragment placed in id_content.
 */
package net.zennoria.artedu.ui.bargain;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.BargainRecordProgressFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 砍价进度页面
 */
@ContentView(R.layout.activity_bargain_record)
public class BargainRecordProgressActivity extends BaseTitleBarActivity {

    public static void start(Context context, Bundle intentData) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, intentData, BargainRecordProgressActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("砍价进度");
        // Bundle.getLong returns 0 when "ruleId" is absent, so callers must supply it.
        replaceFragment(R.id.id_content, BargainRecordProgressFragment.newInstance(intentExtras.getLong("ruleId")));
    }

}
