/*
 * Shows a lesson's title and a time label for its advance time, built from the lesson entity
 * passed in the launch bundle. start packs the entity under KEY_DATA, and onCreate reads it back
 * before filling the two text views.
 */
package net.zennoria.artedu.ui.live;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Date;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.DateUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_live_advance)
public class LessonAdvanceActivity extends BaseTitleBarActivity {
    public static String KEY_DATA = "key_data";
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.tv_time)
    TextView timeText;

    private LessonLiveClassEntity lessonEntity;

    /**
     * Puts the entity in a bundle under KEY_DATA and hands it to
     * BaseActivity.startActivityIfNetworkAvailable with true; onCreate reads the same key back.
     */
    public static void start(Context context, LessonLiveClassEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, entity);
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, LessonAdvanceActivity.class);
    }

    private void showLessonInfo() {
        titleText.setText(lessonEntity.title);

        // advanceTime is taken as epoch milliseconds; DateUtils.formatTimeSpan gets this date
        // first and the current time second, and its text is shown as is.
        Date endDate = new Date(lessonEntity.advanceTime);
        String timeLabel = DateUtils.formatTimeSpan(endDate, new Date());
        timeText.setText(timeLabel);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.advance_lesson));

        lessonEntity = (LessonLiveClassEntity) intentExtras.get(KEY_DATA);

        showLessonInfo();
    }
}
