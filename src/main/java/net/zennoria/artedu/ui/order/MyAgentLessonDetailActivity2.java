/*
 * Shows one agent lesson's distribution detail by placing a MyAgentLessonDetailFragment2 built
 * from the incoming lessonId into the shared list layout, and turns the title bar's right image
 * into an add button. Tapping that button opens MyAgentLessonEditActivity with the same lessonId,
 * so the detail and edit screens work on one lesson.
 */
package net.zennoria.artedu.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MyAgentLessonDetailFragment2;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_list)
public class MyAgentLessonDetailActivity2 extends BaseTitleBarActivity {

    private Fragment fragment;

    @ViewInject(R.id.iv_right)
    ImageView rightImage;
    private long lessonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the fragment and the click listener are built, since both use this value.
        lessonId = intentExtras.getLong("lessonId");

        fragment = MyAgentLessonDetailFragment2.newInstance(lessonId);


        replaceFragment(R.id.id_content, fragment);
        setTitle("分销");
        rightImage.setImageDrawable(getResources().getDrawable(
                R.drawable.icon_add_lesson));
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("lessonId", lessonId);
                MyAgentLessonEditActivity.start(activityContext, bundle);
            }
        });
    }

}
