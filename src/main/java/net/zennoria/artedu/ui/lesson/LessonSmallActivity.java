/*
 * Shows a two-page screen for small lessons: an order list on page 0 and a lesson-making list on
 * page 1, held in a ViewPager. Tapping either tab label moves the pager, and every page change
 * restyles both labels through updateTabStyle. The static start method opens the screen only for
 * users whose authentication and home profile are both complete. Otherwise it shows a dialog that
 * leads to UserHomeActivity. onCreate also copies the session user's id into DownloadFileService's
 * static userId before building the pages.
 */
package net.zennoria.artedu.ui.lesson;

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
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.fragment.LessonSmallFragment;
import net.zennoria.artedu.fragment.LessonSmallOrderFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.user.UserHomeActivity;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.service.DownloadFileService;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_small)
public class LessonSmallActivity extends BaseActivity {

    @ViewInject(R.id.title_bar_text)
    private TextView titleText;
    @ViewInject(R.id.title_bar_back)
    private ImageView backBtn;

    @ViewInject(R.id.tv_lesson_order)
    private TextView tvLessonOrder;
    @ViewInject(R.id.tv_make_lesson)
    private TextView tvMakeLesson;
    @ViewInject(R.id.msg_viewpager)
    private ViewPager viewPager;

    /**
     * Each of these values is both the argument given to its fragment and that fragment's page
     * index. updateTabStyle relies on 0 meaning the order page.
     */
    private int lessonOrderType   = 0;
    private int makeLessonType = 1;
    private List<Fragment> fragmentsList;
    private HomeFragmentPagerAdapter fragmentPagerAdapter;

    /**
     * The order in which fragments are added fixes their page indexes, which the tab click
     * handlers and updateTabStyle depend on.
     */
    private void initViewPager(){
        fragmentsList = new ArrayList<>();
        fragmentsList.add(LessonSmallOrderFragment.newInstance(lessonOrderType));
        fragmentsList.add(LessonSmallFragment.newInstance(makeLessonType));
        fragmentPagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
        viewPager.setAdapter(fragmentPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for both swipes and tab clicks, because both change the selected page.
                updateTabStyle(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindClickListener(){
        tvLessonOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        tvMakeLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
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
        bindClickListener();

        // This static field is shared with the download service and is refreshed from the current
        // session each time this screen is created.
        DownloadFileService.userId = UserSession.getUser().id;

        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void start(final Context context, Bundle extras) {
        // The screen opens only if both authenticationState and isHomeComplete are non-zero. If
        // either is 0, the user gets a choice to complete their home profile or wait.
        if (UserSession.getUser().authenticationState == 0 || UserSession.getUser().isHomeComplete == 0) {
            DialogHelper.showCustomButtonsDialog(context, context.getString(R.string.please_complete_home), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the profile screen with no extras. The requested screen is not opened
                    // afterwards.
                    startActivityIfNetworkAvailable(true, context, null, UserHomeActivity.class);
                }
            }, null, "去完善 ", "再等等");
            return;
        }
        startActivityIfNetworkAvailable(true, context, extras, LessonSmallActivity.class);
    }
    /**
     * 切换tab样式
     */
    private void updateTabStyle(Integer index) {

        // The Integer index is unboxed for this comparison. Any index other than 0 gets the page-1
        // styling.
        if (index == lessonOrderType) {
            LessonSmallOrderFragment fragment = (LessonSmallOrderFragment) fragmentsList.get(index);
            tvLessonOrder.setTextColor(getResources().getColor(R.color.green));
            tvMakeLesson.setTextColor(getResources().getColor(R.color.color_cate_text));
            // The selected label gets 15 and the other 12, in scaled pixels, the default unit of
            // setTextSize.
            tvLessonOrder.setTextSize(15);
            tvMakeLesson.setTextSize(12);

        } else {
            LessonSmallFragment fragment = (LessonSmallFragment) fragmentsList.get(makeLessonType);
            tvLessonOrder.setTextColor(getResources().getColor(R.color.color_cate_text));
            tvMakeLesson.setTextColor(getResources().getColor(R.color.green));
            tvLessonOrder.setTextSize(12);
            tvMakeLesson.setTextSize(15);
        }
    }

}
