/*
 * Hosts a second-level reward list for one lesson. start forwards the caller's bundle, and
 * onCreate passes its "lessonId" and "title" extras to LessonRewardSecondFragment, using the same
 * title for the screen.
 */
package net.zennoria.artedu.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.LessonRewardSecondFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class LessonRewardListSecondActivity extends BaseTitleBarActivity {
    public static void start(Context context, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, LessonRewardListSecondActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLong yields 0 when "lessonId" is absent, and that 0 is what the fragment receives.
        long lessonId = intentExtras.getLong("lessonId");
        String title = intentExtras.getString("title");

        Fragment detailFragment = LessonRewardSecondFragment.newInstance(Long.valueOf(lessonId), title);
        replaceFragment(R.id.id_content, detailFragment);

        setTitle(title);
    }
}
