/*
 * Search entry screen that holds the keyword box and routes to the result screens. The IME search
 * key and the start icon open SearchResultActivity with search type 0, but only when the trimmed
 * text is non-empty. Each category button opens SearchListActivity for one type (1 user, 2 lesson,
 * 3 dynamic, 4 topic). The lessonType taken from the extras is passed on to every result screen.
 */
package net.zennoria.artedu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.zennoria.artedu.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.search_edit_key)
    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for every later launch, and 0 if the extra is missing.
        lessonType = intentExtras.getLong("KEY_SEARCH_LESSON_TYPE");
        String searchKey = intentExtras.getString("KEY_SEARCH_CONTENT");
        searchEdit.setText(searchKey);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the search action; other editor actions return
                // false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = searchEdit.getText().toString().trim();
                    if (content != null && content.length() > 0) {
                        search(0);
                    } else {
                        Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private long lessonType;

    // 搜索类型：1 用户，2 课程，3 动态，4 专题
    @Event({R.id.search_type_teacher, R.id.search_type_lesson, R.id.search_short_video,
            R.id.search_type_topic, R.id.search_back, R.id.search_img_start})
    private void onClick(View v) {
        // The category buttons forward the trimmed text as it is, even when it is empty; only the
        // start icon checks for empty input.
        String key = null;
        switch (v.getId()) {
            case R.id.search_type_teacher:
                key = searchEdit.getText().toString().trim();
                SearchListActivity.start(this, lessonType, key, 1);
                break;
            case R.id.search_type_lesson:
                key = searchEdit.getText().toString().trim();
                SearchListActivity.start(this, lessonType, key, 2);
                break;
            case R.id.search_short_video:
                key = searchEdit.getText().toString().trim();
                SearchListActivity.start(this, lessonType, key, 3);
                break;
            case R.id.search_type_topic:
                key = searchEdit.getText().toString().trim();
                SearchListActivity.start(this, lessonType, key, 4);
                break;
            case R.id.search_back:
                finish();
                break;
            case R.id.search_img_start:
                String str = searchEdit.getText().toString().trim();
                if(str != null && str.length() > 0) {
                    search(0);
                }else{
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void search(int searchType) {
        String key;
        // The text is read untrimmed here, so surrounding spaces reach the result screen even
        // though the emptiness check used the trimmed text.
        key = searchEdit.getText().toString();
        SearchResultActivity.start(this, lessonType, key, searchType);
    }

    /**
     * lessonType must not be null, because putLong unboxes it.
     */
    public static void start(Activity context, Long lessonType, String content) {
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_SEARCH_LESSON_TYPE", lessonType);
        bundle.putString("KEY_SEARCH_CONTENT", content);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
