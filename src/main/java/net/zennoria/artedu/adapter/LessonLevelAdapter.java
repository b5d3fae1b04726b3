/*
 * Shows a grid of lesson levels, marking the one selected level through the selected state of its
 * status icon. The list is fixed at construction, and the selection is tracked by level id, not by
 * position.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLevelData;

public class LessonLevelAdapter extends BaseAdapter {
    private Context context;
    private List<LessonLevelData> levels;
    /**
     * Defaults to 0, so no level shows as selected until setSelectedId is called, unless some
     * level has id 0.
     */
    private long selectedId;

    public LessonLevelAdapter(Context context, List<LessonLevelData> levels) {
        this.context = context;
        this.levels = levels;
    }

    public void setSelectedId(long id) {
        // Returns early when the id is unchanged, which skips a needless redraw of every cell.
        if (selectedId == id)
            return;
        selectedId = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid never asks this adapter for a row or an item.
        return levels == null ? 0 : levels.size();
    }

    @Override
    public Object getItem(int i) {
        return levels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LessonLevelViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_grid_lesson_level, null);
            holder = new LessonLevelViewHolder();
            holder.statusIcon = (ImageView) view.findViewById(R.id.item_level_img_status);
            holder.nameText = (TextView) view.findViewById(R.id.item_level_txt_name);
            view.setTag(holder);
        }  else {
            holder = (LessonLevelViewHolder)view.getTag();
        }
        LessonLevelData m = levels.get(i);
        // Every bind recomputes the selection from the id, which is how the redraw in
        // setSelectedId moves the mark.
        holder.statusIcon.setSelected(selectedId == m.id);
        holder.nameText.setText(m.title);
        return view;
    }

    class LessonLevelViewHolder {
        ImageView statusIcon;
        TextView nameText;
    }

    public long getSelectedId() {
        return selectedId;
    }
}
