/*
 * Opens a second-level agent lesson list: the lesson id and the title both come from the launch
 * extras, and the fragment is built for that lesson id.
 */
package net.zennoria.artedu.ui.order;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MyAgentLessonSecondFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class MyAgentLessonListSecondActivity extends BaseTitleBarActivity {

    public static void start(Context context, Bundle intent) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, intent, MyAgentLessonListSecondActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long lessonId = intentExtras.getLong("lessonId");
        // The title is shown as passed, so callers supply it under the title key alongside
        // lessonId.
        String title = intentExtras.getString("title");
        replaceFragment(R.id.id_content, MyAgentLessonSecondFragment.createWithLessonId(lessonId));
        setTitle(title);
    }

}
