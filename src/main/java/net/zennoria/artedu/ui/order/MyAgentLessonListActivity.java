/*
 * Shows the current user's agent lessons by hosting a MyAgentLessonListFrament in the shared list
 * layout, titled from the my_agent_lessons string.
 */
package net.zennoria.artedu.ui.order;

import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MyAgentLessonListFrament;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class MyAgentLessonListActivity extends BaseTitleBarActivity {

    MyAgentLessonListFrament fragment;

    public MyAgentLessonListActivity() {
        super();
        // The fragment is built once in the constructor, before onCreate places it.
        fragment = new MyAgentLessonListFrament();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        replaceFragment(R.id.id_content, fragment);
        setTitle(getResources().getString(R.string.my_agent_lessons));
    }

}
