/*
 * Builds the app's popups: an image viewer, final vote results, a vote list, a single-candidate
 * vote card, a bargain promotion card and an activity-rules sheet. Each method inflates a layout,
 * binds the data passed in, and builds a PopupWindow through PopupBuilder with an optional anchor
 * view. It then wires the dismiss controls and returns the window, except showActivityRulesPopup,
 * which returns nothing. The bargain card's rule link fetches the rule text over HTTP and, on
 * success, opens the rules popup with it.
 */
package net.zennoria.artedu.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.BaseListAdapter;
import net.zennoria.artedu.adapter.VoteItemAdapter;
import net.zennoria.artedu.adapter.VoteItemAdapter3;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.model.response.LessonSalesBargainRule;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.VoteTaskResponse;
import net.zennoria.artedu.ui.bargain.BargainRecordListActivity;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class PopupHelper {
    /**
     * Shared instance created on the first getInstance call. The constructor is public, so
     * separate instances can also be made.
     */
    static PopupHelper instance;

    public PopupHelper() {
    }


    public PopupWindow showImagePopup(final Context context, String filePath) {
        View view = View.inflate(context, R.layout.pop_image, null);
        View ly_bg_view = view.findViewById(R.id.ly_bg_view);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.iv_image);
        final PopupWindow popupWindow = new PopupBuilder(view, null).build();

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = params.width = ArtEduApplication.screenWidth;
        imageView.setLayoutParams(params);
        if (filePath != null && filePath.contains("http")) {
            imageView.setImageURI(filePath);
        } else {
            imageView.setImageURI(Uri.parse("file://" + filePath));
        }

        ly_bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });



        return popupWindow;
    }

    public static PopupHelper getInstance() {
        if (instance == null && instance == null) {
            instance = new PopupHelper();
        }
        return instance;
    }

    /**
     * The adapter gets the vote listener, the whole task and its players list. The window is built
     * against anchorView, and the back icon dismisses it.
     */
    public PopupWindow showVoteFinalPopup(final Context context, View anchorView, VoteTaskResponse.VoteTaskResponse1 voteTask, VoteListener listener) {
        View view = View.inflate(context, R.layout.pop_lesson_vote_final, null);
        TextView tv = view.findViewById(R.id.tv_num);
        ListView listv_im = view.findViewById(R.id.listview);
        ImageView iv_back = view.findViewById(R.id.tv_back);


        VoteItemAdapter3 adapter = new VoteItemAdapter3(context);
        adapter.setVoteListener(listener);
        adapter.setVoteTask(voteTask);
        adapter.setItems(voteTask.players);
        listv_im.setAdapter(adapter);


        final PopupWindow popupWindow = new PopupBuilder(view, anchorView).build();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }

    public PopupWindow showVoteListPopup(final Context context, View anchorView, List<ActivityVoteItemEntity> voteTaskList) {
        View view = View.inflate(context, R.layout.pop_lesson_vote_list, null);
        ImageView iv_back = view.findViewById(R.id.iv_back);

        ListView listv_im = view.findViewById(R.id.listview);

        BaseListAdapter<ActivityVoteItemEntity> adapter = new VoteItemAdapter(context);
        adapter.setItems(voteTaskList);
        listv_im.setAdapter(adapter);


        final PopupWindow popupWindow = new PopupBuilder(view, anchorView).build();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        return popupWindow;

    }

    /**
     * Shows one candidate's avatar, number, name and vote count. It sets the vote button's enabled
     * state and image from the vote type and the user's earlier votes.
     */
    public PopupWindow showVoteStartPopup(final Context context, final VoteTaskResponse.VoteTaskResponse1 voteTask, final VoteListener listener) {
        View view = View.inflate(context, R.layout.pop_lesson_vote_start, null);

        CustomImageView iv_header = view.findViewById(R.id.iv_header);
        TextView tv_vote_list_num = view.findViewById(R.id.tv_vote_list_num);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_vote_num = view.findViewById(R.id.tv_vote_num);

        ImageView iv_button = view.findViewById(R.id.iv_button);
        ImageView iv_back = view.findViewById(R.id.iv_back);

        final PopupWindow popupWindow = new PopupBuilder(view, null).build();

        ImageFetcher.getInstance().setImageFromUrl(iv_header, voteTask.voteItem.headerUrl);
        tv_vote_list_num.setText("NO." + voteTask.voteItem.number);

        tv_name.setText(voteTask.voteItem.name);
        tv_vote_num.setText(voteTask.voteItem.voteCount + "票");

        iv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first. The displayed count is then raised by one locally,
                // and the button is disabled with the "voted" image, so one popup accepts at most
                // one vote.
                listener.onVote(voteTask.voteItem);
                tv_vote_num.setText((voteTask.voteItem.voteCount + 1) + "票");
                iv_button.setClickable(false);
                iv_button.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_yitou));
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Example for type 1: if the user has not voted for this item but userVoteTotalCount is
        // above 0, the button shows the "used up" image and is disabled. If the total is 0, the
        // button is enabled. If the user has already voted for this item, it shows "voted". For
        // any other type, only the per-item count decides.
        if (voteTask.vote.voteType == 1) {//限制投票次数

            if (voteTask.voteItem._userVoteCount_ == 0) {//没有投过票
                if (voteTask.userVoteTotalCount > 0) { //投票次数已用完
                    iv_button.setClickable(false);
                    iv_button.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao_out));
                } else {
                    iv_button.setClickable(true);
                    iv_button.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao));

                }
            } else { //已投过票
                iv_button.setClickable(false);
                iv_button.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_yitou));

            }


        } else {//不限制投票次数
            if (voteTask.voteItem._userVoteCount_ == 0) {//没有投过票
                iv_button.setClickable(true);
                iv_button.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_toupiao));
            } else {
                iv_button.setClickable(false);
                iv_button.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vot_button_yitou));

            }
        }


        return popupWindow;
    }

    /**
     * The card's title ends in "天" when isPackage is 1 and in "天/节" otherwise, after rule.days.
     * The record-list link opens BargainRecordListActivity with ruleId, which is passed separately
     * from rule. The rule link starts an HTTP fetch. The share link calls the listener and then
     * dismisses the card, while the other two links leave it open.
     */
    public PopupWindow showBargainRecordPopup(final Context context, final ShareListener listener, final long ruleId, LessonSalesBargainRule rule) {
        View view = View.inflate(context, R.layout.pop_bargain_record, null);

        ImageView iv_back = view.findViewById(R.id.iv_back);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_end_time = view.findViewById(R.id.tv_end_time);
        TextView tv_success_num = view.findViewById(R.id.tv_success_num);
        TextView tv_kanjia_list = view.findViewById(R.id.tv_kanjia_list);
        TextView tv_activity_rule = view.findViewById(R.id.tv_activity_rule);
        TextView tv_share = view.findViewById(R.id.tv_share);

        final PopupWindow popupWindow = new PopupBuilder(view, null).build();
        if (rule.isPackage == 1) {
            tv_title.setText("邀请好友砍价0元，免费看" + rule.days + "天");

        } else {
            tv_title.setText("邀请好友砍价0元，免费看" + rule.days + "天/节");
        }
        tv_end_time.setText("截止日期： " + DateUtils.formatYearMonthDayTime(rule.endTime));
        tv_success_num.setText("已有" + rule.successCount + "人砍价成功");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv_kanjia_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("ruleId", ruleId);
                BargainRecordListActivity.start(context, bundle);
            }
        });

        tv_activity_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBargainRule(context);
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare();
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Builds the rules popup with the text set and shows it centred over the activity window;
     * only the back icon can dismiss it.
     */
    public void showActivityRulesPopup(Context context, String rule) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_rules_of_activity, null);

        ImageView iv_back = view.findViewById(R.id.iv_back);
        TextView tv_context = view.findViewById(R.id.tv_context);

        tv_context.setText(rule);

        // The window is not returned, so the caller cannot dismiss it.
        final PopupWindow popupWindow = new PopupBuilder(view, null).build();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Sends a GET with no parameters. On success it passes entity.data to showActivityRulesPopup,
     * and on failure nothing is shown.
     */
    private void fetchBargainRule(final Context context) {
        HttpUtils.doGet("/lesson/bargain/get/bargain/rule", null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString entity) {
                showActivityRulesPopup(context, entity.data);
            }

            @Override
            public void onNetFail(int errorCode, String msg) {
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    public interface VoteListener {
        void onVote(ActivityVoteItemEntity items);

    }

    public interface ShareListener {
        void onShare();
    }
}
