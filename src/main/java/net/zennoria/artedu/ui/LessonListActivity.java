/*
 * Lists lessons filtered by type, subtype, level and status, 10 per page. onCreate builds the list
 * and its menu header, then builds the three filter menus from the extras and AppCache. It mirrors
 * the chosen non-zero filters into a compact bar, wires the listeners and loads page 1. Each menu
 * click stores its id, resets pageNum to 1 and reloads, and appendLessons then replaces the rows
 * on page 1 and advances pageNum only after a full page. For the first page the footer view shows
 * loading, empty or network-error states, while later pages report through the load-more row's
 * state. start() packs the type, subtype and status into the extras.
 */
package net.zennoria.artedu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonLiveListAdapter;
import net.zennoria.artedu.adapter.LoadMoreAdapter;
import net.zennoria.artedu.util.AppCache;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.TimeOptions;
import net.zennoria.artedu.model.request.LessonListParam;
import net.zennoria.artedu.model.response.LessonLevelData;
import net.zennoria.artedu.model.response.LessonListResult;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.LessonMenu;
import net.zennoria.artedu.ui.lesson.CreateLessonActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.view.HorizontalScrollMenuView;
import net.zennoria.artedu.view.SlopListView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 课程列表
 */
@ContentView(R.layout.activity_lesson_list)
public class LessonListActivity extends BaseTitleBarActivity implements LoadMoreAdapter.LoadMoreListener {
    /**
     * Filter ids sent with every list request. Id 0 matches each menu's "全部" entry. levelId is
     * never read from the extras, so it starts at 0.
     */
    private long lessonTypeId;
    private long subTypeId;
    private long levelId;
    private long lessonStatus;

    /**
     * The three menus come from one inflated layout that is added as the list's header view.
     */
    private HorizontalScrollMenuView subtypeMenu;
    private HorizontalScrollMenuView levelMenu;
    private HorizontalScrollMenuView statusMenu;
    @ViewInject(R.id.lesson_list_root_simple)
    private View simpleMenuRoot;
    @ViewInject(R.id.lesson_list_simple)
    private HorizontalScrollMenuView simpleMenu;

    @ViewInject(R.id.lesson_list)
    private SlopListView lessonListView;

    /**
     * Status layout added below the list, used for loading, empty and network-error states.
     */
    private View footerView;

    private LessonLiveListAdapter lessonAdapter;
    private LoadMoreAdapter listAdapter;
    private List<LessonLiveEntity> lessons;
    /**
     * Rebuilt on each call to updateSelectedMenus, holding only the selected entries whose ids are
     * non-zero.
     */
    private List<LessonMenu> menuList;

    /**
     * One-based page to request next. Any filter change resets it to 1.
     */
    private int pageNum = 1;

    @ViewInject(R.id.iv_right)
    ImageView addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run first, because loadFilters uses lessonAdapter and the menus it
        // creates.
        initViews();
        loadFilters();

        // Runs after loadFilters so the menus already hold the data it scans.
        updateSelectedMenus();
        setListeners();
        loadLessons();
    }

    private void initViews() {
        View menuView = View.inflate(this, R.layout.layout_lesson_list_menu, null);
        subtypeMenu = (HorizontalScrollMenuView) menuView.findViewById(R.id.lesson_menu_subtype);
        levelMenu = (HorizontalScrollMenuView) menuView.findViewById(R.id.lesson_menu_level);
        statusMenu = (HorizontalScrollMenuView) menuView.findViewById(R.id.lesson_menu_status);

        // The menu header occupies list position 0, which shifts every lesson row down by one.
        lessonListView.addHeaderView(menuView);
        lessonAdapter = new LessonLiveListAdapter(this);
        listAdapter = new LoadMoreAdapter(this, lessonAdapter);
        listAdapter.setLoadMoreListener(this);
        lessonListView.setAdapter(listAdapter);
        footerView = DensityUtils.inflateNetLayout(this);
        lessonListView.addFooterView(footerView);

        addButton.setVisibility(View.VISIBLE);
        addButton.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.btn_add));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the create screen with an empty bundle and false as the flag.
                CreateLessonActivity.launchWithBundle(LessonListActivity.this,bundle,false);
            }
        });
    }

    @Event(R.id.net_error_button)
    private void onRetryClick(View v) {
        loadLessons();
    }

    @Event(R.id.lesson_list_to_top)
    private void onClick(View v) {
        lessonListView.smoothScrollToPosition(0);
    }

    private void loadFilters() {
        Serializable intentTypeData = intentExtras.getSerializable("KEY_TYPE_DATA");
        subTypeId = intentExtras.getLong("KEY_SUB_TYPE_SEL");
        lessonStatus = intentExtras.getLong("KEY_SUB_TYPE_SEL2");
        // With no type extra, type stays null. The subtype menu is then hidden, lessonTypeId stays
        // 0 and the title is left unchanged.
        LessonLiveType type = null;

        if(intentTypeData !=null){
            type = (LessonLiveType) intentTypeData;
            lessonAdapter.setIsActivity(type.isActivity);
            setTitle(type.name);
        }

        // 二级课型列表
        if(type != null){
            lessonTypeId = type.id;
            if(type.lessonLiveSubTypes != null && type.lessonLiveSubTypes.size() != 0){
                subtypeMenu.setVisibility(View.VISIBLE);

                List<LessonMenu> data = new ArrayList<>();
                // Selection follows subTypeId. For example, subTypeId 5 with subtypes 3 and 5
                // gives the entries 0 (off), 3 (off) and 5 (on).
                data.add(new LessonMenu(0, "全部", subTypeId == 0));
                List<LessonLiveType> subTypes = type.lessonLiveSubTypes;
                int size = subTypes.size();
                for (int i = 0; i < size; i++) {
                    LessonLiveType subType = subTypes.get(i);
                    data.add(new LessonMenu(subType.id, subType.name, subTypeId == subType.id));
                }
                subtypeMenu.setMenus(data);
            }else {
                subtypeMenu.setVisibility(View.GONE);
            }
        }else {
            subtypeMenu.setVisibility(View.GONE);
        }

        // 课程级别列表
        if(AppCache.getInstance().get("KEY_LESSON_LEVELS")==null){
            levelMenu.setVisibility(View.GONE);
        }else{
            levelMenu.setVisibility(View.VISIBLE);
            List<LessonLevelData> userData = (List<LessonLevelData>) AppCache.getInstance().get("KEY_LESSON_LEVELS");
            List<LessonMenu> data = new ArrayList<>();
            data.add(new LessonMenu(0, "全部", levelId == 0));
            int size = userData.size();
            for (int i = 0; i < size; i++) {
                LessonLevelData level = userData.get(i);
                data.add(new LessonMenu(level.id, level.title, levelId == level.id));
            }
            levelMenu.setMenus(data);
        }

        if(type != null){
            // A type with isNoLevel 1 hides the level menu even when levels are cached, so levelId
            // stays 0.
            if(type.isNoLevel == 1) {//无课程级别
                levelMenu.setVisibility(View.GONE);
            }
        }

        // 课程状态
        List<LessonMenu> dataList = TimeOptions.copyLessonTypeMenus();

        // The entry whose id equals lessonStatus becomes selected, and entry 0 is deselected
        // first. When lessonStatus matches entry 0 itself, it is deselected and then selected
        // again.
        for(int i = 0; i < dataList.size(); i++) {
            LessonMenu lessonMenu = dataList.get(i);
            if(lessonMenu.id == lessonStatus) {
                LessonMenu menuAll = dataList.get(0);
                menuAll.isSel = false;
                dataList.get(i).isSel = true;
            }
        }

        if (dataList == null) {
            statusMenu.setVisibility(View.GONE);
        } else {
            statusMenu.setVisibility(View.VISIBLE);
            statusMenu.setMenus(dataList);
        }
    }

    private void setListeners() {
        subtypeMenu.setOnMenuClickListener(new HorizontalScrollMenuView.MenuClickListener() {
            @Override
            public void onMenuClick(LessonMenu menu) {
                // Each filter listener stores the new id and resets to page 1, so that
                // appendLessons clears the old rows before adding the new ones.
                subTypeId = menu.id;
                resetPage();
                loadLessons();
            }
        });

        levelMenu.setOnMenuClickListener(new HorizontalScrollMenuView.MenuClickListener() {
            @Override
            public void onMenuClick(LessonMenu menu) {
                levelId = menu.id;
                resetPage();
                loadLessons();
            }
        });

        statusMenu.setOnMenuClickListener(new HorizontalScrollMenuView.MenuClickListener() {
            @Override
            public void onMenuClick(LessonMenu menu) {
                lessonStatus = menu.id;
                resetPage();
                loadLessons();
            }
        });

        lessonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last two rows are skipped: the load-more row from LoadMoreAdapter and the
                // added footer view.
                if (position >= parent.getCount() - 2) {
                    return;
                }

                // Header rows are skipped, and the remaining position is mapped into
                // lessonAdapter. For example, with one header, list position 3 is item 2.
                if (position < lessonListView.getHeaderViewsCount()) {
                    return;
                }
                int adapterPosition = position - lessonListView.getHeaderViewsCount();
                LessonLiveEntity lesson = (LessonLiveEntity) lessonAdapter.getItem(adapterPosition);
                // 跳转课程主页
                LessonHomeDetailActivity.launch(LessonListActivity.this, lesson.id);
            }
        });

        lessonListView.setListener(new SlopListView.ScrollListener() {
            @Override
            public void onAtTop(Boolean isTop) {
                // At the top the full menus are visible, so the compact bar is hidden. Elsewhere
                // it is rebuilt and shown only if any non-zero filter is chosen.
                if (isTop) {
                    simpleMenuRoot.setVisibility(View.GONE);
                } else {
                    updateSelectedMenus();
                }
            }
        });
    }

    /**
     * Marks the matching menu entries as selected and collects those with non-zero ids into
     * menuList, which is then passed to simpleMenu with type 1.
     */
    private void updateSelectedMenus() {

        menuList = new ArrayList<>();
        List<LessonMenu> menuData = subtypeMenu.getData();
        if (menuData != null) {
            int size = menuData.size();
            for (int i = 0; i < size; i++) {
                LessonMenu menu = menuData.get(i);
                if (subTypeId == menu.id && subTypeId != 0) {
                    menu.isSel = true;
                    menuList.add(menu);
                }
            }
        }

        menuData = levelMenu.getData();
        if (menuData != null) {
            int size = menuData.size();
            for (int i = 0; i < size; i++) {
                LessonMenu menu = menuData.get(i);
                if (levelId == menu.id && levelId !=0) {
                    menu.isSel = true;
                    menuList.add(menu);
                }
            }
        }

        menuData = statusMenu.getData();
        if (menuData != null) {
            int size = menuData.size();
            for (int i = 0; i < size; i++) {
                LessonMenu menu = menuData.get(i);
                if (lessonStatus == menu.id && lessonStatus != 0) {
                    menu.isSel = true;
                    menuList.add(menu);
                }
            }
        }

        simpleMenu.setMenusWithType(1, menuList);

        if (menuList.size() != 0) {
            simpleMenuRoot.setVisibility(View.VISIBLE);
        } else {
            simpleMenuRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Handles an empty response. Page 1 clears the list and shows the empty footer. Later pages
     * keep their rows and set the load-more row to state 2.
     */
    private void refreshListView() {
        if (pageNum == 1) {
            DensityUtils.showEmpty(footerView);
            lessonAdapter.clear();
            listAdapter.notifyDataSetChanged();
        } else {
            DensityUtils.hideStatusViews(footerView);
            listAdapter.setLoadState(2);
        }
    }

    private void loadLessons() {
        // The loading footer is shown only for the first page. Later pages rely on the load-more
        // row.
        if (pageNum == 1) {
            DensityUtils.showLoading(footerView);
        }

        LessonListParam listParam = new LessonListParam();
        listParam.lessonTypeId = lessonTypeId;
        listParam.lessonSubTypeId = subTypeId;
        listParam.levelId = levelId;
        listParam.lessonStatus = lessonStatus;
        listParam.pageNum = pageNum;
        listParam.count = 10;

        HttpUtils.doGet(listParam, new IHttpCallback<LessonListResult>() {
            @Override
            public void onNetSuccess(LessonListResult response) {
                List<LessonLiveEntity> newLessons = response.data;
                if (newLessons == null || newLessons.size() == 0) {
                    refreshListView();
                } else {
                    lessons = response.data;
                    appendLessons(response.data);
                }
            }

            @Override
            public void onNetFail(int code, String message) {
                onLoadFailed();
            }

            @Override
            public void onNetResult() {
                DensityUtils.hideStatusViews(footerView);
            }
        });
    }

    /**
     * Page 1 clears the list and shows the network-error footer, whose retry button calls
     * loadLessons again. Later pages keep their rows and set state 2.
     */
    private void onLoadFailed() {
        if (pageNum == 1) {
            lessonAdapter.clear();
            DensityUtils.showNetError(footerView);
        } else {
            DensityUtils.hideStatusViews(footerView);
            listAdapter.setLoadState(2);
        }
    }

    private void appendLessons(List<LessonLiveEntity> newData) {
        // Clearing on page 1 makes a filter change replace the rows instead of appending to them.
        if (pageNum == 1) {
            lessonAdapter.clear();
        }
        // For example, 10 rows move pageNum to the next page with state 0. Fewer than 10 set state
        // 1 and leave pageNum unchanged.
        if (newData.size() < 10) {
            listAdapter.setLoadState(1);
        } else {
            pageNum += 1;
            listAdapter.setLoadState(0);
        }

        lessonAdapter.addData(newData);
        listAdapter.notifyDataSetChanged();
    }

    private void resetPage(){
        pageNum = 1;
    }

    @Override
    public void onLoadMore() {
        loadLessons();
    }

    /**
     * Entry point that packs the lesson type, the preselected subtype and the preselected status
     * under the keys that loadFilters reads.
     */
    public static void start(Activity context,LessonLiveType bean,long subTypeId,long status) {
        Bundle extras = new Bundle();
        extras.putSerializable("KEY_TYPE_DATA",bean);
        extras.putLong("KEY_SUB_TYPE_SEL",subTypeId);
        extras.putLong("KEY_SUB_TYPE_SEL2",status);

        Intent intent = new Intent(context,LessonListActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }
}
