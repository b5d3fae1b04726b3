/*
 * Topic keyword search screen, opened by the select-title screen with request code 400. Searches
 * page through "/shortvideo/talk/search". Tapping a result returns it as "dataInfo" with result
 * code 400 and closes the screen. No request is sent on create, so the list stays empty until the
 * user searches. page, pageSize and currentKeyword are shared by both search entry points,
 * load-more and showSearchResult.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LoadMoreAdapter;
import net.zennoria.artedu.adapter.ShortVideoTalkAdapter;
import net.zennoria.artedu.model.response.ShortVideoPublishSelectTitleResponse;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_short_video_publish_select_title2)
public class ShortVideoPublishSelectTitleActivity2 extends BaseActivity implements View.OnClickListener{

    private Context context;

    @ViewInject(R.id.ed_search)
    EditText ed_search;

    @ViewInject(R.id.mlistview)
    ListView listView;

    @ViewInject(R.id.title_bar_back)
    ImageView title_bar_back;

    @ViewInject(R.id.iv_seach_start)
    ImageView iv_seach_start;

    @ViewInject(R.id.layout_empty)
    View layoutEmpty;

    private ShortVideoTalkAdapter talkAdapter;

    private ShortVideoPublishSelectTitleResponse searchResponse;
    private LoadMoreAdapter loadMoreAdapter;

    private int page = 1;
    private int pageSize = 10;
    private String currentKeyword = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // The button and the IME search action below do the same check: blank trimmed input shows
        // a toast and sends no request.
        if(v.getId() == R.id.iv_seach_start)
        {
            String searchKey = ed_search.getText().toString().trim();
            if (searchKey != null && searchKey.length() > 0) {
                talkAdapter.clearData();
                // The button resets to page 1 before a new keyword. The keyboard search action
                // below does the same.
                page = 1;
                searchTopics(searchKey);
            } else {
                ToastUtils.show(this, "搜索内容不能为空");
            }
        }
        else if(v.getId() == R.id.title_bar_back)
        {
            finish();
        }
    }

    private void initListeners() {

        title_bar_back.setOnClickListener(this);
        iv_seach_start.setOnClickListener(this);

        //搜索关键字
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search action is consumed with true. Other editor actions return false for
                // default handling.
                if(i == EditorInfo.IME_ACTION_SEARCH)
                {
                    String searchKey = ed_search.getText().toString().trim();
                    if (searchKey != null && searchKey.length() > 0) {
                        talkAdapter.clearData();
                        page = 1;
                        searchTopics(searchKey);
                    } else {
                        ToastUtils.show(ShortVideoPublishSelectTitleActivity2.this,"搜索内容不能为空");
                    }
                    return true;
                }
                return false;
            }
        });

        talkAdapter = new ShortVideoTalkAdapter(this);
        loadMoreAdapter = new LoadMoreAdapter(this, talkAdapter);

        //上拉加载
        loadMoreAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends the last searched title, so further pages continue the
                // keyword results.
                searchTopics(currentKeyword);
            }
        });

        listView.setAdapter(loadMoreAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this list, so the position is used directly as the
                // adapter index.
                ShortVideoTalk entity = (ShortVideoTalk) talkAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("dataInfo", entity);
                // The caller matches the request code 400, not this result code, and reads the
                // topic from "dataInfo".
                setResult(400,intent);
                finish();
            }
        });
    }

    //没有搜索结果
    private void showEmptyState() {
        //空页
        if (page == 1) {
            layoutEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            loadMoreAdapter.setLoadState(2);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void searchTopics(String keyword) {
        // The keyword is stored before sending, so load-more repeats it even if this request
        // fails.
        currentKeyword = keyword;
        HashMap<String, Object> param = new HashMap<>();
        param.put("p", page);
        param.put("s", pageSize);
        param.put("title", keyword);

        HttpUtils.doGet("/shortvideo/talk/search", param, new IHttpCallback<ShortVideoPublishSelectTitleResponse>() {
            @Override
            public void onNetFail(int i, String msg) {
                ToastUtils.show(activityContext, "搜索失败：" + msg);
            }

            @Override
            public void onNetSuccess(ShortVideoPublishSelectTitleResponse searchTopicsResponse) {
                // A null response, null data and an empty list all go to showEmptyState.
                if (searchTopicsResponse != null && searchTopicsResponse.data != null && searchTopicsResponse.data.size() >= 1) {
                    searchResponse = searchTopicsResponse;
                    showSearchResult(searchResponse);
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void showSearchResult(ShortVideoPublishSelectTitleResponse searchTopicsResponse) {
        layoutEmpty.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Example: 10 rows raise page to 2 and set state 0 for load-more. Fewer than 10 leave page
        // unchanged and set state 1.
        if (searchTopicsResponse.data.size() < pageSize) {//小于10条不显示“加载更多”，等于10条时返回下一页为空处理
            loadMoreAdapter.setLoadState(1);
        } else {
            page++;
            loadMoreAdapter.setLoadState(0);
        }

        talkAdapter.addData(searchTopicsResponse.data);
        loadMoreAdapter.notifyDataSetChanged();
    }

}
