/*
 * Binds a two-column grid of vote candidates: row i shows leftItems[i] on the left and, when it
 * exists, rightItems[i] on the right. setData must run before binding, because bindView reads both
 * lists and voteInfo. Each vote button is shown only for online voting. Its image and clickability
 * come from the activity status, the voteType and the user's earlier votes. Pressing an enabled
 * button posts a vote through vote(), which refreshes the fragment on success; tapping elsewhere
 * in a column opens that candidate's detail screen.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.VoteActivityFragment;
import net.zennoria.artedu.model.response.ActivityVoteEntity;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.VoteInfoResponse;
import net.zennoria.artedu.ui.VoteUserDetailActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class VoteAdapter extends BaseListAdapter<ActivityVoteItemEntity> {
    /**
     * Row i pairs leftItems[i] with rightItems[i]. rightItems may be shorter, in which case that
     * row's right column stays invisible.
     */
    private List<ActivityVoteItemEntity> leftItems;
    private List<ActivityVoteItemEntity> rightItems;
    private VoteActivityFragment voteFragment;
    /**
     * Holds the activity-wide state that every row reads: isLiveVote, status, voteType and
     * userVoteTotalCount.
     */
    private VoteInfoResponse.VoteInfoResponse1 voteInfo;

    public VoteAdapter(Context context) {
        super(context);
    }

    /**
     * Stores references only; the lists are not copied. The fragment set here is the one refreshed
     * after a successful vote.
     */
    public void setData(List<ActivityVoteItemEntity> leftItems, List<ActivityVoteItemEntity> rightItems, VoteActivityFragment voteFragment, VoteInfoResponse.VoteInfoResponse1 voteInfo) {
        this.leftItems = leftItems;
        this.rightItems = rightItems;
        this.voteFragment = voteFragment;
        this.voteInfo = voteInfo;
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        VoteViewHolder holder;
        if (view == null) {
            holder = new VoteViewHolder();
            view = View.inflate(context, R.layout.item_vot_activity, null);

            holder.leftLayout = (LinearLayout) view.findViewById(R.id.ly_allview_left);
            holder.leftPoster = (SimpleDraweeView) view.findViewById(R.id.iv_left_poster);
            holder.leftName = (TextView) view.findViewById(R.id.tv_left_name);
            holder.leftListNum = (TextView) view.findViewById(R.id.tv_left_listnum);
            holder.leftVoteNum = (TextView) view.findViewById(R.id.tv_left_vot_num);
            holder.leftButton = (ImageView) view.findViewById(R.id.iv_left_button);

            holder.rightLayout = (LinearLayout) view.findViewById(R.id.ly_allview_right);
            holder.rightPoster = (SimpleDraweeView) view.findViewById(R.id.iv_right_poster);
            holder.rightName = (TextView) view.findViewById(R.id.tv_right_name);
            holder.rightListNum = (TextView) view.findViewById(R.id.tv_right_listnum);
            holder.rightVoteNum = (TextView) view.findViewById(R.id.tv_right_vot_num);
            holder.rightButton = (ImageView) view.findViewById(R.id.iv_right_button);




            //设置海报宽高
            ViewGroup.LayoutParams params = holder.leftPoster.getLayoutParams();
            // Each poster is a square of side (screenWidth - 72) / 2, for example (1080 - 72) / 2
            // = 504. It is set only when the row is inflated.
            params.width = (ArtEduApplication.screenWidth - 72) /2;
            params.height = (ArtEduApplication.screenWidth - 72) /2;
            holder.leftPoster.setLayoutParams(params);

            ViewGroup.LayoutParams paramsRight = holder.rightPoster.getLayoutParams();
            paramsRight.width = (ArtEduApplication.screenWidth - 72) /2;
            paramsRight.height = (ArtEduApplication.screenWidth - 72) /2;
            holder.rightPoster.setLayoutParams(paramsRight);

            view.setTag(holder);
        } else {
            holder = (VoteViewHolder) view.getTag();
        }

        // leftItems must have an entry for every position this adapter binds, because it is
        // indexed directly by i.
        final ActivityVoteItemEntity item = leftItems.get(i);
        // The right column is hidden first so a recycled row does not show the previous row's
        // right candidate. It is shown again only when rightItems has index i.
        holder.rightLayout.setVisibility(View.INVISIBLE);   //有数据后再进行显示

        holder.leftPoster.setImageURI(item.headerUrl);
        holder.leftName.setText(item.name);
        holder.leftListNum.setText("NO." + item.number);
        holder.leftVoteNum.setText(item.voteCount + "票");
        // setOnClickListener makes a view clickable, so the setClickable(false) calls further down
        // must come after it to disable the button.
        holder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vote(item);
            }
        });

        // Both buttons are shown or hidden together, even when this row has no right candidate.
        if(voteInfo.vote.isLiveVote == 0){   //在线投票
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.rightButton.setVisibility(View.VISIBLE);
        }else{
            holder.leftButton.setVisibility(View.GONE);
            holder.rightButton.setVisibility(View.GONE);
        }

        ActivityVoteEntity voteItem = voteInfo.vote;
        if(voteItem.status == 2){
            //投票活动状态:2：未开始，3：投票中，其他：已结束
            holder.leftButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_weikaishi));
            holder.leftButton.setClickable(false);
        }else if(voteItem.status == 3){ //投票中
            // With voteType 1, any vote in the activity (userVoteTotalCount > 0) disables every
            // button. For example, if candidate A has _userVoteCount_ 1 and B has 0, A shows
            // icon_vot_button_yitou and B shows icon_vot_button_toupiao_out, and neither is
            // clickable. With any other voteType, each candidate is judged on its own
            // _userVoteCount_.
            if(voteItem.voteType == 1){
                if(voteInfo.userVoteTotalCount > 0){  //已经投过票
                    if(item._userVoteCount_ == 1){
                        holder.leftButton.setClickable(false);
                        holder.leftButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_yitou));
                    }else{
                        holder.leftButton.setClickable(false);
                        holder.leftButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao_out));
                }
                }else{
                    holder.leftButton.setClickable(true);
                    holder.leftButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao));
                }
            }else{
                if(item._userVoteCount_ == 1){
                    holder.leftButton.setClickable(false);
                    holder.leftButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_yitou));
                }else{
                    holder.leftButton.setClickable(true);
                    holder.leftButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao));
                }
            }
        }else{
            holder.leftButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_hotend));
            holder.leftButton.setClickable(false);
        }

        // The right column is filled only when rightItems reaches index i, for example when the
        // candidate count is odd and this is the last row.
        if (rightItems.size() > i) {
            final ActivityVoteItemEntity rightItem = rightItems.get(i);
            holder.rightLayout.setVisibility(View.VISIBLE);   //有数据后再进行显示

            holder.rightPoster.setImageURI(rightItem.headerUrl);
            holder.rightName.setText(rightItem.name);
            holder.rightListNum.setText("NO." + rightItem.number);
            holder.rightVoteNum.setText(rightItem.voteCount + "票");
            holder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vote(rightItem);
                }
            });

            ActivityVoteEntity voteItemRight = voteInfo.vote;
            // The right button follows the same status, voteType and vote-count rules as the left
            // one, applied to rightItem.
            if(voteItemRight.status == 2){
                //投票活动状态:2：未开始，3：投票中，其他：已结束
                holder.rightButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_weikaishi));
                holder.rightButton.setClickable(false);
            }else if(voteItemRight.status == 3){ //投票中
                if(voteItemRight.voteType == 1){
                    if(voteInfo.userVoteTotalCount > 0){  //已经投过票
                        if(rightItem._userVoteCount_ == 1){
                            holder.rightButton.setClickable(false);
                            holder.rightButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_yitou));
                        }else{
                            holder.rightButton.setClickable(false);
                            holder.rightButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao_out));
                        }
                    }else{
                        holder.rightButton.setClickable(true);
                        holder.rightButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao));
                    }
                }else{
                    if(rightItem._userVoteCount_ == 1){
                        holder.rightButton.setClickable(false);
                        holder.rightButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_yitou));
                    }else{
                        holder.rightButton.setClickable(true);
                        holder.rightButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao));
                    }
                }
            }else{
                holder.rightButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_hotend));
                holder.rightButton.setClickable(false);
            }



            // The detail screen gets the candidate's name as title, its id as playerId, and its
            // activityId.
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("title", rightItem.name);
                    args.putLong("playerId", rightItem.id);
                    args.putLong("activityId", rightItem.activityId);
                    VoteUserDetailActivity.start(context, args);
                }
            });
        }


        // The left listener is set last on every bind, capturing the current left item.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("title", item.name);
                args.putLong("playerId", item.id);
                args.putLong("activityId", item.activityId);
                VoteUserDetailActivity.start(context, args);
            }
        });
        return view;
    }

    /**
     * 投票
     */
    private void vote(ActivityVoteItemEntity item) {
        // The activityId is sent as voteId and the candidate id as playerId, both in the query
        // string, and the body is null.
        String url = "/vote/csite/dovote" + "?voteId=" + item.activityId + "&playerId=" + item.id;
        HttpUtils.doPost(url, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int code, String msg) {
                // On failure, the server's message is shown as is and nothing is refreshed.
                ToastUtils.show(context, msg);
            }

            @Override
            public void onNetSuccess(ResponseString data) {
                ToastUtils.show(context, "投票成功");
                // voteCount and _userVoteCount_ are not changed here, so the list shows the new
                // vote only through the fragment's setupAdapter.
                voteFragment.setupAdapter();
            }

            @Override
            public void onNetResult() {

            }
        });

    }

    /**
     * Caches both columns' views once per inflated row.
     */
    class VoteViewHolder {

        public LinearLayout leftLayout;
        public SimpleDraweeView leftPoster;
        public TextView leftName;
        public TextView leftListNum;
        public TextView leftVoteNum;
        public ImageView leftButton;


        public LinearLayout rightLayout;
        public SimpleDraweeView rightPoster;
        public TextView rightName;
        public TextView rightListNum;
        public TextView rightVoteNum;
        public ImageView rightButton;

    }
}
