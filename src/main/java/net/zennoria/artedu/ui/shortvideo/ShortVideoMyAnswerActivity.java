/*
 * Shows a new ShortVideoMyAnswerFragment in the shared list layout's content container, titled
 * from the my_short_video_reply string.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ShortVideoMyAnswerFragment;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class ShortVideoMyAnswerActivity extends BaseTitleBarActivity {
    ShortVideoMyAnswerFragment answerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answerFragment=new ShortVideoMyAnswerFragment();
        replaceFragment(R.id.id_content,answerFragment);
        setTitle(getResources().getString(R.string.my_short_video_reply));
    }
}
