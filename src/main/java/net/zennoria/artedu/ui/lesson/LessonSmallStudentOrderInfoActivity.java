/*
 * Hosts a LessonSmallStudentOrderFragment, built with argument 0, in the id_content container of
 * the shared list layout, under the booked-private-lessons title.
 */
package net.zennoria.artedu.ui.lesson;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.LessonSmallStudentOrderFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(value = R.layout.activity_base_list)
public class LessonSmallStudentOrderInfoActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment owns loading and display. 0 is only forwarded to its factory, so its
        // meaning lies in that fragment.
        replaceFragment(R.id.id_content, LessonSmallStudentOrderFragment.newInstance(0));
        setTitle("已约私教");
    }

    public static void start(Context context, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, LessonSmallStudentOrderInfoActivity.class);
    }
}
