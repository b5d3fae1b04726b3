/*
 * Shows short-video topic categories as swipeable pages under a tab indicator, opening on the
 * category whose id arrived in the launch extras. onCreate reads that id, initViewPager wires an
 * adapter to lists that start empty, and loadTopicTitles fetches the categories asynchronously.
 * Its success callback hands them to showTopics, which refills the shared fragment and title
 * lists, refreshes the adapter and indicator, and selects the starting page. initViewPager has to
 * run before the request is sent because the callback relies on the adapter and indicator already
 * existing.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.yujian.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.HomeFragmentPagerAdapter;
import net.zennoria.artedu.fragment.TopicSortFragment2;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.model.response.ShortVideoTopicTitleResponse;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 微视频话题列表
 */
@ContentView(R.layout.activity_topic_sort)
public class TopicSortActivity extends BaseActivity {
    //标题
    @ViewInject(R.id.title_bar_back)
    ImageView backButton;

    @ViewInject(R.id.home_indicator)
    private TabPageIndicator indicator;

    @ViewInject(R.id.home_viewpager)
    private ViewPager viewPager;
    private HomeFragmentPagerAdapter adapter;
    private List<Fragment> fragments;
    private List<CharSequence> titles;
    /**
     * Compared against each fetched category id in showTopics to pick the page shown first.
     */
    private long topicId;   //初始化显示分类ID

    public static void start(Context context, Bundle bs) {
        startActivityIfNetworkAvailable(false, context, bs, TopicSortActivity.class);
    }

    private void initViewPager() {
        fragments = new ArrayList<>(0);
        titles = new ArrayList<>(0);

        // The adapter gets the same list objects that showTopics later clears and refills, so the
        // pager shows no pages until the topic request succeeds.
        adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);

        indicator.setViewPager(viewPager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicSortActivity.this.finish();
            }
        });
    }

    /**
     * 加载分类titles列表
     */
    private void loadTopicTitles() {
        String uri = "/shortvideo/talk/iconUrl";
        HttpUtils.doGet(uri, null, new IHttpCallback<ShortVideoTopicTitleResponse>() {
            @Override
            public void onNetSuccess(ShortVideoTopicTitleResponse result) {
                // result.data may be null or empty; showTopics returns early in both cases.
                List<ShortVideoTalk> talks = result.data;
                showTopics(talks);
            }

            @Override
            public void onNetFail(int errCode, String errMsg) {
                // A failed request only shows the server message as a toast, and the pager stays
                // empty.
                ToastUtils.show(activityContext, errMsg);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topicId = intentExtras.getLong("id");

        initViewPager();
        loadTopicTitles();
    }

    /**
     * 构造话题分类页面,并选中初始分类
     */
    private void showTopics(List<ShortVideoTalk> talks) {
        // Returning here on a null or empty list leaves any earlier pages and the current
        // selection untouched.
        if (talks == null || talks.size() <= 0) {
            return;
        }
        fragments.clear();
        titles.clear();

        // Stays 0 when no category matches topicId, so the first tab is shown. If several match,
        // the last one wins because the loop does not stop early. For example, ids 5, 8, 12 with
        // topicId 8 give pos 1.
        int pos = 0;
        for (int i = 0, size = talks.size(); i < size; i++) {
            ShortVideoTalk talk = talks.get(i);
            TopicSortFragment2 fg = (TopicSortFragment2) TopicSortFragment2.newInstance(talk.id);
            fragments.add(fg);
            titles.add(talk.title);

            if (talk.id == topicId) {
                pos = i;
            }
        }

        adapter.setFragments(fragments);
        adapter.setTitles(titles);
        adapter.notifyDataSetChanged();

        indicator.a();

        // Passing false jumps straight to the chosen page without a scroll animation.
        viewPager.setCurrentItem(pos, false);
    }


}
