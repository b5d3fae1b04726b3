/*
 * Two-page screen for lesson downloads: position 0 holds DownloadEndLessonFragment and position 1
 * DownloaddingLessonFragment, reached by swiping or by the two header tabs. Each page change
 * recolors the tabs and reloads the newly shown fragment. One edit icon toggles delete mode on
 * both pages at once by showing or hiding each fragment's bottom area. Before the pages are built,
 * the current user's id is stored in the static DownloadFileService.userId, which is shared across
 * the process.
 */
package net.zennoria.artedu.ui;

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
import net.zennoria.artedu.adapter.HomeFragmentPagerAdapter;
import net.zennoria.artedu.fragment.DownloadEndLessonFragment;
import net.zennoria.artedu.fragment.DownloaddingLessonFragment;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.service.DownloadFileService;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_download_video)
public class DownloadLessonActivity extends BaseActivity {

    @ViewInject(R.id.title_bar_text)
    private TextView titleText;
    @ViewInject(R.id.title_bar_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_baomingke)
    private TextView signupTab;
    @ViewInject(R.id.tv_yigouke)
    private TextView purchasedTab;
    @ViewInject(R.id.tv_bianji)
    private ImageView editButton;
    @ViewInject(R.id.msg_viewpager)
    private ViewPager viewPager;

    private HomeFragmentPagerAdapter pagerAdapter;
    /**
     * Order matters: the edit handler and onTabSelected cast index 0 to DownloadEndLessonFragment
     * and every other index to DownloaddingLessonFragment.
     */
    private List<Fragment> fragments;


    /**
     * These positions decide both where each fragment is placed and which tab a selected page
     * highlights.
     */
    private int signupTabIndex = 0;
    private int purchasedTabIndex = 1;


    private void initFragments() {
        fragments = new ArrayList<>();

        fragments.add(DownloadEndLessonFragment.newInstance(signupTabIndex));
        fragments.add(DownloaddingLessonFragment.newInstance(purchasedTabIndex));

        pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Only onPageSelected is used. Swipes and tab taps that change the page both reach
        // onTabSelected through it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initListeners() {

        // Starts selected, meaning delete mode is off with the open-delete icon; the click handler
        // always flips the state and the icon together.
        editButton.setSelected(true);
        editButton.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_down_open_delete));

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means enter delete mode: show both bottom areas and switch to the close
                // icon; otherwise hide them and restore the open icon. fragments is read at click
                // time, so this listener can be attached before initFragments runs.
                boolean isSelected = editButton.isSelected();
                if (isSelected) {
                    editButton.setSelected(false);
                    for (int i = 0; i < fragments.size(); i++) {
                        if (i == 0) {
                            DownloadEndLessonFragment fragment = (DownloadEndLessonFragment) fragments.get(i);
                            fragment.setBottomVisibility(View.VISIBLE);

                        } else {
                            DownloaddingLessonFragment fragment = (DownloaddingLessonFragment) fragments.get(i);
                            fragment.setFooterVisibility(View.VISIBLE);
                        }
                    }
                    editButton.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_down_close_delete));

                } else {
                    editButton.setSelected(true);
                    for (int i = 0; i < fragments.size(); i++) {
                        if (i == 0) {
                            DownloadEndLessonFragment fragment = (DownloadEndLessonFragment) fragments.get(i);
                            if (fragment != null) {
                                fragment.setBottomVisibility(View.GONE);
                            }

                        } else {
                            DownloaddingLessonFragment fragment = (DownloaddingLessonFragment) fragments.get(i);
                            if (fragment != null) {
                                fragment.setFooterVisibility(View.GONE);
                            }
                        }
                    }

                    editButton.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_down_open_delete));
                }
            }
        });


        signupTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem fires onPageSelected only when the page actually changes, and
                // that callback restyles the tabs.
                viewPager.setCurrentItem(0);
            }
        });

        purchasedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText("");
        initListeners();

        // Requires a logged-in user, because the getUser() result is dereferenced; it is set
        // before initFragments creates the pages.
        DownloadFileService.userId = UserSession.getUser().id;

        initFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void start(Context context) {

        // No extras are passed; true goes to the BaseActivity helper as its first flag.
        startActivityIfNetworkAvailable(true, context, null, DownloadLessonActivity.class);
    }


    /**
     * tabIndex is unboxed for the comparison with the int field. Position 0 turns the first tab
     * green and reloads the finished list; any other position turns the second tab green and
     * reloads the fragment at purchasedTabIndex.
     */
    private void onTabSelected(Integer tabIndex) {

        if (tabIndex == signupTabIndex) {
            signupTab.setTextColor(getResources().getColor(R.color.green));
            purchasedTab.setTextColor(getResources().getColor(R.color.color_cate_text));
            DownloadEndLessonFragment fragment = (DownloadEndLessonFragment) fragments.get(tabIndex);
            fragment.reload();

        } else {

            DownloaddingLessonFragment fragment = (DownloaddingLessonFragment) fragments.get(purchasedTabIndex);
            fragment.reload();

            signupTab.setTextColor(getResources().getColor(R.color.color_cate_text));
            purchasedTab.setTextColor(getResources().getColor(R.color.green));

        }
    }
}
