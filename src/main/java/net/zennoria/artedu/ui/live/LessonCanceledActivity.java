/*
 * Shows a lesson's title under the fixed screen title from cancel_pay_title.
 */
package net.zennoria.artedu.ui.live;

import android.os.Bundle;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_live_order_pay_cancel)
public class LessonCanceledActivity extends BaseTitleBarActivity {
    @ViewInject(R.id.tv_title)
    TextView titleText;

    public static String KEY_DATA = "key_data";


    private LessonLiveClassEntity lessonEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put the lesson in the extras under KEY_DATA; if the lookup returns null,
        // reading the title below throws a NullPointerException.
        lessonEntity = (LessonLiveClassEntity) intentExtras.get(KEY_DATA);

        setTitle(getString(R.string.cancel_pay_title));

        titleText.setText(lessonEntity.title);
    }
}
