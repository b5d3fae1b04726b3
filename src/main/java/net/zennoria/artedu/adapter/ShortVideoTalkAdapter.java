/*
 * Binds ShortVideoTalk items to item_short_video_talk, building a TalkHolder once per new row and
 * reusing it from the tag. getData, addData and clearData pass straight through to the base list's
 * getItems, addAll and clear.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoTalk;

/**
 * Topic search results when picking a topic for a new post: one row per topic with its title and
 * how many posts joined it.
 */
public class ShortVideoTalkAdapter extends BaseListAdapter<ShortVideoTalk> {

    public ShortVideoTalkAdapter(Context context) {
        super(context);
    }

    public List<ShortVideoTalk> getData() {
        return getItems();
    }

    public void addData(List<ShortVideoTalk> talks) {
        addAll(talks);
    }

    public void clearData() {
        clear();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        TalkHolder holder;
        if (convertView == null) {
            holder = new TalkHolder();
            convertView = View.inflate(context, R.layout.item_short_video_talk, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (TalkHolder) convertView.getTag();
        }
        ShortVideoTalk talk = getItem(position);
        // Example: title "art" shows "#art#".
        holder.title.setText("#" + talk.title + "#");
        // talkCount is followed by the "人参与" label, so 12 shows "12人参与".
        holder.count.setText(talk.talkCount + "人参与");
        return convertView;
    }

    class TalkHolder {
        public TextView title;
        public TextView count;
    }
}
