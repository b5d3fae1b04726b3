/*
 * Loads the posts for one topic, sorted by popularity or by newest, and splits each loaded batch
 * into two columns for a two-column adapter. onCreated reads the topic id, registers the adapter
 * with the base class and adds a header holding two sort buttons. Checking a button sets sortType
 * and calls reload, after which the URL builders read sortType and the results reach onDataLoaded.
 * The header stays hidden until the first batch arrives.
 */
package net.zennoria.artedu.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoTopicAdapter3;
import net.zennoria.artedu.model.response.ShortVideoTalkCxt;

public class TopicSortFragment extends BaseLoadFragment<ShortVideoTalkCxt> implements CompoundButton.OnCheckedChangeListener {

    /**
     * The topic id is read from the "type" argument in onCreated.
     */
    private long talkId;
    private View headerView;
    private ShortVideoTopicAdapter3 topicAdapter;
    private RadioButton hotButton;
    private RadioButton newsButton;

    //1热门 2新发布
    private long sortType = 1;

    private ArrayList<ShortVideoTalkCxt> leftItems = new ArrayList<>();
    private ArrayList<ShortVideoTalkCxt> rightItems = new ArrayList<>();
    /**
     * Holds only the even-index items of the current batch, which are the same items as the left
     * column, for the adapter's loadItems.
     */
    private ArrayList<ShortVideoTalkCxt> pageItems = new ArrayList<>();


    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        String url = "";
        // Both URL builders produce the same URL and pass the page number unchanged. For sortType
        // 2, page 0, count 20 and talkId 7, the URL is /shortvideo/talk/cxt/new?p=0&s=20&talkId=7.
        if(sortType == 1){
            url = "/shortvideo/talk/cxt/hot?p=" + pageNum + "&s=" + count + "&talkId=" + talkId;
        }else{
            url = "/shortvideo/talk/cxt/new?p=" + pageNum + "&s=" + count + "&talkId=" + talkId;
        }
        return url;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        String url = "";
        if(sortType == 1){
            url = "/shortvideo/talk/cxt/hot?p=" + pageNum + "&s=" + count + "&talkId=" + talkId;
        }else{
            url = "/shortvideo/talk/cxt/new?p=" + pageNum + "&s=" + count + "&talkId=" + talkId;
        }
        return url;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoTalkCxt> items) {

    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoTalkCxt> items) {

    }

    /**
     * 按奇偶位置把数据分成左右两列
     */
    @Override
    public void onDataLoaded(List<ShortVideoTalkCxt> items, int what) {
        // When what is 0, the adapter's columns are cleared so this batch replaces earlier ones.
        // For other values the adapter keeps its columns and only the local lists are rebuilt.
        if (what == 0) {
            leftItems.clear();
            rightItems.clear();
            topicAdapter.clearColumns();
        }
        pageItems.clear();
        leftItems.clear();
        rightItems.clear();
        // For five items a to e, the left column gets a, c, e, the right column gets b, d, and
        // pageItems gets a, c, e.
        for (int i = 0; i < items.size(); i++) {
            ShortVideoTalkCxt item = items.get(i);
            if (i % 2 == 0) {
                leftItems.add(item);
                pageItems.add(item);
            } else {
                rightItems.add(item);
            }
        }
        headerView.setVisibility(View.VISIBLE);
        topicAdapter.addItems(leftItems, rightItems);
        topicAdapter.loadItems(pageItems,what);
    }

    @Override
    public void onCreated() {
        talkId = arguments.getLong("type");
        topicAdapter = new ShortVideoTopicAdapter3(getActivity());
        setup(topicAdapter, 20, ShortVideoTalkCxt.class);
        getListRefreshLayout().setEnabled(true);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_topic_sort, null);
        hotButton = headerView.findViewById(R.id.tv_hot);
        newsButton = headerView.findViewById(R.id.tv_news);
        headerView.setVisibility(View.GONE);
        hotButton.setOnCheckedChangeListener(this);
        newsButton.setOnCheckedChangeListener(this);
        getListView().addHeaderView(headerView);
        getListView().setDividerHeight(40);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the call with b true does anything, so the button being unchecked does not trigger
        // a second reload. sortType is set before reload so the new URL uses it.
        if (b) {
            if (compoundButton.getId() == R.id.tv_hot) {
                sortType = 1;
                reload();
                hotButton.setTextSize(16);
                newsButton.setTextSize(14);
            } else if (compoundButton.getId() == R.id.tv_news) {
                sortType = 2;
                reload();
                hotButton.setTextSize(14);
                newsButton.setTextSize(16);
            }

        }
    }
}
