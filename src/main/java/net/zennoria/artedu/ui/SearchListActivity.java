/*
 * Paged search results for one category, shown in a list that can mix users, dynamics, lessons and
 * topics. loadResults reads the current keyword and sends it to /search with type and page
 * parameters. It hands the response to showResults, which rebuilds the list with section headers
 * on page 1 and appends on later pages. pageNum is the state the two share: showResults advances
 * it after each full page of 10, and the search triggers reset it to 1. LoadMoreAdapter wraps the
 * list adapter and calls loadResults again when more rows are wanted, while the item callbacks
 * open the matching detail screens.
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

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoListAdapter;
import net.zennoria.artedu.adapter.LoadMoreAdapter;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.model.response.RecommendLessonTitle;
import net.zennoria.artedu.model.response.SearchListResult;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseData;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_result)
public class SearchListActivity extends BaseActivity implements ShortVideoListAdapter.ItemActionListener {

    @ViewInject(R.id.search_result_edit_key)
    private EditText searchEdit;

    @ViewInject(R.id.search_list)
    private ListView resultList;
    @ViewInject(R.id.empty)
    private View emptyView;

    /**
     * Holds the rows; it is wrapped by loadMoreAdapter, which is the adapter the ListView actually
     * shows.
     */
    private ShortVideoListAdapter resultAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Category from the extras: 1 user, 2 lesson, 3 dynamic, 4 topic. Any other value sends the
     * request without paging parameters.
     */
    private int searchType;
    /**
     * 1-based page index. It resets to 1 through the search button and through the IME search
     * action.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentExtras.getLong("KEY_SEARCH_LESSON_TYPE");
        String searchKey = intentExtras.getString("KEY_SEARCH_CONTENT");
        searchType = intentExtras.getInt("KEY_SEARCH_TYPE");
        searchEdit.setText(searchKey);
        DensityUtils.setEmptyViewVisible(resultList, emptyView);
        resultAdapter = new ShortVideoListAdapter(this);
        loadMoreAdapter = new LoadMoreAdapter(this, resultAdapter);
        // Load-more calls loadResults with the current pageNum, which showResults has already
        // advanced after a full page.
        loadMoreAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadResults();
            }
        });
        resultAdapter.setItemActionListener(this);
        resultList.setAdapter(loadMoreAdapter);
        // The first page loads right away, using the keyword passed in from the previous screen.
        loadResults();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // pageNum is reset here, so a new keyword entered after paging starts again
                    // from the first page.
                    pageNum = 1;
                    loadResults();
                    return true;
                }
                return false;
            }
        });
    }

    @Event({R.id.search_result_back, R.id.search_result_img_start})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_result_back:
                finish();
                break;
            case R.id.search_result_img_start:
                pageNum = 1;
                loadResults();
                break;
        }
    }

    /**
     * Retry does not reset pageNum, so it requests the same page again.
     */
    @Event(R.id.nonetwork_reload)
    private void onRetryClick(View v) {
        loadResults();
    }

    @Override
    public void onVideoSelected(ShortVideoEntity video) {
        // contentType 为 0 时打开视频详情，否则打开图片详情
        if (video.contentType == 0) {
            ShortVideoDetailActivity2.startById(activityContext, video.id, false, null);
        } else {
            ImageDetailActivity.start(activityContext, video.id, false);
        }
    }

    @Override
    public void onTalkSelected(ShortVideoTalk talk) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", talk);
        BaseActivity.startActivityIfNetworkAvailable(true, activityContext, bundle, ShortVideoTopicMoreInfoActivity2.class);
    }

    @Override
    public void onPageSelected(int userId) {

    }

    @Override
    public void onLikeClick(long teacherId) {
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_TEACHER_ID", teacherId);
        TeacherHomeActivity2.start(activityContext, bundle);
    }

    @Override
    public void onVideoClick(long liveId) {
        LessonHomeDetailActivity.launch(this, liveId);
    }

    /**
     * lessonType must not be null, because putLong unboxes it.
     */
    public static void start(Activity context, Long lessonType, String content, int type) {
        Intent intent = new Intent(context, SearchListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_SEARCH_LESSON_TYPE", lessonType);
        bundle.putString("KEY_SEARCH_CONTENT", content);
        bundle.putInt("KEY_SEARCH_TYPE", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The keyword is read from the box on every call, so load-more requests use the text entered
     * now, not the text of the first page.
     */
    private void loadResults() {
        String searchKey;
        searchKey = searchEdit.getText().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", searchKey);
        // 搜索类型：1 用户，2 课程，3 动态，4 专题；其他类型不分页
        if (searchType == 1 ||
                searchType == 2 ||
                searchType == 3 ||
                searchType == 4) {
            params.put("type", searchType);
            params.put("pageNum", pageNum);
            // count 10 matches the page size that showResults compares against to decide whether
            // more pages may exist.
            params.put("count", 10);
        }
        HttpUtils.doGet("/search", params,
                new IHttpCallback<SearchListResult>() {
                    @Override
                    public void onNetSuccess(SearchListResult result) {
                        SearchListResult.SearchListData data = result.data;
                        // A response without data leaves the list and pageNum unchanged.
                        if (data != null) {
                            showResults(data);
                        }
                    }

                    @Override
                    public void onNetResult() {

                    }

                    @Override
                    public void onNetFail(int errorCode, String message) {
                        // Only failures set load state 2; on success showResults sets 0 or 1.
                        loadMoreAdapter.setLoadState(2);
                    }
                });
    }

    private void showResults(SearchListResult.SearchListData data) {
        // Rows for this response. On page 1 a RecommendLessonTitle header is placed before each
        // non-empty section.
        List<BaseData> list = new ArrayList<>();
        // Page 1 replaces the whole list; later pages only append.
        if (pageNum == 1) {
            if (data.teacherList != null && data.teacherList.size() > 0) {
                RecommendLessonTitle title = new RecommendLessonTitle();
                title.name = "用户";
                list.add(title);
                list.addAll(data.teacherList);
                // When the teacher page is full, pageNum advances and the load state is set to 0,
                // as for the other categories.
                if (data.teacherList.size() < 10) {
                    loadMoreAdapter.setLoadState(1);
                } else {
                    pageNum++;
                    loadMoreAdapter.setLoadState(0);
                }
            }
            // Each full category (10 items) advances pageNum by one, so two full categories on
            // page 1 move it from 1 to 3. The load state left at the end is the one set by the
            // last non-empty category, in the order users, dynamics, lessons, topics.
            if (data.shortVideoList != null && data.shortVideoList.size() > 0) {
                RecommendLessonTitle title = new RecommendLessonTitle();
                title.name = "动态";
                list.add(title);
                list.addAll(data.shortVideoList);
                if (data.shortVideoList.size() < 10) {
                    loadMoreAdapter.setLoadState(1);
                } else {
                    pageNum++;
                    loadMoreAdapter.setLoadState(0);
                }
            }
            if (data.lessonList != null && data.lessonList.size() > 0) {
                RecommendLessonTitle title = new RecommendLessonTitle();
                title.name = "课程";
                list.add(title);
                list.addAll(data.lessonList);
                if (data.lessonList.size() < 10) {
                    loadMoreAdapter.setLoadState(1);
                } else {
                    pageNum++;
                    loadMoreAdapter.setLoadState(0);
                }
            }
            if (data.talkList != null && data.talkList.size() > 0) {
                RecommendLessonTitle title = new RecommendLessonTitle();
                title.name = "专题";
                list.add(title);
                list.addAll(data.talkList);
                if (data.talkList.size() < 10) {
                    loadMoreAdapter.setLoadState(1);
                } else {
                    pageNum++;
                    loadMoreAdapter.setLoadState(0);
                }
            }
            // The keyword handed to the adapter is read from the box when the response arrives.
            String keyword = searchEdit.getText().toString();
            resultAdapter.setKeyword(keyword);
            resultAdapter.setItems(list);
        } else {
            // On later pages only the first non-empty category, in the order users, dynamics,
            // lessons, topics, is appended; the rest of the response is not used.
            if (data.teacherList != null && data.teacherList.size() > 0) {
                if (data.teacherList.size() < 10) {
                    loadMoreAdapter.setLoadState(1);
                } else {
                    pageNum++;
                    loadMoreAdapter.setLoadState(0);
                }
                list.addAll(data.teacherList);
            }else if (data.shortVideoList != null && data.shortVideoList.size() > 0) {
                if (data.shortVideoList.size() < 10) {
                    loadMoreAdapter.setLoadState(1);
                } else {
                    pageNum++;
                    loadMoreAdapter.setLoadState(0);
                }
                list.addAll(data.shortVideoList);
            } else if (data.lessonList != null && data.lessonList.size() > 0) {
                if (data.lessonList.size() < 10) {
                    loadMoreAdapter.setLoadState(1);
                } else {
                    pageNum++;
                    loadMoreAdapter.setLoadState(0);
                }
                list.addAll(data.lessonList);
            } else if (data.talkList != null && data.talkList.size() > 0) {
                if (data.talkList.size() < 10) {
                    loadMoreAdapter.setLoadState(1);
                } else {
                    pageNum++;
                    loadMoreAdapter.setLoadState(0);
                }
                list.addAll(data.talkList);
            }
            // An empty page sets load state 1 and appends nothing.
            if (list.size() == 0) {
                loadMoreAdapter.setLoadState(1);
            } else {
                resultAdapter.appendItems(list);
            }
        }
        // Refreshes the ListView through the wrapper adapter it displays, after both the rows and
        // the load state have been updated.
        loadMoreAdapter.notifyDataSetChanged();
    }
}
