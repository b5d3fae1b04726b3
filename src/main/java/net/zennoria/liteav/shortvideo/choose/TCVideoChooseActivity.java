/*
 * Builds its screen in code: an action label on top, then a list of every local video, loaded in
 * one go from LocalVideoLoader. Both the action label and a picked video end with RESULT_OK and
 * finish; the caller tells them apart by the boolean extras. The list and the videos field share
 * positions, so an item's position indexes straight into videos.
 */
package net.zennoria.liteav.shortvideo.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the device's videos; picking one returns path, duration and is_please_choose false.
 * Without the is_big_5_m extra only videos up to five minutes can be picked. "拍摄" returns
 * is_please_choose true so the caller records instead; with isPCQR, "电脑上传" returns
 * video_upload_pc with the caller's lessonId and classId.
 */
public class TCVideoChooseActivity extends Activity {
    /**
     * Five minutes in milliseconds, compared with VideoInfo.duration.
     */
    private static final long MAX_DURATION = 300000;
    private List<LocalVideoLoader.VideoInfo> videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean pcUpload = getIntent().getBooleanExtra("isPCQR", false);
        final boolean anyLength = getIntent().getBooleanExtra("is_big_5_m", false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(button(pcUpload ? "电脑上传" : "拍摄", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Copying every incoming extra is what carries lessonId, classId and any other
                // caller values back in the result.
                if (getIntent().getExtras() != null) data.putExtras(getIntent().getExtras());
                // Only one of the two flags is set; the other is left out of the result.
                data.putExtra(pcUpload ? "video_upload_pc" : "is_please_choose", true);
                setResult(RESULT_OK, data);
                finish();
            }
        }));
        // Integer.MAX_VALUE as count loads every video at once, on the main thread.
        videos = LocalVideoLoader.getInstance(this).getVideoList(0, Integer.MAX_VALUE);
        List<String> names = new ArrayList<>();
        for (LocalVideoLoader.VideoInfo v : videos) {
            // The duration becomes whole seconds, then minutes and seconds: 125500 ms gives 125 s,
            // shown as 02:05. Minutes have no cap, so a 75-minute video shows 75:00.
            long s = v.duration / 1000;
            names.add(String.format(Locale.CHINA, "%s  %02d:%02d", v.name, s / 60, s % 60));
        }
        // With no videos, a label without a click action sits above the empty list.
        if (names.isEmpty()) {
            root.addView(button("没有找到本地视频", null));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalVideoLoader.VideoInfo v = videos.get(position);
                // The check is strictly greater-than, so a video of exactly 300000 ms can still be
                // picked.
                if (!anyLength && v.duration > MAX_DURATION) {
                    Toast.makeText(TCVideoChooseActivity.this, "视频长度不能超过五分钟", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("path", v.path);
                // The duration is sent as an int extra, so the caller must read it with
                // getIntExtra.
                data.putExtra("duration", (int) v.duration);
                data.putExtra("is_please_choose", false);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Width MATCH_PARENT and height 0 with weight 1, so the list takes all the height left
        // below the labels.
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(30, 30, 30, 30);
        view.setOnClickListener(listener);
        return view;
    }
}
