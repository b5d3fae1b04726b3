/*
 * Lists vote candidates, and each row shows the candidate number, avatar and name plus a vote
 * button. The button's image and clickability follow the vote's status, its single or multiple
 * choice type, and whether this user has already voted. setVoteTask must be called before rows are
 * bound, and setVoteListener before a button can be tapped, because bindView and the click handler
 * read both directly. A tap reports the vote, records it locally on the item and the task, and
 * refreshes every row so all buttons reflect the new state.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ActivityVoteEntity;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.model.response.VoteTaskResponse;
import net.zennoria.artedu.util.PopupHelper;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

public class VoteItemAdapter3 extends BaseListAdapter<ActivityVoteItemEntity> {
    /**
     * Shared by all rows, this holds the vote settings and the user's total vote count that
     * single-choice rows read.
     */
    private VoteTaskResponse.VoteTaskResponse1 voteTask;
    private PopupHelper.VoteListener voteListener;

    public VoteItemAdapter3(Context context) {
        super(context);
    }

    public void setVoteListener(PopupHelper.VoteListener voteListener) {
        this.voteListener = voteListener;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View view;
        VoteItemHolder holder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_pop_vote_final, null);
            holder = new VoteItemHolder();
            holder.numberText = view.findViewById(R.id.tv_list_num);
            holder.headerImage = view.findViewById(R.id.iv_header);
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.voteButton = view.findViewById(R.id.iv_button);
            view.setTag(holder);
        } else {
            holder = (VoteItemHolder) convertView.getTag();
            view = convertView;
        }
        // The listener is set before the status checks below because setOnClickListener makes the
        // view clickable again; the later setClickable calls decide whether a tap is accepted.
        final ActivityVoteItemEntity item  = getItem(position);
        // 投票
        holder.voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voteListener.onVote(item);
                // Marking the item and the task locally lets the rebind show the result without
                // reloading. The tapped row switches to the already-voted image, and in
                // single-choice mode every other row sees a total above 0 and is disabled.
                item._userVoteCount_ = 1;
                voteTask.userVoteTotalCount = 1;
                notifyDataSetChanged();
            }
        });

        holder.numberText.setText("NO." + item.number);
        ImageFetcher.getInstance().setImageFromUrl(holder.headerImage, item.headerUrl);
        holder.nameText.setText(item.name);
        /**
         * @0 默认
         * @1 活动尚未开始
         * @2 活动以结束
         * @3正在投票中
         */
        ActivityVoteEntity vote = voteTask.vote;
        // Status 2, and any status other than 3, disables the button and shows the inactive image;
        // only status 3 can leave the button enabled.
        int status = vote.status;
        if (status == 2) {
            holder.voteButton.setClickable(false);
            holder.voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.button_vote_pop_toupiao_out));
        } else if (status == 3) {
            if (item._userVoteCount_ == 1) {
                holder.voteButton.setClickable(false);
                holder.voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.button_vote_pop_toupiao_yitou));
            } else {
                // For example, during voting in single-choice mode every unvoted row is disabled
                // once the user's total is 1. In multiple-choice mode unvoted rows stay enabled
                // whatever the total is.
                if (vote.voteType == 1) {   // 单选
                    if (voteTask.userVoteTotalCount > 0) {
                        holder.voteButton.setClickable(false);
                        holder.voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.button_vote_pop_toupiao_out));
                    } else {
                        holder.voteButton.setClickable(true);
                        holder.voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.button_vote_pop_toupiao_in));
                    }
                } else {
                    holder.voteButton.setClickable(true);
                    holder.voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.button_vote_pop_toupiao_in));
                }
            }
        } else {
                holder.voteButton.setClickable(false);
                holder.voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.button_vote_pop_toupiao_out));
        }

        return view;
    }

    public void setVoteTask(VoteTaskResponse.VoteTaskResponse1 voteTask) {
        this.voteTask = voteTask;
    }

    class VoteItemHolder {
        public TextView numberText;
        public CustomImageView headerImage;
        public TextView nameText;
        public ImageView voteButton;
    }
}
