/*
 * Shows short-video comments; each row has the author, date, text, a like toggle and a nested
 * reply list. Each inflated row gets its own EvaluateReplyAdapter, created once and given the
 * comment's replies on every bind. The reply adapter's reply and data-changed callbacks go to the
 * fragment set through setFragment. Toggling like sends the new state to the server and reloads
 * through the fragment on success; tapping a row opens the reply input for that comment.
 * setFragment must be called before any of these callbacks can run, because they use
 * commentFragment with no null check.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ShortVideoCommentFragment;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.ShortVideoEvaluate;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.view.NoScrollListView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

/**
 * 短视频评论adapter
 * 底下有回复列表
 */
public class EvaluateAdapter extends BaseListAdapter<ShortVideoEvaluate> {

    /**
     * Receives reply-input requests and reload calls from this adapter and from every nested reply
     * adapter.
     */
    private ShortVideoCommentFragment commentFragment;

    public EvaluateAdapter(Context context) {
        super(context);
        new SimpleDateFormat("yyyy/MM/dd");
    }

    public void setFragment(ShortVideoCommentFragment fragment) {
        this.commentFragment = fragment;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        EvaluateHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_short_video_comment, null);
            holder = new EvaluateHolder();

            holder.userAvatar = (ImageView)convertView.findViewById(R.id.evaluate_img_user);
            holder.userName = (TextView)convertView.findViewById(R.id.evaluate_txt_user);
            holder.goodText = (TextView)convertView.findViewById(R.id.evaluate_txt_good);
            holder.dateText = (TextView)convertView.findViewById(R.id.evaluate_txt_date);
            holder.contentText = (TextView)convertView.findViewById(R.id.evaluate_txt_content);

            holder.likeBox = (CheckBox)convertView.findViewById(R.id.tv_pingjia_type);

            holder.replyLayout = (LinearLayout)convertView.findViewById(R.id.ly_huifu_info);
            holder.replyList = (NoScrollListView) convertView.findViewById(R.id.no_scro_list);
            // One reply adapter per inflated row; it is reused with the row, so a rebind only
            // swaps its items.
            holder.replyAdapter = new EvaluateReplyAdapter(this.context);
            holder.replyAdapter.setReplyListener(new EvaluateReplyAdapter.ReplyListener() {
                @Override
                public void onReply(String hint, Long evaluateId, Long replyId) {
                    // Reply taps inside the nested list open the same fragment input as replies to
                    // the top-level comment.
                    commentFragment.showInput(hint, evaluateId, replyId);
                }

                @Override
                public void onDataChanged() {
                    commentFragment.reload();
                }
            });
            holder.replyAdapter.setShowClassType(false);
            holder.replyList.setAdapter(holder.replyAdapter);


            convertView.setTag(holder);
        } else {
            holder = (EvaluateHolder) convertView.getTag();
        }

        final ShortVideoEvaluate evaluate = getItem(position);
        if (evaluate.fromUserAccount != null) {
            // 头像
            ImageFetcher.getInstance().setCircleImageFromUrl(holder.userAvatar, evaluate.fromUserAccount.headerPhoto);
            holder.userName.setText(evaluate.fromUserAccount.name);
        }

        // 回复列表
        List<ShortVideoEvaluate> evaluateList = evaluate.evaluateList;
        // The parent comment is passed along with its replies; with no replies, the whole reply
        // area is hidden.
        if (evaluateList != null && evaluateList.size() > 0) {
            holder.replyAdapter.setEvaluate(evaluate);
            holder.replyAdapter.setItems(evaluate.evaluateList);
            // setItems does not notify, so this call is what redraws the nested list.
            holder.replyAdapter.notifyDataSetChanged();

            holder.replyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }

        // Only a like record with status 1 counts as liked; a missing record shows the comment as
        // not liked.
        if (evaluate.likeRecord != null && evaluate.likeRecord.status == 1 ) {
            holder.likeBox.setChecked(true);
            holder.likeBox.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.likeBox.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.likeBox.setChecked(false);
        }

        // The "" prefix turns the count into text, because setText with an int would be read as a
        // resource id.
        holder.likeBox.setText("" + evaluate.thumbUpCount);
        // The CheckBox has already toggled by the time onClick runs, so isChecked is the new
        // state: checking sends status 1 and unchecking sends 0.
        holder.likeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox box = (CheckBox)v;
                likeEvaluate(box.isChecked(), evaluate.id);
            }
        });

        // The avatar and the name both open the author's home page, using fromUserId.
        holder.userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", evaluate.fromUserId);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", evaluate.fromUserId);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        holder.dateText.setText(DateUtils.formatYearMonthDayTime(evaluate.createTime));
        holder.contentText.setText(evaluate.content);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying to the top comment passes its id as both evaluateId and replyId;
                // a missing fromUserAccount leaves the name out of the hint.
                commentFragment.showInput("回复" + (evaluate.fromUserAccount != null ? evaluate.fromUserAccount.name : ""), evaluate.id, evaluate.id);
            }
        });

        return convertView;
    }

    /**
     * status is 1 to like and 0 to unlike, and both it and evaluateId go in the query string. On
     * success the whole comment list reloads, so the count and the check state come back from the
     * server; on failure nothing is reset and the box keeps its toggled state.
     */
    private void likeEvaluate(boolean like, Long evaluateId) {
        int status = 0;
        if (like) status = 1;
        HttpUtils.doGet(
                "/shortvideo/operation/set/evalua/like?status=" + status + "&evaluateId=" + evaluateId,
                null,
                new IHttpCallback<ResponseString>() {
                    @Override
                    public void onNetSuccess(ResponseString response) {
                        // 刷新列表
                        commentFragment.reload();
                    }

                    @Override
                    public void onNetFail(int code, String errorMsg) {
                    }

                    @Override
                    public void onNetResult() {
                    }
                }
        );
    }

    /**
     * The child views of one comment row plus its nested reply list and adapter, created once per
     * inflated view.
     */
    class EvaluateHolder {
        ImageView userAvatar;
        TextView userName;
        TextView goodText;
        TextView dateText;
        TextView contentText;

        public CheckBox likeBox;

        public LinearLayout replyLayout;
        public EvaluateReplyAdapter replyAdapter;
        public NoScrollListView replyList;
    }

}
