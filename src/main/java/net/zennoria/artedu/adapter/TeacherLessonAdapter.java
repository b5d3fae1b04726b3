/*
 * Adapts a caller-supplied list of TeacherListModel into grid cells showing poster, address,
 * favorable rate and name, with a null list treated as empty by getCount. Views are cached in a
 * TeacherLessonHolder set as each cell's tag, and the address and rate icons are sized and
 * attached once per inflated cell.
 */
package net.zennoria.artedu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.TeacherListModel;
import net.zennoria.artedu.util.DensityUtils;

public class TeacherLessonAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so later changes to the caller's list show up in this adapter.
     */
    private List<TeacherListModel> teachers;

    public TeacherLessonAdapter(Context context, List<TeacherListModel> teachers) {
        this.context = context;
        this.teachers = teachers;
    }

    @Override
    public int getCount() {
        return teachers == null ? 0 : teachers.size();
    }


    @Override
    public Object getItem(int i) {
        return teachers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TeacherLessonHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_list_teacher_lesson, null);
            holder = new TeacherLessonHolder();
            holder.image = (SimpleDraweeView) view.findViewById(R.id.item_teacher_lesson_img);
            holder.addr = (TextView) view.findViewById(R.id.item_teacher_lesson_addr);
            holder.good = (TextView) view.findViewById(R.id.item_teacher_lesson_good);
            holder.name = (TextView) view.findViewById(R.id.item_teacher_lesson_name);

            view.setTag(holder);

            int size = DensityUtils.dpToPx(context, 8.0F);

            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.icon_addr);
            leftDrawable.setBounds(0, 0, size, size);
            holder.addr.setCompoundDrawables(leftDrawable, null, null, null);

            Drawable leftDrawable2 = context.getResources().getDrawable(R.drawable.icon_good);
            leftDrawable2.setBounds(0, 0, size, size);
            holder.good.setCompoundDrawables(leftDrawable2, null, null, null);
        } else {
            holder = (TeacherLessonHolder) view.getTag();
        }
        // The width left after three ms_12dp gaps is halved, then scaled by 316/598; for a
        // 1080-pixel screen where ms_12dp resolves to 36 pixels, 1080 - 108 = 972, 972 / 2 = 486,
        // and 486 * 316 / 598 = 153576 / 598, truncated to 256.
        int imageW = ArtEduApplication.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.ms_12dp) * 3;
        int imgH = imageW / 2 * 316 / 598;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, imgH);
        holder.image.setLayoutParams(params);
        TeacherListModel teacher = teachers.get(i);


        holder.image.setImageURI(teacher.posterUrl);
        // Null and empty addresses both get the "获取地址失败" placeholder instead of a blank line.
        if (teacher.addr == null || teacher.addr.length() < 1) {
            holder.addr.setText("获取地址失败");
        } else {
            holder.addr.setText(teacher.addr);
        }
        // The rate and a literal "%" are the two format arguments of recommend_teacher_good.
        holder.good.setText(context.getResources().getString(
                R.string.recommend_teacher_good, teacher.favorableRate, "%"));
        holder.name.setText(teacher.name);
        return view;
    }

    class TeacherLessonHolder {
        SimpleDraweeView image;
        TextView addr;
        TextView good;
        TextView name;
    }
}
