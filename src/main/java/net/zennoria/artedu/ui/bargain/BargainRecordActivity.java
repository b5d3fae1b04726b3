/*
 * Shows the bargain records of one live lesson in a fragment, with a title-bar button that opens
 * the create screen for the same lesson. The lesson arrives as a serializable extra. It must be
 * present, because onCreate reads its id at once.
 */
package net.zennoria.artedu.ui.bargain;

import android.os.Bundle;
import android.view.View;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.BargainRecordFragment;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_bargain_record)
public class BargainRecordActivity extends BaseTitleBarActivity {

    public LessonLiveEntity lessonLiveEntity;
    private long lessonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lessonLiveEntity = (LessonLiveEntity) intentExtras.getSerializable("lessonLiveEntity");
        lessonId = lessonLiveEntity.id;
        setTitleWithRightButton("砍价活动记录", "添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                //把参加砍价的课程直接传过去
                bundle.putSerializable("lessonLiveEntity",lessonLiveEntity);
                // The create screen reads the lesson back under the same "lessonLiveEntity" key
                // and uses it to decide between packet pricing and class selection.
                BargainRecordCreateActivity.start(activityContext,bundle);
            }
        });
        replaceFragment(R.id.id_content, BargainRecordFragment.newInstance(lessonId));
    }
}
