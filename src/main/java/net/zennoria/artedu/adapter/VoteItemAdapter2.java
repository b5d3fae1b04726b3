/*
 * Binds vote-ranking rows starting at rank 4, so position 0 is labelled 4 and position 7 is
 * labelled 11. Each row shows the entrant's avatar, name and vote count. Tapping a row opens the
 * entrant's detail screen with the entrant's id and the activity id.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.ui.VoteUserDetailActivity;

public class VoteItemAdapter2 extends BaseListAdapter<ActivityVoteItemEntity> {

    public VoteItemAdapter2(Context context) {
        super(context);
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        final ActivityVoteItemEntity item;
        VoteItemViewHolder holder;
        if (view == null) {
            holder = new VoteItemViewHolder();
            view = View.inflate(context, R.layout.item_vot_list, null);
            holder.layoutBg = (LinearLayout) view.findViewById(R.id.ly_bg_all_view);
            holder.rankingNum = (TextView) view.findViewById(R.id.tv_ranking_list_num);
            holder.header = (SimpleDraweeView) view.findViewById(R.id.iv_header);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.voteNum = (TextView) view.findViewById(R.id.tv_vote_num);
            holder.line = view.findViewById(R.id.view_line);

            view.setTag(holder);
        } else {
            holder = (VoteItemViewHolder) view.getTag();
        }
        item = getItem(i);

        // Position 0 gets the rounded top background. Position 7 gets the rounded bottom
        // background with its divider hidden. Every other position, including any past 7, uses the
        // flat colour and shows the divider.
        if (i == 0) {
            holder.layoutBg.setBackground(context.getResources().getDrawable(R.drawable.bg_yuanjiao_vote_list_top));
            holder.line.setVisibility(View.VISIBLE);
        } else if (i == 7) {
            holder.layoutBg.setBackground(context.getResources().getDrawable(R.drawable.bg_yuanjiao_vote_list_botton));
            holder.line.setVisibility(View.GONE);
        } else {
            holder.layoutBg.setBackgroundColor(context.getResources().getColor(R.color.color_search_bg));
            holder.line.setVisibility(View.VISIBLE);
        }
        // Appending an empty string turns the number into text. setText with a bare int would be
        // read as a resource id.
        holder.rankingNum.setText((i + 4) + "");
        holder.header.setImageURI(item.headerUrl);
        holder.name.setText(item.name);
        holder.voteNum.setText(item.voteCount + "票");

        // A fresh listener is set on every bind, so a recycled row opens the entrant it now shows
        // rather than the previous one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString("title", item.name);
                args.putLong("playerId", item.id);
                args.putLong("activityId", item.activityId);
                VoteUserDetailActivity.start(context, args);
            }
        });
        return view;
    }

    class VoteItemViewHolder {
        public LinearLayout layoutBg;
        public TextView rankingNum;
        public SimpleDraweeView header;
        public TextView name;
        public TextView voteNum;
        public View line;

    }
}
