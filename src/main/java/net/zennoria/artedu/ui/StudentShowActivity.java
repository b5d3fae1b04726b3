/*
 * Hosts a StudentShowFragment for one lesson. launch starts it through the base class's
 * network-checked start, and onCreate reads the lesson id and title from the extras, sets the
 * title and places the fragment in the content container.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.StudentShowFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_bargain_record)
public class StudentShowActivity extends BaseTitleBarActivity {

    private long lessonId;

    public static void launch(Context ctx, Bundle extras) {
        startActivityIfNetworkAvailable(true, ctx, extras, StudentShowActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lessonId = intentExtras.getLong("lessonId");

        setTitleText(intentExtras.getString("title"));

        replaceFragment(R.id.id_content, StudentShowFragment.newInstance(lessonId));
    }
}
