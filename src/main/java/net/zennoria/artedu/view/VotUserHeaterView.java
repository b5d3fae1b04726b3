/*
 * Renders one vote participant's poster, name, number, rank, counters and description. It wires a
 * vote button and a share button whose images and clickability depend on the vote's status,
 * whether it is a live vote, its vote type and the user's vote counts. Tapping vote posts the vote
 * to the server through HttpUtils and, on success, switches the button to the voted state. Tapping
 * share hands the vote id to VotDetailsActivity.shareVote.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ActivityVoteEntity;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.VoteUserInfoResponse;
import net.zennoria.artedu.ui.VotDetailsActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VotUserHeaterView extends LinearLayout {

    @ViewInject(R.id.iv_poster) SimpleDraweeView posterView;
    @ViewInject(R.id.tv_name) TextView nameView;
    @ViewInject(R.id.tv_level) TextView levelView;
    @ViewInject(R.id.iv_toupiao_button) ImageView voteButton;
    @ViewInject(R.id.iv_share) ImageView shareButton;
    @ViewInject(R.id.tv_now_list_num) TextView rankView;
    @ViewInject(R.id.tv_peo_num) TextView peopleNumView;
    @ViewInject(R.id.tv_all_vote_num) TextView totalVoteView;
    @ViewInject(R.id.tv_content) TextView contentView;
    private Context context;

    public VotUserHeaterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VotUserHeaterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VotUserHeaterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setData(VoteUserInfoResponse.VoteUserInfoResponse1 data) {
        final ActivityVoteItemEntity player=data.player;
        final ActivityVoteEntity vote=data.vote;
        //海报图高度适配
        ViewGroup.LayoutParams params = posterView.getLayoutParams();
        // Square poster half the width left after 110 pixels; a 1080-pixel screen gives (1080 -
        // 110) / 2 = 485 by 485.
        params.width = (ArtEduApplication.screenWidth - 110) / 2;
        params.height = params.width;
        posterView.setLayoutParams(params);
        posterView.setImageURI(player.headerUrl);
        nameView.setText(player.name);
        levelView.setText("NO." + player.number);
        // Android's setOnClickListener makes a view clickable, so these listeners are attached
        // before the status branches set clickability; reversing the order would leave disabled
        // buttons clickable again.
        voteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doVote(player);
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VotDetailsActivity.shareVote(context, vote.id);
            }
        });
        // Status 2: voting is disabled with the not-started image, and sharing is allowed.
        if (vote.status == 2) {
            voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_weikaishi));
            voteButton.setClickable(false);
            shareButton.setClickable(true);
            shareButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vote_lapiao_in));
            voteButton.setVisibility(VISIBLE);
        } else if (vote.status == 3) {
            // Status 3 with isLiveVote 0. For voteType 1, a userVoteCount of 1 shows the voted
            // image, otherwise any positive userVoteTotalCount shows the used-up image, and the
            // button is enabled only when both checks fail. Other vote types check userVoteCount
            // alone.
            if (vote.isLiveVote == 0) {
                if(vote.voteType == 1){
                    if (data.userVoteCount == 1) {
                        voteButton.setClickable(false);
                        voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_yitou));
                    }else if(data.userVoteTotalCount>0){
                        voteButton.setClickable(false);
                        voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao_out));
                    } else {
                        voteButton.setClickable(true);
                        voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao));
                    }
                }else {
                    if (data.userVoteCount == 1) {
                        voteButton.setClickable(false);
                        voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_yitou));
                    } else {
                        voteButton.setClickable(true);
                        voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao));
                    }
                }

                shareButton.setClickable(true);
                shareButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vote_lapiao_in));
                voteButton.setVisibility(VISIBLE);
            } else {
                // A live vote hides the vote button, and the share button keeps the clickable
                // state its listener gave it.
                voteButton.setVisibility(GONE);
            }
        } else {
            // Any other status disables both buttons and shows their ended images.
            voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_hotend));
            voteButton.setClickable(false);
            shareButton.setClickable(false);
            shareButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vote_lapiao_out));
            voteButton.setVisibility(VISIBLE);
        }
        rankView.setText("" + data.topNumber);
        peopleNumView.setText("" + player.popularityCount);
        totalVoteView.setText("" + player.voteCount);
        contentView.setText(player.description);

    }
    private void initView() {
        inflate(getContext(), R.layout.layout_vot_user_header_view, this);
        x.view().inject(this);

    }

    /**
     * 投票
     */
    private void doVote(final ActivityVoteItemEntity currentVotPeople) {
        // The vote's activity id and the player id go in the query string, and the POST body is
        // null.
        String url = "/vote/csite/dovote";
        url = url + "?voteId=" + currentVotPeople.activityId + "&playerId=" + currentVotPeople.id;
        HttpUtils.doPost(url, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int responseCode, String responseText) {
                // The server's response text is shown unchanged in a toast.
                ToastUtils.show(context, responseText);
            }

            @Override
            public void onNetSuccess(ResponseString response) {
                ToastUtils.show(context, "\u6295\u7968\u6210\u529f");
                // After a successful vote the button stays in the voted state without reloading
                // the data.
                voteButton.setClickable(false);
                voteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_yitou));
            }

            @Override
            public void onNetResult() {

            }
        });
    }
}
