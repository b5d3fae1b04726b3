/*
 * Hosts an agent lesson detail fragment built from the "orderNum" and "validDayCount" extras, with
 * the "title" extra as the screen title. An absent validDayCount arrives as 0.
 */
package net.zennoria.artedu.ui.order;

import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MyAgentLessonDetailFragment;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class MyAgentLessonDetailActivity extends BaseTitleBarActivity {
    MyAgentLessonDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String orderNum = intentExtras.getString("orderNum");
        String status = intentExtras.getString("title");

        detailFragment = MyAgentLessonDetailFragment.newInstance(orderNum, intentExtras.getInt("validDayCount"));
        replaceFragment(R.id.id_content, detailFragment);

        setTitle(status);
    }
}
