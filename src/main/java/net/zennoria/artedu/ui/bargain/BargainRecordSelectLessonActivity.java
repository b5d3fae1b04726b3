/*
 * Lets the user choose one class of a lesson and returns it to the caller. onCreate reads a
 * LessonLiveEntity from the extras and initViews lists its classList, or shows a no-data message
 * when the list is empty. returnSelectedClass puts the flagged class in the result and closes the
 * screen. start launches it for a result, so the caller gets the class back in onActivityResult.
 */
package net.zennoria.artedu.ui.bargain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.BargainSelectLessonAdapter;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择课节页面
 */
@ContentView(R.layout.activity_bargain_record_select_lesson)
public class BargainRecordSelectLessonActivity extends BaseTitleBarActivity {
    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.ly_no_data)
    LinearLayout noDataLayout;
    @ViewInject(R.id.iv_no_data_image)
    ImageView noDataImage;
    @ViewInject(R.id.tv_no_data_msg)
    TextView noDataText;
    private BargainSelectLessonAdapter lessonClassAdapter;
    private LessonLiveEntity lessonEntity;

    private void initViews() {
        lessonClassAdapter = new BargainSelectLessonAdapter(this);
        // classList must not be null here; its size is checked just below.
        lessonClassAdapter.setItems(lessonEntity.classList);
        listView.setAdapter(lessonClassAdapter);
        listView.setFooterDividersEnabled(false);
        // An empty class list shows the no-data block with its own message and icon instead of the
        // list.
        if (lessonEntity.classList.size() < 1) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText("没有匹配课节");
            noDataImage.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_bargain_record_no_lesson));
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * context is cast to BaseActivity, so passing any other Context throws ClassCastException.
     */
    public static void start(Context context, Bundle intentData, int requestCode) {
        BaseActivity.startActivityForResultIfNetworkAvailable(true, (BaseActivity) context, intentData, BargainRecordSelectLessonActivity.class, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lessonEntity = (LessonLiveEntity) intentExtras.getSerializable("lessonLiveEntity");
        setTitle("设置课节");
        initViews();
    }

    /**
     * Scans every adapter item for the isTrue flag, which marks the chosen class. Each flagged
     * item overwrites the result, so the last one wins. If none is flagged, setResult is never
     * called and the caller gets RESULT_CANCELED.
     */
    public void returnSelectedClass() {
        for (int i = 0; i < lessonClassAdapter.getItems().size(); i++) {
            LessonLiveClassEntity lessonLiveClassEntity = (LessonLiveClassEntity) lessonClassAdapter.getItems().get(i);
            if (lessonLiveClassEntity.isTrue) {
                Intent intent = new Intent();
                // The caller reads the chosen class under "lessonLiveClassEntity" together with
                // result code 500.
                intent.putExtra("lessonLiveClassEntity", lessonLiveClassEntity);
                setResult(500, intent);
            } else {
                lessonLiveClassEntity.isTrue = false;
            }
        }
        finish();
    }
}
