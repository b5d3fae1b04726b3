/*
 * Tells the user the cost of a trial-listened live lesson and offers a button that only closes the
 * screen. The price line is the "time" string from the extras. When that string is null or empty,
 * it is instead a formatted text of elapsed minutes and the lesson price.
 */
package net.zennoria.artedu.ui.live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 试听课程，去支付
 */
@ContentView(R.layout.activity_live_go_pay)
public class LessonGoPayActivity extends BaseTitleBarActivity {
    @ViewInject(R.id.tv_price)
    TextView priceText;
    @ViewInject(R.id.tv_tag)
    TextView tagText;

    public static String KEY_DATA = "key_data";
    private LessonLiveClassEntity lessonEntity;

    @Event({R.id.tv_goLearn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goLearn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lessonEntity = (LessonLiveClassEntity) intentExtras.get(KEY_DATA);
        String balanceText = (String) intentExtras.get("time");
        setTitle(lessonEntity.title);

        long spendTime;
        // A positive end time gives the full live length; otherwise the time since the start is
        // used. Integer division by 60000 truncates to whole minutes: begin 0 and end 5,400,000 ms
        // give 90, while 119,999 ms gives 1.
        if (lessonEntity.liveEndTime > 0) {
            spendTime = (lessonEntity.liveEndTime - lessonEntity.liveBeginTime) / 60000;
        } else {
            spendTime = (System.currentTimeMillis() - lessonEntity.liveBeginTime) / 60000;
        }
        String timeText = getResources().getString(R.string.try_lesson_price, spendTime, lessonEntity.price);

        // The tag shows only when isReleaseVod is exactly 1.
        if (lessonEntity.isReleaseVod == 1) {
            tagText.setVisibility(View.VISIBLE);
        } else {
            tagText.setVisibility(View.GONE);
        }
        if (balanceText != null && balanceText.length() > 0) {

            priceText.setText(balanceText);
        } else {
            priceText.setText(timeText);
        }
    }
}
