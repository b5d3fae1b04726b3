/*
 * Lists message-reminder themes, and each row shows an icon, the title, the time and text of the
 * theme's content entity, and a red dot while the theme is unread. The list stays null until
 * setThemes supplies one and refreshes the view. Tapping a row opens MsgDetailActivity with the
 * theme's type flag, id and title in a Bundle.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.MsgRemindTheme;
import net.zennoria.artedu.ui.MsgDetailActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedulib.img.ImageFetcher;

public class MsgRemindAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is null before the first setThemes call; getCount treats null as empty, but getItem and
     * getView expect a list.
     */
    private List<MsgRemindTheme> themes;

    public MsgRemindAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return themes == null ? 0 : themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MsgRemindHolder holder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_msg2, null);
            holder = new MsgRemindHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.item_rec_lesson_img_teacher);
            holder.redDot = (ImageView) view.findViewById(R.id.iv_red_point);
            holder.titleText = (TextView) view.findViewById(R.id.tv_name1);
            holder.timeText = (TextView) view.findViewById(R.id.tv_msg_time);
            holder.contentText = (TextView) view.findViewById(R.id.tv_msg_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MsgRemindHolder) view.getTag();
        }
        final MsgRemindTheme theme = themes.get(position);
        ImageFetcher.getInstance().setImageFromUrl(holder.avatar, theme.iconUrl);
        holder.titleText.setText(theme.title);
        // The time and body come from the nested content entity, so every theme needs one.
        holder.timeText.setText(DateUtils.formatMonthDayTime(theme.msgRemindContentEntity.createTime));
        holder.contentText.setText(theme.msgRemindContentEntity.content);
        // An isRead value of 0 shows the dot and any other value hides it; both branches set
        // visibility so a reused row does not keep the previous item's dot.
        if (theme.isRead.intValue() == 0)
            holder.redDot.setVisibility(View.VISIBLE);
        else
            holder.redDot.setVisibility(View.GONE);
        // The listener is replaced on every bind, so a click in a reused row uses the theme that
        // row now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The isLessonExchange value is sent under the key "type".
                bundle.putInt("type", theme.isLessonExchange);
                bundle.putLong("themeId", theme.id);
                bundle.putString("title", theme.title);
                MsgDetailActivity.start(context, bundle);
            }
        });
        return view;
    }

    /**
     * Replaces the whole list by reference and calls notifyDataSetChanged so the ListView redraws.
     */
    public void setThemes(List<MsgRemindTheme> themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    class MsgRemindHolder {
        public ImageView avatar;
        public ImageView redDot;
        public TextView timeText;
        public TextView titleText;
        public TextView contentText;
    }
}
