/*
 * Hosts BargainRecordMyListFragment for one bargain event. onCreate reads the event from the
 * extras under "lessonSalesBargainEvent", which is the key the detail screen's look-all click
 * writes, then sets the title and places the fragment into the id_content container.
 */
package net.zennoria.artedu.ui.bargain;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.BargainRecordMyListFragment;
import net.zennoria.artedu.model.response.LessonSalesBargainEvent;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 我发起的砍价的帮砍记录列表页面
 */
@ContentView(R.layout.activity_bargain_record)
public class BargainRecordMyListActivity extends BaseTitleBarActivity {
    private LessonSalesBargainEvent bargainEvent;

    public static void start(Context context, Bundle intentData) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, intentData, BargainRecordMyListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bargainEvent = (LessonSalesBargainEvent) intentExtras.getSerializable("lessonSalesBargainEvent");
        setTitle("砍价帮");
        // The event is handed to the fragment, which holds the list itself.
        replaceFragment(R.id.id_content, BargainRecordMyListFragment.newInstance(bargainEvent));
    }
}
