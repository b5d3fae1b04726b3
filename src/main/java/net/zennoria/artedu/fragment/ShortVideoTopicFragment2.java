/*
 * Builds the short-video topic screen: a tab strip over a ViewPager, a banner area and a message
 * icon. onActivityCreated runs initViews first, which creates the empty fragment and title lists,
 * binds them to the pager adapter and indicator, and starts the banner request. It then runs
 * loadTopicTabs, whose success callback rebuilds those same lists. The first tab is a hot-topic
 * list, and each category returned by the server adds one TopicSortFragment2 tab. The banner
 * layout is made visible only after a non-empty banner response, and a failed tab request shows
 * its error as a toast.
 */
package net.zennoria.artedu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yujian.viewpagerindicator.TabPageIndicator2;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.HomeFragmentPagerAdapter;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.AdvertData;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.model.response.ShortVideoTopicBannerResponse;
import net.zennoria.artedu.model.response.ShortVideoTopicTitleResponse;
import net.zennoria.artedu.ui.MsgActivity;
import net.zennoria.artedu.view.CateAdvertView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 短视频话题列表
 */
@ContentView(R.layout.fragment_home2)
public class ShortVideoTopicFragment2 extends BaseFragment {

    /**
     * 分类标签
     */
    @ViewInject(R.id.home_indicator)
    private TabPageIndicator2 indicator;
    /**
     * 主页，分类切换列表
     */
    @ViewInject(R.id.home_viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.home_msg)
    ImageView msgIcon;
    @ViewInject(R.id.rl_msg)
    RelativeLayout msgLayout;
    @ViewInject(R.id.iv_hot)
    ImageView hotIcon;
    @ViewInject(R.id.rl_CateAdvertView)
    RelativeLayout cateAdvertLayout;
    private CateAdvertView cateAdvertView;

    /**
     * Shared with pagerAdapter from initViews onward; updateTabs changes them in place and then
     * passes them back to the adapter.
     */
    private List<Fragment> fragments;
    private List<CharSequence> titles;
    private HomeFragmentPagerAdapter pagerAdapter;
    private Context context = getActivity();

    /**
     * A null or empty category list leaves the current tabs untouched. Otherwise both lists are
     * cleared and rebuilt in step, so index i of fragments matches index i of titles. For example,
     * three categories give four tabs with the hot tab first. Both the adapter and the indicator
     * are notified, so the pages and the tab strip update together.
     */
    private void updateTabs(List<ShortVideoTalk> cateList) {
        if (cateList != null && cateList.size() > 0) {
            fragments.clear();
            titles.clear();
            titles.add("热门");
            fragments.add(ShortVideoTopicFragment.newInstanceForType(ShortVideoTopicFragment.TYPE_HOT));

            for (int i = 0, size = cateList.size(); i < size; i++) {
                ShortVideoTalk cate = cateList.get(i);
                fragments.add(TopicSortFragment2.newInstance(cate.id));
                titles.add(cate.title);
            }
            pagerAdapter.setFragments(fragments);
            pagerAdapter.setTitles(titles);
            pagerAdapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }
    }

    private void loadBanner() {
        HttpUtils.doGet("/shortvideo/talk/banner", null, new IHttpCallback<ShortVideoTopicBannerResponse>() {
            @Override
            public void onNetSuccess(ShortVideoTopicBannerResponse shortVideoTopicBannerResponse) {
                List<AdvertData> advertDatas = shortVideoTopicBannerResponse.data;
                // A null or empty banner list changes nothing, so the banner layout keeps its
                // current visibility.
                if(advertDatas!=null&&advertDatas.size()>0) {
                    cateAdvertView.setData(shortVideoTopicBannerResponse.data);
                    //首次显示数据成功，设置广告显示
                    cateAdvertLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetFail(int code, String error) {
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Must run before loadTopicTabs, because updateTabs relies on the lists and the pagerAdapter
     * created here.
     */
    private void initViews() {
        fragments = new ArrayList<Fragment>(0);
        titles = new ArrayList<CharSequence>(0);
        pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // The icon and its surrounding layout do the same thing: open the message screen and hide
        // the hot marker.
        msgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgActivity.start(getActivity(), null);
                hotIcon.setVisibility(View.GONE);
            }
        });
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgActivity.start(getActivity(), null);
                hotIcon.setVisibility(View.GONE);
            }
        });
        indicator.setCurrentItem(0);
        // The advert view is created in code and added to its placeholder before loadBanner runs,
        // so the banner callback has a view to fill.
        cateAdvertView = new CateAdvertView(getActivity());
        cateAdvertLayout.addView(cateAdvertView);
        loadBanner();
    }

    private void loadTopicTabs() {
        HttpUtils.doGet("/shortvideo/talk/iconUrl", null, new IHttpCallback<ShortVideoTopicTitleResponse>() {
            @Override
            public void onNetSuccess(ShortVideoTopicTitleResponse body) {
                updateTabs(body.data);
            }

            @Override
            public void onNetFail(int errorNo, String errorMsg) {
                // After a failure the tabs stay as initViews left them, with no pages.
                ToastUtils.show(getActivity(), errorMsg);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    public static ShortVideoTopicFragment2 newInstance() {
        ShortVideoTopicFragment2 fragment = new ShortVideoTopicFragment2();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadTopicTabs();
    }
}
