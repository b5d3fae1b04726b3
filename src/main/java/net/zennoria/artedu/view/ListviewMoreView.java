/*
 * Lists a teacher's other lessons in a non-scrolling list, with a "more" row that opens that
 * teacher's home page. bindData fills the adapter and wires the row to the teacher id passed in;
 * an empty list hides the row.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LiveListAdapter;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 更多课程
 */
public class ListviewMoreView extends LinearLayout {
    @ViewInject(R.id.listview)
    NoScrollListView listView;
    @ViewInject(R.id.ly_more)
    LinearLayout moreLayout;
    private LiveListAdapter adapter;
    /**
     * Kept from the constructor to start the teacher page from the "more" row.
     */
    private Context context;


    public ListviewMoreView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it directly to the
     * "more" row.
     */
    public void setMoreIsShow(int is){
        moreLayout.setVisibility(is);
    }
    public ListviewMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ListviewMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.layout_listview_more,this);
        x.view().inject(this);
        adapter = new LiveListAdapter(getContext());
        listView.setAdapter(adapter);
    }
    /**
     * The row's listener is replaced on each call, so it opens the teacher of the latest bind,
     * passing the id under KEY_TEACHER_ID. This method only ever hides the row. A later non-empty
     * list does not show it again unless setMoreIsShow(VISIBLE) is called.
     */
    public void bindData(List<LessonLiveEntity> list, final long teacherId){
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", teacherId);
                TeacherHomeActivity2.start(context,bundle);
            }
        });
        if (list.size() < 1){
            setMoreIsShow(GONE);
        }
    }
}
