/*
 * Hosts one fragment chosen by the "lessonType" extra. A value of 0 gives
 * LessonLiveBoutiqueFragment and any other value gives LessonLiveNewsFragment. Both are built from
 * the "LessonLiveType" extra, placed in id_content and titled with the "title" extra.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.LessonLiveBoutiqueFragment;
import net.zennoria.artedu.fragment.LessonLiveNewsFragment;
import net.zennoria.artedu.model.response.LessonLiveType;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class LessonLiveEnityMatchActivity extends BaseTitleBarActivity {

    private Fragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LessonLiveType bean = (LessonLiveType) intentExtras.getSerializable("LessonLiveType");
        String name = intentExtras.getString("title");
        int lessonType = intentExtras.getInt("lessonType");

        if(lessonType == 0){
            contentFragment = LessonLiveBoutiqueFragment.newInstance(bean);
        }else{
            contentFragment = LessonLiveNewsFragment.newInstance(bean);
        }
        replaceFragment(R.id.id_content,contentFragment);
        setTitle(name);
    }
}
