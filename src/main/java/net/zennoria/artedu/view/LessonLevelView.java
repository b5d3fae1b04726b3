/*
 * A full-screen, semi-transparent overlay that lists lesson difficulty levels in a grid at the
 * bottom and records one selection. The levels come from AppCache under KEY_LESSON_LEVELS and go
 * to LessonLevelAdapter, which keeps the selected id. Tapping an item marks it selected and tells
 * the LevelClickListener, while tapping the backdrop hides the overlay. getLevelId reads back the
 * adapter's current selection.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonLevelAdapter;
import net.zennoria.artedu.model.response.LessonLevelData;
import net.zennoria.artedu.util.AppCache;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程级别视图（供创建课程中使用）
 */
public class LessonLevelView extends LinearLayout {
    @ViewInject(R.id.lesson_level_grid)
    private GridView levelGrid;                     // 难度级别网格
    private LessonLevelAdapter levelAdapter;        // 难度级别数据适配器
    private LevelClickListener levelClickListener;  // 级别视点击事件监听器

    public interface LevelClickListener {
        void onLevelSelected(long id, String title);
    }

    public LessonLevelView(Context context) {
        this(context, null);
    }

    public LessonLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_create_lesson_level, this);
        x.view().inject(this);

        // The colour has alpha 0x99 over black, dimming content behind the overlay, and the grid
        // sits bottom-centred.
        setBackgroundColor(Color.parseColor("#99000000"));
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        initLevelGrid();

        // 背景点击后，该视图消失
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });

    }

    // 初始化难度级别网格
    private void initLevelGrid() {
        // The cached list is read once at construction, so later cache changes do not reach the
        // grid.
        List<LessonLevelData> levels = (List<LessonLevelData>) AppCache.getInstance()
                .get("KEY_LESSON_LEVELS");

        levelAdapter = new LessonLevelAdapter(getContext(), levels);
        levelGrid.setAdapter(levelAdapter);

        // 点击选定课程难度级别
        levelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LessonLevelData levelData = (LessonLevelData) parent.getAdapter().getItem(position);
                // The selection is stored in the adapter before the listener runs, so getLevelId
                // already returns the new id inside the callback.
                setSelLevel(levelData.id);
                if (levelClickListener != null) {
                    levelClickListener.onLevelSelected(levelData.id, levelData.title);
                }
            }
        });
    }

    public long getLevelId() {
        return levelAdapter.getSelectedId();
    }

    public void setLevelClickListener(LevelClickListener levelClickListener) {
        this.levelClickListener = levelClickListener;
    }

    // 设置选定的级别项
    public void setSelLevel(long id) {
        levelAdapter.setSelectedId(id);
    }
}
