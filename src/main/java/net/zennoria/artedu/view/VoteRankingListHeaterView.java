/*
 * Shows the top three entries of a vote ranking, each with avatar, name and vote count, and opens
 * that participant's detail screen when an avatar is tapped. setData hides all three slots, then
 * reveals one slot per list entry in order. It also binds click listeners that read the list at
 * the time of the tap.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ActivityVoteEntity;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.model.response.VoteListResponse;
import net.zennoria.artedu.ui.VoteUserDetailActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VoteRankingListHeaterView extends LinearLayout {

    @ViewInject(R.id.ly_allview_no2)
    LinearLayout secondLayout;
    @ViewInject(R.id.iv_header_no2)
    SimpleDraweeView secondAvatar;
    @ViewInject(R.id.tv_name_no2)
    TextView secondNameView;
    @ViewInject(R.id.tv_vote_num_no2)
    TextView secondVoteView;
    @ViewInject(R.id.ly_allview_no1)
    LinearLayout firstLayout;
    @ViewInject(R.id.iv_header_no1)
    SimpleDraweeView firstAvatar;
    @ViewInject(R.id.tv_name_no1)
    TextView firstNameView;
    @ViewInject(R.id.tv_vote_num_no1)
    TextView firstVoteView;
    @ViewInject(R.id.ly_allview_no3)
    LinearLayout thirdLayout;
    @ViewInject(R.id.iv_header_no3)
    SimpleDraweeView thirdAvatar;
    @ViewInject(R.id.tv_name_no3)
    TextView thirdNameView;
    @ViewInject(R.id.tv_vote_num_no3)
    TextView thirdVoteView;

    private Context context;

    public VoteRankingListHeaterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VoteRankingListHeaterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VoteRankingListHeaterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setData(VoteListResponse.VoteListResponse1 response) {
        // Hiding every slot first means a shorter list, for example one entry, leaves the second
        // and third slots hidden, even if an earlier call had shown them.
        firstLayout.setVisibility(GONE);
        secondLayout.setVisibility(GONE);
        thirdLayout.setVisibility(GONE);
        final ActivityVoteEntity vote=response.vote;
        final List<ActivityVoteItemEntity> top=response.top;
        // Index 0 fills the first slot, 1 the second and 2 the third; entries past the third are
        // ignored.
        for (int i = 0; i < top.size(); i++) {
            ActivityVoteItemEntity activityVoteItemEntity=top.get(i);
            if (i == 0) {
                firstLayout.setVisibility(VISIBLE);
                firstAvatar.setImageURI(activityVoteItemEntity.headerUrl);
                firstNameView.setText(activityVoteItemEntity.name);
                // The vote count is shown followed by a fixed suffix string.
                firstVoteView.setText(activityVoteItemEntity.voteCount+"\u7968");
            } else if (i == 1) {
                secondLayout.setVisibility(VISIBLE);
                secondAvatar.setImageURI(activityVoteItemEntity.headerUrl);
                secondNameView.setText(activityVoteItemEntity.name);
                secondVoteView.setText(activityVoteItemEntity.voteCount+"\u7968");
            } else if (i == 2) {
                thirdLayout.setVisibility(VISIBLE);
                thirdAvatar.setImageURI(activityVoteItemEntity.headerUrl);
                thirdNameView.setText(activityVoteItemEntity.name);
                thirdVoteView.setText(activityVoteItemEntity.voteCount+"\u7968");
            }
        }
        // Each listener reads its entry from top when tapped, not when bound, so the list passed
        // here must still hold that position at click time.
        firstAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Bundle carries the entry's name as title plus its player id and activityId,
                // which VoteUserDetailActivity.start receives.
                Bundle bundle = new Bundle();
                bundle.putString("title", top.get(0).name);
                bundle.putLong("playerId", top.get(0).id);
                bundle.putLong("activityId",top.get(0).activityId);
                VoteUserDetailActivity.start(context, bundle);
            }
        });
        secondAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", top.get(1).name);
                bundle.putLong("playerId", top.get(1).id);
                bundle.putLong("activityId",top.get(1).activityId);
                VoteUserDetailActivity.start(context, bundle);
            }
        });
        thirdAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", top.get(2).name);
                bundle.putLong("playerId", top.get(2).id);
                bundle.putLong("activityId",top.get(2).activityId);
                VoteUserDetailActivity.start(context, bundle);
            }
        });
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_vot_ranking_list_header_view, this);
        // Fields are injected after inflation, so they point at the views of this layout.
        x.view().inject(this);
    }


}
