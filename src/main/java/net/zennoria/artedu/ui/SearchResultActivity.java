/*
 * Runs a keyword search against the "/search" endpoint and shows the mixed result list in one
 * ShortVideoListAdapter. The key is taken from the intent on first launch and from the edit box on
 * every later search, which starts from onCreate, the search icon, the keyboard search action or
 * the retry view. showResults flattens the response into one list of section titles, items and
 * "more" rows. Row callbacks come back through ItemActionListener and open detail screens, or
 * SearchListActivity for a full list of one kind. The content field is shared: search() rewrites
 * it, and showResults and onPageSelected read it.
 */
package net.zennoria.artedu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoListAdapter;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.model.response.RecommendLessonTitle;
import net.zennoria.artedu.model.response.SearchListResult;
import net.zennoria.artedu.model.response.SearchMoreData;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity implements ShortVideoListAdapter.ItemActionListener {

    /**
     * Holds the key used by the latest search, so keyword highlighting and the full-list screen
     * match what was sent.
     */
    public String content;

    /**
     * Only forwarded to SearchListActivity; no search request here uses it.
     */
    private long lessonType;

    /**
     * 0 when the launcher gave no type; only values 1 to 4 add paging parameters to the request.
     */
    private int searchType;

    @ViewInject(R.id.search_list)
    private ListView searchList;

    @ViewInject(R.id.loading_progress)
    private View loadingProgress;

    @ViewInject(R.id.net_error)
    private View netErrorView;

    @ViewInject(R.id.empty)
    private View emptyView;

    @ViewInject(R.id.search_result_edit_key)
    private EditText keyEdit;

    private ShortVideoListAdapter adapter;

    private void search() {
        // Read from the edit box each time, so a changed key replaces the one from the intent.
        content = keyEdit.getText().toString();

        Map<String, Object> params = new HashMap<>();
        params.put("key", content);

        // For example, searchType 2 sends key, type 2, pageNum 1 and count 10, while searchType 0
        // sends only the key.
        if(searchType==1
                ||searchType==2||searchType==3||searchType==4){
            params.put("type", searchType);
            params.put("pageNum", 1);
            params.put("count", 10);
        }


        // Set before the request starts, so the status views show a pending search until a
        // callback changes them.
        DensityUtils.showFirstOnly(loadingProgress, netErrorView, emptyView);
        HttpUtils.doGet("/search", params, new IHttpCallback<SearchListResult>() {
            @Override
            public void onNetFail(int error, String msg) {
                DensityUtils.showMiddleOnly(loadingProgress, netErrorView, emptyView);
            }

            @Override
            public void onNetResult() {
                DensityUtils.hideAllThree(loadingProgress, netErrorView, emptyView);
            }

            @Override
            public void onNetSuccess(SearchListResult searchResult) {
                // Only the adapter is updated here; the status views are left to the other
                // callbacks.
                showResults(searchResult.data);
            }

        });
    }

    @Event({R.id.search_result_back, R.id.search_result_img_start})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_result_img_start:
                search();
                break;
            case R.id.search_result_back:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonType = intentExtras.getLong("KEY_SEARCH_LESSON_TYPE");
        content = intentExtras.getString("KEY_SEARCH_CONTENT");
        searchType = intentExtras.getInt("KEY_SEARCH_TYPE");
        // With no key passed in, the box stays empty and gets a hint: searchType 1 gets the
        // teacher hint and every other type gets the lesson hint.
        if(content==null){
            if(searchType==1){
                keyEdit.setHint(R.string.cate_search_hint_teacher);
            }else{
                keyEdit.setHint(R.string.cate_search_hint_lesson);
            }

        }else{
            keyEdit.setText(content);
        }

        // The adapter is attached before the first search so that showResults always finds it set.
        DensityUtils.setEmptyViewVisible(searchList, emptyView);
        adapter = new ShortVideoListAdapter(this);
        adapter.setItemActionListener(this);
        searchList.setAdapter(adapter);

        // Runs at once, so with no key passed in the first request sends whatever the box holds,
        // here an empty key.
        search();

        keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true marks the action as handled.
                    return true;
                }

                return false;
            }
        });
    }

    @Event(R.id.retry)
    private void onRetryClick(View v) {
        search();
    }

    @Override
    public void onLikeClick(long teacherId) {
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_TEACHER_ID", teacherId);
        TeacherHomeActivity2.start(activityContext, bundle);
    }

    public static void start(Activity activity, Long type, String key,int searchType) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_SEARCH_LESSON_TYPE", type);
        bundle.putString("KEY_SEARCH_CONTENT", key);
        bundle.putInt("KEY_SEARCH_TYPE", searchType);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Each non-empty section adds a title row, its items, then a SearchMoreData row whose type
     * names the section. The order is users (1), dynamics (3), lessons (2) and topics (4). Null or
     * empty sections add nothing, so an empty response gives an empty list.
     */
    private void showResults(SearchListResult.SearchListData data) {
        List<Object> list = new ArrayList<>();

        //user
        if (data.teacherList != null && data.teacherList.size() > 0) {

            RecommendLessonTitle title = new RecommendLessonTitle();
            title.name = "用户";
            list.add(title);

            for (int i = 0; i < data.teacherList.size(); i++) {
                UserAccount item = data.teacherList.get(i);
                list.add(item);
            }

            //添加更多
            SearchMoreData searchMoreData = new SearchMoreData();
            searchMoreData.type = 1;
            list.add(searchMoreData);
        }

        //video
        if (data.shortVideoList != null && data.shortVideoList.size() > 0) {

            RecommendLessonTitle title = new RecommendLessonTitle();
            title.name = "动态";
            list.add(title);

            for (int i = 0; i < data.shortVideoList.size(); i++) {
                ShortVideoEntity item = data.shortVideoList.get(i);
                list.add(item);
            }

            //添加更多
            SearchMoreData searchMoreData = new SearchMoreData();
            searchMoreData.type = 3;
            list.add(searchMoreData);
        }


        //课程
        if (data.lessonList != null && data.lessonList.size() > 0) {


            RecommendLessonTitle title = new RecommendLessonTitle();
            title.name = "课程";
            list.add(title);

            list.addAll(data.lessonList);

            //添加更多
            SearchMoreData searchMoreData = new SearchMoreData();
            searchMoreData.type = 2;
            list.add(searchMoreData);
        }


        //专题
        if (data.talkList != null && data.talkList.size() > 0) {


            RecommendLessonTitle title = new RecommendLessonTitle();
            title.name = "专题";
            list.add(title);

            list.addAll(data.talkList);

            //添加更多
            SearchMoreData searchMoreData = new SearchMoreData();
            searchMoreData.type = 4;
            list.add(searchMoreData);
        }


        adapter.setKeyword(content);
        // The raw cast lets the mixed Object list reach setItems.
        adapter.setItems((List) list);
    }

    @Override
    public void onVideoClick(long teacherId) {
        LessonHomeDetailActivity.launch(this, teacherId);
    }

    @Override
    public void onVideoSelected(ShortVideoEntity item) {
        // contentType 0 opens the video player and any other value opens the image viewer.
        if (item.contentType == 0)
            ShortVideoDetailActivity2.startById(activityContext, item.id, false, null);
        else
            ImageDetailActivity.start(activityContext, item.id, false);
    }

    @Override
    public void onTalkSelected(ShortVideoTalk talk) {
        Bundle args = new Bundle();
        args.putSerializable("item", talk);
        startActivityIfNetworkAvailable(true, activityContext, args, ShortVideoTopicMoreInfoActivity2.class);
    }

    @Override
    public void onPageSelected(int type) {
        // Passes the current key, not the one from the intent, together with the section type the
        // adapter reports.
        SearchListActivity.start(this, lessonType, content, type);
    }
}
