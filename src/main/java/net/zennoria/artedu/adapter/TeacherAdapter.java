/*
 * Feeds a teacher list in which each row shows a teacher's poster, address, favorable rate and
 * name, plus a nested GridView built from that teacher's gridTeacherModel. The adapter owns an
 * ArrayList filled by addTeachers and emptied by clearTeachers, and each bind builds a new
 * TeacherLessonAdapter for the nested grid. Tapping the poster or any grid cell opens
 * TeacherHomeActivity2 with the chosen teacher's id under "KEY_TEACHER_ID".
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.TeacherListModel;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DensityUtils;

public class TeacherAdapter extends BaseAdapter {
    private List<TeacherListModel> teachers;
    private Context context;

    public TeacherAdapter(Context context) {
        this.context = context;
        teachers = new ArrayList<TeacherListModel>();
    }

    @Override
    public int getCount() {
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TeacherHolder holder;
        if (view == null) {
            holder = new TeacherHolder();
            view = View.inflate(context, R.layout.item_list_teacher, null);
            holder.image = (SimpleDraweeView) view.findViewById(R.id.item_teacher_lesson_img);
            holder.addr = (TextView) view.findViewById(R.id.item_teacher_lesson_addr);
            holder.good = (TextView) view.findViewById(R.id.item_teacher_lesson_good);
            holder.name = (TextView) view.findViewById(R.id.item_teacher_lesson_name);

            holder.lessonGrid = (GridView) view.findViewById(R.id.item_teacher_lesson_grid);
            view.setTag(holder);

            // The icons are sized and attached only when a row is first inflated, since they are
            // the same on every row; setCompoundDrawables uses each drawable's current bounds, so
            // setBounds must come first or the icons get empty bounds.
            int size = DensityUtils.dpToPx(context, 8.0F);

            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.icon_addr);
            leftDrawable.setBounds(0, 0, size, size);
            holder.addr.setCompoundDrawables(leftDrawable, null, null, null);

            Drawable leftDrawable2 = context.getResources().getDrawable(R.drawable.icon_good);
            leftDrawable2.setBounds(0, 0, size, size);
            holder.good.setCompoundDrawables(leftDrawable2, null, null, null);
        } else {
            holder = (TeacherHolder) view.getTag();
        }
        // Integer arithmetic on the screen width: with screenWidth 1080, (1080 - 240) * 316 / 598
        // = 265440 / 598, truncated to 443 pixels; multiplying before dividing keeps the
        // truncation to the last step.
        int imgH = (ArtEduApplication.screenWidth - 120 * 2) * 316 / 598;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, imgH);
        holder.image.setLayoutParams(params);

        final TeacherListModel teacher = teachers.get(i);
        holder.image.setImageURI(teacher.posterUrl);
        holder.addr.setText(teacher.addr);
        holder.good.setText(context.getResources().getString(
                R.string.recommend_teacher_good, teacher.favorableRate));
        holder.name.setText(teacher.name);

        // A new nested adapter is made on every bind, so the grid always shows the current
        // teacher's gridTeacherModel; a null list gives an empty grid because TeacherLessonAdapter
        // counts it as 0.
        final TeacherLessonAdapter lessonAdapter = new TeacherLessonAdapter(context, teacher.gridTeacherModel);
        holder.lessonGrid.setAdapter(lessonAdapter);
        // The handler captures the teacher of this bind and is replaced on each bind, so a reused
        // row opens the teacher it now shows.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", teacher.teacherId);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        // The cell position is looked up in the lessonAdapter captured for this row, which is the
        // adapter the grid was given in this same bind.
        holder.lessonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TeacherListModel gridTeacher = (TeacherListModel) lessonAdapter.getItem(i);
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", gridTeacher.teacherId);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        return view;
    }

    class TeacherHolder {
        SimpleDraweeView image;
        TextView addr;
        TextView good;
        TextView name;
        GridView lessonGrid;
    }

    /**
     * Appends without notifying the view, so the change shows on screen only after the adapter is
     * notified; a null argument throws from addAll.
     */
    public void addTeachers(List<TeacherListModel> teachers) {
        this.teachers.addAll(teachers);
        Log.d("mylog", "this.datas. " + this.teachers.toString());
    }

    public void clearTeachers() {
        this.teachers.clear();
    }


}
