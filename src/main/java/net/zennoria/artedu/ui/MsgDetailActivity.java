/*
 * Opens a message detail screen and picks its body fragment from the launch extras "type",
 * "themeId" and "title". Type 1 shows the lesson information fragment under a fixed title. Any
 * other type shows the detail fragment under the passed title.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MsgDetailFragment;
import net.zennoria.artedu.fragment.MsgLessonInfoFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class MsgDetailActivity extends BaseTitleBarActivity {

    private MsgDetailFragment detailFragment;
    private MsgLessonInfoFragment lessonInfoFragment;

    public static void start(Context context, Bundle data) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, data,
                MsgDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt and getLong return 0 for an absent key, so a launch with no "type" takes
        // the else branch, and a missing "themeId" passes 0 to either factory.
        int type = intentExtras.getInt("type");
        long themeId = intentExtras.getLong("themeId");
        String title = intentExtras.getString("title");
        if (type == 1) {
            setTitle("所授课程交流");
            lessonInfoFragment = (MsgLessonInfoFragment) MsgLessonInfoFragment.newInstance(themeId);
            replaceFragment(R.id.id_content, lessonInfoFragment);
        } else {
            setTitle(title);
            detailFragment = (MsgDetailFragment) MsgDetailFragment.newInstance(themeId);
            replaceFragment(R.id.id_content, detailFragment);
        }
    }
}
