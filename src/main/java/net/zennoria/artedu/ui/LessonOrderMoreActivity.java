/*
 * Shows a LessonOrderMoreFragment built from the serialized "bean" extra, placed in id_content and
 * titled with the "title" extra.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.LessonOrderMoreFragment;
import net.zennoria.artedu.model.response.WithdrawDepositHistoryResponse2;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class LessonOrderMoreActivity extends BaseTitleBarActivity {
    LessonOrderMoreFragment orderFragment;
    /**
     * The caller's bundle should carry the "bean" and "title" extras that onCreate reads.
     */
    public static void start(Context context, Bundle bundle) {
        startActivityIfNetworkAvailable(true, context, bundle, LessonOrderMoreActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WithdrawDepositHistoryResponse2 bean = (WithdrawDepositHistoryResponse2) intentExtras.getSerializable("bean");
        String name = intentExtras.getString("title");
        orderFragment = LessonOrderMoreFragment.newInstance(bean);
        replaceFragment(R.id.id_content,orderFragment);
        setTitle(name);
    }
}
