/*
 * Shows one RecommendTeacherFragment for the lesson type passed in the extras, titled with the
 * "title" extra. The "LessonLiveType" extra must be present, since its id is read without a null
 * check.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.RecommendTeacherFragment;
import net.zennoria.artedu.model.response.LessonLiveType;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class RecommendTeacherMatchActivity extends BaseTitleBarActivity {

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LessonLiveType type = (LessonLiveType) intentExtras.getSerializable("LessonLiveType");
        String title = intentExtras.getString("title");

        fragment = RecommendTeacherFragment.newInstance(type.id);

        replaceFragment(R.id.id_content, fragment);

        setTitle(title);
    }
}
