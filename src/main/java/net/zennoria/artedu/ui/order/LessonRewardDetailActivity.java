/*
 * Hosts a reward detail fragment built from the "orderNum" and "validDayCount" extras and titles
 * the screen with the "title" extra. start only forwards a bundle built by the caller, so the
 * caller must supply these keys.
 */
package net.zennoria.artedu.ui.order;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.LessonRewardDetailFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class LessonRewardDetailActivity extends BaseTitleBarActivity {
    LessonRewardDetailFragment detailFragment;

    public static void start(Context context, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, LessonRewardDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String orderNum = intentExtras.getString("orderNum");
        String status = intentExtras.getString("title");

        // A missing validDayCount reaches the fragment as 0, the getInt default.
        detailFragment = LessonRewardDetailFragment.newInstance(orderNum, intentExtras.getInt("validDayCount"));
        replaceFragment(R.id.id_content, detailFragment);

        setTitle(status);
    }
}
