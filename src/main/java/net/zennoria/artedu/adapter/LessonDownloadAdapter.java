/*
 * Binds LiveLesson groups to the same item_download_end row that the finished-download list uses,
 * putting the saved-class count in the size field. The holder is built once per new row and kept
 * in its tag. setData and setEditMode change state and call notifyDataSetChanged so all visible
 * rows rebind with the new list or check-box visibility.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.nereo.multi_image_selector.model.LiveLesson;

import net.zennoria.artedu.R;

/**
 * Finished lesson downloads grouped by lesson: poster, title and how many classes are saved, with
 * a check box in edit mode.
 */
public class LessonDownloadAdapter extends BaseListAdapter<LiveLesson> {
    private int checkVisibility = View.GONE;

    public LessonDownloadAdapter(Context context) {
        super(context);
    }

    public void setData(List<LiveLesson> data) {
        setItems(data);
        notifyDataSetChanged();
    }

    public void setEditMode(int visibility) {
        this.checkVisibility = visibility;
        notifyDataSetChanged();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        LessonDownloadHolder holder;
        if (convertView == null) {
            holder = new LessonDownloadHolder();
            convertView = View.inflate(context, R.layout.item_download_end, null);
            holder.poster = (SimpleDraweeView) convertView.findViewById(R.id.iv_poster);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            // The layout's size view holds the count text in this list.
            holder.count = (TextView) convertView.findViewById(R.id.tv_size);
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_check);
            // Not clickable or focusable, so the row still receives the list's item clicks.
            holder.check.setClickable(false);
            holder.check.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (LessonDownloadHolder) convertView.getTag();
        }
        LiveLesson group = getItem(position);
        holder.poster.setImageURI(group.lessonLivePoster);
        holder.title.setText(group.lessonLiveTitle);
        // Example: endNum 3 and classNum 10 show "已下载3/10节".
        holder.count.setText("已下载" + group.endNum + "/" + group.classNum + "节");
        holder.check.setVisibility(checkVisibility);
        // Set on each bind so a recycled row shows its own group's state.
        holder.check.setChecked(group.isChecked);
        return convertView;
    }

    class LessonDownloadHolder {
        public SimpleDraweeView poster;
        public TextView title;
        public TextView count;
        public CheckBox check;
    }
}
