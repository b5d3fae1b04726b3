/*
 * Hosts the list of private-message conversations: it sets the title and leaves the list itself to
 * a LessonIMUserFragment placed in id_content.
 */
package net.zennoria.artedu.ui.lesson;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.LessonIMUserFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 私信会话列表
 */
@ContentView(R.layout.activity_base_list)
public class LessonIMUserActivity extends BaseTitleBarActivity {

    /**
     * Goes through startActivityIfNetworkAvailable with the caller's bundle as the extras.
     */
    public static void start(Context context, Bundle data) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, data, LessonIMUserActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("私信");
        replaceFragment(R.id.id_content, new LessonIMUserFragment());
    }
}
