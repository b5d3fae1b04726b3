/*
 * Shows one vote activity as two swipeable pages, an activity page and a list page, switched by
 * swiping or by tapping the two tab labels above the pager. onCreate reads the activity id and
 * title from the launch extras. initViewPager then builds both fragments for that id, and
 * bindTabClicks makes each label select its page. Every later page change goes through updateTabs,
 * which restyles the labels and reloads the newly shown fragment. The title bar's right icon calls
 * the static shareVote, which fetches share parameters for the same id and opens ShareMoreActivity
 * with them.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.HomeFragmentPagerAdapter;
import net.zennoria.artedu.fragment.VoteActivityFragment;
import net.zennoria.artedu.fragment.VoteListFragment;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 投票详情,一页有Tab
 *
 */
@ContentView(R.layout.activity_vot_details)
public class VotDetailsActivity extends BaseTitleBarActivity {
    /**
     * Index 0 always holds a VoteActivityFragment and index 1 a VoteListFragment. updateTabs casts
     * by these positions, so the order must not change.
     */
    private List<Fragment> fragments;
    @ViewInject(R.id.msg_viewpager)
    private ViewPager viewPager;
    private HomeFragmentPagerAdapter adapter;

    @ViewInject(R.id.tv_baomingke)
    private TextView tv_signUp;
    @ViewInject(R.id.tv_yigouke)
    private TextView tv_purchased;
    /**
     * Read in onCreate before initViewPager, which passes it to both fragments. The share button
     * reads it at tap time.
     */
    private long activityId;

    /**
     * 初始化viewPager显示页面
     */
    private void initViewPager() {
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_share_1));
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVote(activityContext, activityId);
            }
        });

        fragments = new ArrayList<>();

        fragments.add(VoteActivityFragment.newInstance(activityId));
        fragments.add(VoteListFragment.newInstance(activityId));
        adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Swipes and the tab clicks below both end up in onPageSelected, so updateTabs is the one
        // place where tab styling and reloads happen. The listener does not fire for the page
        // shown first, so updateTabs does not run until the page first changes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateTabs(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 绑定报名课-已购课tab点击事件
     */
    private void bindTabClicks() {

        tv_signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager fires onPageSelected only when the page actually changes, so tapping
                // the tab already shown does not reload it.
                viewPager.setCurrentItem(0);
            }
        });

        tv_purchased.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
    }


    /**
     * 请求分享参数
     *
     */

    public static void shareVote(final Context activityContext, long activityId) {
        // The vote id is appended directly to the query string. The callback acts only when both
        // the result and its data are present, and failures are ignored, so a tap can end with
        // nothing visible.
        HttpUtils.doGet("/vote/csite/share?voteId=" + activityId, null, new IHttpCallback<BaseDataResult>() {
            @Override
            public void onNetSuccess(BaseDataResult baseResult) {
                if (baseResult != null && baseResult.data != null) {
                    // The payload is taken as a fastjson JSONObject and converted to ShareData.
                    // Each field is then copied under its own share key in the bundle.
                    JSONObject object = (JSONObject) baseResult.data;
                    ShareData s = JSON.toJavaObject(object, ShareData.class);
                    Bundle bs = new Bundle();
                    bs.putBoolean("key_is_copy_url", false);
                    bs.putString("key_share_content", s.content);
                    bs.putString("key_share_title", s.title);
                    bs.putString("key_share_titlefriends", s.titlefriends);
                    bs.putString("key_share_url", s.shareurl);
                    bs.putString("key_share_icon", s.shareicon);
                    bs.putString("key_share_title_wb", s.webotext);
                    bs.putString("key_is_share_image_wb", s.weboimage);
                    startActivityIfNetworkAvailable(true, activityContext, bs, ShareMoreActivity.class);
                }
            }

            @Override
            public void onNetFail(int errCode, String errMsg) {

            }

            @Override
            public void onNetResult() {

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = intentExtras.getLong("activity_id");
        String title = intentExtras.getString("title");
        setTitle(title);
        initViewPager();
        //绑定Tab点击事件
        bindTabClicks();


    }

    public static void start(Context context, Bundle bs) {
        startActivityIfNetworkAvailable(true, context, bs, VotDetailsActivity.class);
    }


    /**
     * Type 0 colours the first label green with its active icon and greys the second. Any other
     * value does the reverse. In both branches the fragment at that index is reloaded, so its data
     * is refreshed each time its tab is selected.
     */
    private void updateTabs(Integer type) {
        DensityUtils.dpToPx(activityContext, 1f);
        if (type == 0) {
            //tab1
            tv_signUp.setTextColor(getResources().getColor(R.color.green));
            Drawable dw = activityContext.getResources().getDrawable(R.drawable.icon_vot_in);
            // Bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, uses the drawable's own bounds when drawing it.
            dw.setBounds(0, 0, dw.getIntrinsicWidth(), dw.getMinimumHeight());
            tv_signUp.setCompoundDrawables(null, dw, null, null);
            tv_purchased.setTextColor(getResources().getColor(R.color.color_cate_text));
            Drawable dw2 = activityContext.getResources().getDrawable(R.drawable.icon_vot2_out);
            dw2.setBounds(0, 0, dw2.getIntrinsicWidth(), dw2.getMinimumHeight());
            tv_purchased.setCompoundDrawables(null, dw2, null, null);
            ((VoteActivityFragment)fragments.get(type)).reload();
        } else {
            //tab2
            ((VoteListFragment)fragments.get(type)).reload();
            tv_signUp.setTextColor(getResources().getColor(R.color.color_cate_text));
            Drawable dw = activityContext.getResources().getDrawable(R.drawable.icon_vot_out);
            dw.setBounds(0, 0, dw.getIntrinsicWidth(), dw.getMinimumHeight());
            tv_signUp.setCompoundDrawables(null, dw, null, null);
            tv_purchased.setTextColor(getResources().getColor(R.color.green));
            Drawable dw2 = activityContext.getResources().getDrawable(R.drawable.icon_vot2_in);
            dw2.setBounds(0, 0, dw2.getIntrinsicWidth(), dw2.getMinimumHeight());
            tv_purchased.setCompoundDrawables(null, dw2, null, null);
        }
    }
}
