/*
 * Binds each short-video topic (ShortVideoTalk) into a row with a type icon, a title, a
 * participant count and a horizontal RecyclerView of the topic's entries. A new row builds its
 * horizontal layout manager and its ShortVideoTopicRecyclerAdapter once and keeps them in the
 * holder. Later binds only push the topic's data into that nested adapter and refresh it. The
 * "more" area opens the topic's detail activity through BaseActivity's network-checked start,
 * passing the topic and, for type 1, its contentId as lessonId.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;

public class ShortVideoTopicAdapter extends BaseListAdapter<ShortVideoTalk> {

    public ShortVideoTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            holder = new TopicViewHolder();
            convertView = View.inflate(context, R.layout.item_short_video_topic, null);
            holder.moreTopicLayout = (LinearLayout) convertView.findViewById(R.id.ly_more_topic);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.peopleNumText = (TextView) convertView.findViewById(R.id.tv_peo_num);
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            // setHasFixedSize tells RecyclerView that content changes do not alter its own size,
            // so updates to the nested list do not force a relayout of the row.
            holder.recyclerView.setHasFixedSize(true);
            holder.topicAdapter = new ShortVideoTopicRecyclerAdapter(context);
            holder.recyclerView.setAdapter(holder.topicAdapter);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        final ShortVideoTalk talk = getItem(position);
        // type 1 gets the lesson icon; every other type gets icon_xiaolaba. Both branches set the
        // left drawable, so a reused row never keeps the previous topic's icon.
        if (talk.type == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_topic_lesson);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.titleText.setText(talk.title);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_xiaolaba);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.titleText.setText(talk.title);
        }
        // The nested adapter receives the count, the entry list and the topic itself before
        // notifyDataSetChanged, so it redraws against this row's topic rather than the one last
        // bound to the reused view.
        holder.topicAdapter.setExtraItemCount(talk.talkCount);
        holder.topicAdapter.setItems(talk.shortVideoTalkCxts);
        holder.topicAdapter.setTalk(talk);
        holder.topicAdapter.notifyDataSetChanged();
        holder.moreTopicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Type-1 topics also send contentId as lessonId and isTrue as true; other types
                // send only the serialized topic under item.
                if (talk.type == 1) {
                    bundle.putSerializable("item", talk);
                    bundle.putLong("lessonId", talk.contentId);
                    bundle.putBoolean("isTrue", true);
                } else {
                    bundle.putSerializable("item", talk);
                }
                BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, ShortVideoTopicMoreInfoActivity2.class);
            }
        });
        // Appending "" turns the count into a String, so the CharSequence overload of setText is
        // used; an int passed directly would be read as a resource id.
        holder.peopleNumText.setText(talk.talkCount + "");
        return convertView;
    }

    class TopicViewHolder {

        public TextView titleText;
        public TextView peopleNumText;
        public RecyclerView recyclerView;
        public LinearLayout moreTopicLayout;
        public ShortVideoTopicRecyclerAdapter topicAdapter;
    }
}
