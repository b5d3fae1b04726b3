/*
 * Lets the user pick topics for a short video from three sources: a paged keyword search list, a
 * grid of recommended topics shown as the list header, and topics returned by the search screen
 * (request 400) and the create-topic screen (request code 500). Each picked topic is stored by id
 * in bspinggou and shown as a removable tag in mflowlayout inside scrollview. Topics passed in as
 * "mapData" are preselected in onCreate. Back press or the title bar back button returns the map
 * as "mapData" with result code 300. page, pageSize and searchKeyword are shared by the search
 * action, load-more and showSearchResult.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LoadMoreAdapter;
import net.zennoria.artedu.adapter.ShortVideoTalkAdapter;
import net.zennoria.artedu.model.response.ShortVideoPublishSelectTitleResponse;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.model.response.ShortVideoTopicTitleResponse;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.FlowLayout;
import net.zennoria.artedu.view.TopicHeaderGridView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_short_video_publish_select_title)
public class ShortVideoPublishSelectTitleActivity extends BaseActivity implements View.OnClickListener{

    private Context context;

    @ViewInject(R.id.ed_search)
    EditText ed_search;

    @ViewInject(R.id.mlistview)
    ListView listView;

    @ViewInject(R.id.ly_no_history)
    LinearLayout ly_no_history;

    @ViewInject(R.id.tv_add_self_huati)
    TextView tv_add_self_huati;

    @ViewInject(R.id.tv_tishi)
    TextView tv_tishi;

    @ViewInject(R.id.tv_add)
    TextView tv_add;

    @ViewInject(R.id.title_bar_back)
    ImageView title_bar_back;

    @ViewInject(R.id.fly)
    FlowLayout mflowlayout;

    @ViewInject(R.id.scrollview)
    ScrollView scrollview;

    private ShortVideoTalkAdapter talkAdapter;

    private ShortVideoPublishSelectTitleResponse searchResponse;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Topic passed in by the caller. Its tag's remove button does nothing, and while it is set and
     * its id is in the header grid, every grid click is ignored.
     */
    private ShortVideoTalk shortVideoTalk;
    /**
     * Next page to request. It starts at 1, showSearchResult raises it after a full page, and a
     * new keyword search sets it back to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Keyword reused by load-more. It stays empty until a search action sets it, so load-more
     * before any search keeps paging the all-topics listing.
     */
    private String searchKeyword = "";
    /**
     * Request code for the create-topic screen, matched against the incoming code in
     * onActivityResult.
     */
    private int requestCode = 500;
    /**
     * Selected topics, id to title. The LinkedHashMap keeps insertion order, so tags rebuilt from
     * it in addHeaderTopics come back in selection order. This map is what is returned as
     * "mapData".
     */
    private HashMap<Long, String> bspinggou = new LinkedHashMap<Long, String>();
    /**
     * Holds the topic chosen from the header grid. A later grid choice replaces it rather than
     * adding to it.
     */
    private HashMap<Long, String> mHeadersTopics = new LinkedHashMap<Long, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapData may be absent, in which case this is null and the preselection below is skipped.
        HashMap<Long, String> mapData = (HashMap<Long, String>)intentExtras.getSerializable("mapData");
        shortVideoTalk = (ShortVideoTalk)intentExtras.getSerializable("shortVideoTalk");
        // initListeners creates talkAdapter and loadMoreAdapter, which the search callback and
        // list clicks use, so it runs before any request is started.
        initListeners();

        //加载推荐的话题
        loadTopicHeaders();

        if(mapData != null)
        {
            if(mapData.size() > 0)
            {
                // Each preselected entry goes through selectTopic, which ignores repeated ids and
                // adds one tag per new topic.
                for (long keys :mapData.keySet()) {
                    String title = mapData.get(keys);
                    selectTopic(title,keys);
                }
            }
        }

        // An empty title loads the first page of all topics. A keyword search starts again from
        // page 1.
        searchTopics("");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.iv_seach_start)
        {
            // The keyword search screen returns its clicked topic through onActivityResult under
            // request code 400.
            navigateForResult(ShortVideoPublishSelectTitleActivity2.class,null,400);
        }
        else if(v.getId() == R.id.tv_add_self_huati)
        {
            // Both add controls open the same create-topic screen under requestCode, so either one
            // leads to the same result handling.
            navigateForResult(ShortVideoPublishCreateTopic.class,null,requestCode);
        }
        else if(v.getId() == R.id.tv_add)
        {
            navigateForResult(ShortVideoPublishCreateTopic.class,null,requestCode);
        }
        else if(v.getId() == R.id.title_bar_back)
        {
            // Same result as onBackPressed: the current selection with result code 300.
            Intent intent = new Intent();
            intent.putExtra("mapData", bspinggou);
            setResult(300,intent);
            finish();
        }
    }

    private void initListeners() {

        tv_add_self_huati.setOnClickListener(this);

        tv_add.setOnClickListener(this);

        title_bar_back.setOnClickListener(this);

        //搜索关键字
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is handled and consumed with true. Other actions
                // return false so default handling still runs.
                if(i == EditorInfo.IME_ACTION_SEARCH)
                {
                    String searchKey = ed_search.getText().toString().trim();
                    // trim() never returns null, so only the length test matters: blank or
                    // whitespace-only input shows a toast and sends no request.
                    if (searchKey != null && searchKey.length() > 0) {
                        // Clears the list and resets the page, so a new keyword is requested
                        // from its first page.
                        talkAdapter.clearData();
                        page = 1;
                        searchKeyword = searchKey;
                        searchTopics(searchKey);
                    } else {
                        ToastUtils.show(activityContext,"搜索内容不能为空");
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
                // Load-more sends the last searched keyword, so the next page continues the same
                // results.
                searchTopics(searchKeyword);
            }
        });

        // The list is given loadMoreAdapter, which wraps talkAdapter, so load-more events and
        // notifications go through the wrapper.
        listView.setAdapter(loadMoreAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions are shifted by the header count because the topic header grid, once
                // loaded, sits at list position 0.
                int index = position - listView.getHeaderViewsCount();
                // The bounds check drops taps on the header (negative index) and on positions past
                // the data. Example: with the header present, position 1 gives index 0, the first
                // topic.
                if(index >= 0 && index < talkAdapter.getData().size()) {

                    ShortVideoTalk model = (ShortVideoTalk)talkAdapter.getItem(index);
                    String title = model.title;
                    selectTopic(title,model.id);
                }
            }
        });
    }


    private void loadTopicHeaders() {

        // Sent with no parameters. The header grid is built only on success; a failure shows a
        // toast and no header is added.
        HttpUtils.doGet("/shortvideo/talk/iconUrl", null, new IHttpCallback<ShortVideoTopicTitleResponse>() {
            @Override
            public void onNetFail(int i, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetSuccess(ShortVideoTopicTitleResponse response) {
                addHeaderTopics(response.data);
            }

            @Override
            public void onNetResult() {

            }
        });
    }


    //加载失败
    private void showLoadFailed() {
        // On page 1 nothing is changed here. A later page sets footer state 2.
        if (page != 1) {
            loadMoreAdapter.setLoadState(2);
        }
    }

    private void updateScrollHeight()
    {
        // Caps scrollview at 300 px once the tag area is taller, else lets it wrap. getHeight
        // comes from the last layout pass, so a tag added just before may not be counted yet.
        if(mflowlayout.getHeight()>300)
        {
            ViewGroup.LayoutParams layoutParams = scrollview.getLayoutParams();
            layoutParams.height = 300;
            scrollview.setLayoutParams(layoutParams);
        }
        else
        {
            ViewGroup.LayoutParams layoutParams = scrollview.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollview.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int i, final Intent intent) {
        super.onActivityResult(requestCode, i, intent);
        // A screen closed without a result delivers a null intent, which is ignored here.
        if (intent == null)
            return;

        //通过自定义方式增加的话题
        if (requestCode == this.requestCode) {

            ShortVideoTalk shortVideoTalk = (ShortVideoTalk)intent.getSerializableExtra("dataInfo");
            selectTopic(shortVideoTalk.title,shortVideoTalk.id);

        } else if (requestCode == 400) {

            // Request 400 is the keyword search screen. The topic it returns is added through
            // selectTopic, which ignores an id that is already selected.
            ShortVideoTalk tempShortVideoTalk = (ShortVideoTalk)intent.getSerializableExtra("dataInfo");
            Intent temp_intent = new Intent();
            selectTopic(tempShortVideoTalk.title,tempShortVideoTalk.id);

        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so the caller always receives the current selection
        // with result code 300.
        Intent intent = new Intent();
        intent.putExtra("mapData", bspinggou);
        setResult(300,intent);
        finish();
    }

    private void searchTopics(String keyword) {
        HashMap<String, Object> param = new HashMap<>();
        // Page number, page size and keyword are sent as p, s and title.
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
                // Only a non-empty list is stored in searchResponse and shown directly.
                if (searchTopicsResponse != null && searchTopicsResponse.data != null && searchTopicsResponse.data.size() >= 1) {
                    searchResponse = searchTopicsResponse;
                    showSearchResult(searchResponse);
                } else {
                    showLoadFailed();
                    // An empty response is still passed on so the footer is set to "no more". A
                    // null response or null data is not passed on.
                    if (searchTopicsResponse != null && searchTopicsResponse.data != null) {
                        showSearchResult(searchTopicsResponse);
                    }
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Adds a topic at most once: an id already in bspinggou returns with no change. Otherwise it
     * records the topic, makes the tag area visible, hides the tv_tishi hint and resizes the
     * scroll area.
     */
    public void selectTopic(String title,long topicId)
    {
        for (long temp:bspinggou.keySet()) {

            if(temp == topicId)
            {
                return;
            }
        }

        bspinggou.put(topicId,title);

        scrollview.setVisibility(View.VISIBLE);
        final View v = LayoutInflater.from(this).inflate(R.layout.layout_topic_scroll_flow,null);
        final TextView tv_huati_title = (TextView)v.findViewById(R.id.tv_huati_title);
        ImageView iv_clean_text = (ImageView)v.findViewById(R.id.iv_clean_text);
        tv_huati_title.setText(title);

        iv_clean_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The passed-in topic cannot be removed, so its remove button returns at once.
                if (shortVideoTalk != null) {
                    if (shortVideoTalk.id == topicId) {
                        return;
                    }
                }

                // Removal takes the view out, resizes the scroll area and drops the id. When the
                // last tag goes, the tag area is hidden and the hint shown again.
                mflowlayout.removeView(v);
                updateScrollHeight();

                bspinggou.remove(topicId);

                if(bspinggou.size() == 0)
                {
                    scrollview.setVisibility(View.GONE);
                    tv_tishi.setVisibility(View.VISIBLE);
                }
            }
        });

        mflowlayout.addView(v);
        tv_tishi.setVisibility(View.GONE);
        updateScrollHeight();
    }

    private void addHeaderTopics(List<ShortVideoTalk> mtags)
    {
        final TopicHeaderGridView topicHeaderGridView = new TopicHeaderGridView(activityContext);
        topicHeaderGridView.setClickLester(new TopicHeaderGridView.TopicClickListener() {
            @Override
            public void onSelect(String title, Long id) {

                // If the passed-in topic's id appears among the grid's topics, the grid cannot
                // change the selection.
                if (shortVideoTalk != null) {
                    List<ShortVideoTalk> tempTopics = topicHeaderGridView.getData();

                    for(int i=0;i<tempTopics.size();i++)
                    {
                        ShortVideoTalk tempTag = tempTopics.get(i);
                        if(shortVideoTalk.id == tempTag.id)
                        {
                            return;
                        }
                    }
                }

                // With a grid topic already chosen, the loop body runs once because of the break.
                // It removes the old grid topic from bspinggou, stores the new one in both maps,
                // and rebuilds every tag from bspinggou. Example: {7:A, 3:B}, where B came from
                // the grid; picking grid topic 9:C gives {7:A, 9:C} and tags A, C. If the new id
                // is already selected, put keeps its place.
                if(mHeadersTopics.size()>0)
                {
                    for (long temp:mHeadersTopics.keySet())
                    {
                        //移除先前选中的
                        bspinggou.remove(temp);

                        //覆盖新的
                        mHeadersTopics.clear();
                        mHeadersTopics.put(id,title);
                        bspinggou.put(id,title);
                        mflowlayout.removeAllViews();


                        if(bspinggou != null) {
                            if(bspinggou.size() > 0)
                            {
                                for (long ltemp:bspinggou.keySet())
                                {
                                    String temptitle = bspinggou.get(ltemp);
                                    addTopicTag(temptitle,ltemp);
                                }
                            }
                        }

                        break;
                    }
                }
                else
                {
                    // The first grid pick goes through selectTopic, which adds nothing when the id
                    // is already selected. mHeadersTopics records it either way.
                    mHeadersTopics.put(id, title);
                    selectTopic(title, id);
                }
            }
        });
        topicHeaderGridView.setData(mtags);
        topicHeaderGridView.setTitleShow(View.GONE);
        // The grid becomes list position 0, which the item click handler offsets by
        // getHeaderViewsCount.
        listView.addHeaderView(topicHeaderGridView);
    }

    private void showSearchResult(ShortVideoPublishSelectTitleResponse searchTopicsResponse) {
        ly_no_history.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Example: 10 rows on page 1 raise page to 2 and set state 0, so load-more asks for page
        // 2. 4 rows leave page unchanged and set state 1. An empty later page reaches here after
        // showLoadFailed, so state 1 is set last.
        if (searchTopicsResponse.data.size() < pageSize) {//小于10条不显示“加载更多”，等于10条时返回下一页为空处理
            loadMoreAdapter.setLoadState(1);
        } else {
            page++;
            loadMoreAdapter.setLoadState(0);
        }

        // Rows are appended to what is already shown, so the list grows page by page until
        // clearData on a new keyword search.
        talkAdapter.addData(searchTopicsResponse.data);
        loadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a tag view like selectTopic but neither checks for nor records the id.
     * addHeaderTopics calls it while rebuilding tags from bspinggou, which already holds the
     * entries.
     */
    public void addTopicTag(String title,long topicId)
    {
        scrollview.setVisibility(View.VISIBLE);
        final View v = LayoutInflater.from(this).inflate(R.layout.layout_topic_scroll_flow,null);
        final TextView tv_huati_title = (TextView)v.findViewById(R.id.tv_huati_title);
        ImageView iv_clean_text = (ImageView)v.findViewById(R.id.iv_clean_text);
        tv_huati_title.setText(title);

        iv_clean_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (shortVideoTalk != null) {
                    if (shortVideoTalk.id == topicId) {
                        return;
                    }
                }

                mflowlayout.removeView(v);
                updateScrollHeight();

                bspinggou.remove(topicId);

                if(bspinggou.size() == 0)
                {
                    scrollview.setVisibility(View.GONE);
                    tv_tishi.setVisibility(View.VISIBLE);
                }
            }
        });

        mflowlayout.addView(v);
        tv_tishi.setVisibility(View.GONE);
        updateScrollHeight();
    }

}
