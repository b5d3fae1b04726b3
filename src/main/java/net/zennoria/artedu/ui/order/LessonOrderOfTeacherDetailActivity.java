/*
 * Hosts one of two order-detail fragments for a class, chosen by the "type" extra, with the
 * "Title" extra as the screen title.
 */
package net.zennoria.artedu.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.LessonOrderOfTeacherDetailFragment;
import net.zennoria.artedu.fragment.LessonOrderOfTeacherTaokeDetailFragment;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_zan_detail)
public class LessonOrderOfTeacherDetailActivity extends BaseTitleBarActivity {
    private int type;
    private Fragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String lessonTitle = intentExtras.getString("Title");
        type = intentExtras.getInt("type");
        setTitle(lessonTitle);
        long classId = intentExtras.getLong("classid");
        String payorderNum = intentExtras.getString("payOrderNum");
        // Type 1 gets the taoke fragment with the class id and the pay order number. Any other
        // value, including the 0 that getInt returns when the key is absent, gets the detail
        // fragment with the class id only.
        if (type == 1) {
            detailFragment = LessonOrderOfTeacherTaokeDetailFragment.newInstance(classId,
                    payorderNum);

        } else {
            detailFragment = LessonOrderOfTeacherDetailFragment.newInstance(Long.valueOf(classId));
        }
        replaceFragment(R.id.id_content, detailFragment);
    }
}
