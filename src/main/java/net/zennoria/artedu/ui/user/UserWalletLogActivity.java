/*
 * Shows wallet history as two swipeable pages, income at position 0 and expense at position 1,
 * each a UserWalletLogFragment. Tab clicks and page swipes both route through updateTabColor so
 * the highlighted tab matches the visible page. onCreate builds the pager first and then binds the
 * tab, back and swipe handlers.
 */
package net.zennoria.artedu.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.MsgFragmentPagerAdapter;
import net.zennoria.artedu.ui.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 钱包明细页面，分收入和支出两个分页
 */
@ContentView(R.layout.activity_msg)
public class UserWalletLogActivity extends BaseActivity {

    @ViewInject(R.id.title_bar_text)
    private TextView titleText;

    @ViewInject(R.id.title_bar_back)
    private ImageView backButton; // 返回按钮

    @ViewInject(R.id.tv_msg_system)
    private TextView systemTab; // 收入标签

    @ViewInject(R.id.tv_msg_push)
    private TextView pushTab;   // 支出标签

    @ViewInject(R.id.msg_viewpager)
    private ViewPager viewPager;

    private MsgFragmentPagerAdapter pagerAdapter;

    private List<Fragment> fragments;

    public static void start(Context context) {
        startActivityIfNetworkAvailable(true, context, null,
                UserWalletLogActivity.class);
    }

    private void setupPager() {
        this.systemTab.setText(R.string.title_wallet_input);
        this.pushTab.setText(R.string.title_wallet_output);
        // The title is cleared because the two tabs act as the heading.
        this.titleText.setText("");

        // 创建ViewPager
        this.fragments = new ArrayList<>();

        // Order matters: the income fragment must sit at position 0 and the expense fragment at
        // position 1, matching the tab indices and updateTabColor's comparison with TYPE_INCOME.
        this.fragments.add(UserWalletLogFragment.newInstance(UserWalletLogFragment.TYPE_INCOME));
        this.fragments.add(UserWalletLogFragment.newInstance(UserWalletLogFragment.TYPE_EXPENSE));

        this.pagerAdapter = new MsgFragmentPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps tab colors in step when the user swipes instead of tapping.
                updateTabColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindClicks() {
        this.systemTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the page and recolors directly; if onPageSelected also fires, it
                // applies the same colors again.
                UserWalletLogActivity.this.viewPager.setCurrentItem(0);
                UserWalletLogActivity.this.updateTabColor(0);
            }
        });

        this.pushTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserWalletLogActivity.this.viewPager.setCurrentItem(1);
                UserWalletLogActivity.this.updateTabColor(1);
            }
        });

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupPager();
        bindClicks();
    }

    /**
     * Position 0 colors the income tab green and the expense tab neutral; any other position does
     * the reverse.
     */
    private void updateTabColor(Integer pos) {
        if (pos == UserWalletLogFragment.TYPE_INCOME) {
            this.systemTab.setTextColor(getResources().getColor(R.color.green));
            this.pushTab.setTextColor(getResources().getColor(R.color.color_cate_text));
        } else {
            this.systemTab.setTextColor(getResources().getColor(R.color.color_cate_text));
            this.pushTab.setTextColor(getResources().getColor(R.color.green));
        }
    }
}
