/*
 * Binds a vote ranking list in which each row shows a 1-based rank, the entrant's avatar loaded by
 * URL through ImageFetcher, a name and a vote count. The rank and its color come from the list
 * position, not from the entity, so the order of items given to the adapter is the ranking shown.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

public class VoteItemAdapter extends BaseListAdapter<ActivityVoteItemEntity> {

    public VoteItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        VoteViewHolder viewHolder = null;
        // The layout is inflated and its four views are cached only when there is no recycled row
        // to reuse.
        if (convertView == null) {
            viewHolder = new VoteViewHolder();
            convertView = View.inflate(context, R.layout.item_pop_vote_list, null);
            viewHolder.rank = (TextView) convertView.findViewById(R.id.tv_list_num);
            viewHolder.header = (CustomImageView) convertView.findViewById(R.id.iv_header);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.voteCount = (TextView) convertView.findViewById(R.id.tv_vote_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VoteViewHolder) convertView.getTag();
        }
        ActivityVoteItemEntity itemEntity = getItem(position);
        // The rank is position + 1; for example, position 0 shows "1" and position 9 shows "10".
        viewHolder.rank.setText((position+1) + "");
        ImageFetcher.getInstance().setImageFromUrl(viewHolder.header, itemEntity.headerUrl);
        viewHolder.name.setText(itemEntity.name);
        viewHolder.voteCount.setText(itemEntity.voteCount + "票");
        // The top three positions get gold, silver and copper. Every other row still sets a color
        // because a recycled row would otherwise keep a medal color.
        if (position == 0) {
            viewHolder.rank.setTextColor(context.getResources().getColor(R.color.gold));
        } else if (position == 1) {
            viewHolder.rank.setTextColor(context.getResources().getColor(R.color.silver));
        } else if (position == 2) {
            viewHolder.rank.setTextColor(context.getResources().getColor(R.color.copper));
        } else {
            viewHolder.rank.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        }

        return convertView;
    }


    class VoteViewHolder {
        public TextView rank;
        public CustomImageView header;
        public TextView name;
        public TextView voteCount;

    }


}
