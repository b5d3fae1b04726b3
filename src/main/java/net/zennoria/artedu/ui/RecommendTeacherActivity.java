/*
 * Shows recommended teachers as swipeable tabs, with one RecommendTeacherFragment per lesson type.
 * onCreate takes the lesson types from AppCache and closes the screen if there are none. It then
 * reads the typeId extra and calls setupPages, which builds the pager from the types and opens the
 * tab whose id matches typeId.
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
import net.zennoria.artedu.util.AppCache;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.fragment.RecommendTeacherFragment;
import net.zennoria.artedu.model.response.LessonLiveType;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recommend_teacher)
public class RecommendTeacherActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.home_indicator)
    private TabPageIndicator tabIndicator;

    @ViewInject(R.id.home_viewpager)
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private List<CharSequence> titles;
    private HomeFragmentPagerAdapter pagerAdapter;
    @ViewInject(R.id.title_bar_back)
    ImageView titleBackButton;

    private List<LessonLiveType> lessonTypes;

    private long typeId;

    public static void start(Context context, Bundle extras) {
        BaseActivity.startActivityIfNetworkAvailable(false, context, extras, RecommendTeacherActivity.class);
    }

    private void setupPages() {
        fragments = new ArrayList<>(0);
        titles = new ArrayList<>(0);
        // activeTypes, titles and fragments each get one entry per kept type, so index i of
        // activeTypes is page i of the pager; the selection loop below depends on that alignment.
        activeTypes = new ArrayList<>();
        // The adapter starts on empty lists and is filled after the loop, where the lists are
        // handed over again and notifyDataSetChanged refreshes the pages.
        pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LessonLiveType teacher = null;
        for(int i=0; i<lessonTypes.size(); i++){
            teacher = lessonTypes.get(i);
            // Only types whose isActivity is 0 get a tab.
            if(teacher.isActivity == 0) {
                activeTypes.add(teacher);
                titles.add(teacher.name);
                fragments.add(RecommendTeacherFragment.newInstance(teacher.id));
            }
        }
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.a();

        // Example: types A(id 5, isActivity 1), B(id 7, isActivity 0) and C(id 9, isActivity 0)
        // with typeId 9 give pages B and C, and page 1 is selected. With no match the pager stays
        // on the first page.
        for(int i=0; i<activeTypes.size(); i++){
            if(activeTypes.get(i).id == typeId){
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }
    private ArrayList<LessonLiveType> activeTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cache must hold a List of LessonLiveType under this key, because the cast is
        // unchecked.
        lessonTypes = (List<LessonLiveType>) AppCache.getInstance().get("KEY_LESSON_TYPES");
        if(lessonTypes == null || lessonTypes.size() < 1){
            ToastUtils.show(activityContext, "老师信息异常");
            finish();
            return;
        }
        // getLong gives 0 when the extra is missing, which then matches only a type whose id is 0.
        typeId = intentExtras.getLong("typeId");
        setTitle("推荐老师");

        setupPages();
    }
}
