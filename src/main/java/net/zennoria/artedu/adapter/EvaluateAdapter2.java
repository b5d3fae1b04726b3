/*
 * Binds top-level short-video comments to list rows, and each row holds a nested reply list driven
 * by its own EvaluateReplyAdapter. Taps on a row, or on a nested reply, open the attached
 * fragment's comment input. A successful like request, or a data change reported by the reply
 * adapter, asks that fragment to reload. The fragment must be set through setFragment before any
 * of these taps or callbacks fire, because every path uses it without a check. Row views are
 * recycled, so every bind rewrites text, check state, reply visibility and listeners.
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

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ShortVideoEvaluateFragment;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.ShortVideoEvaluate;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.view.NoScrollListView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class EvaluateAdapter2 extends BaseListAdapter<ShortVideoEvaluate> {
    private ShortVideoEvaluateFragment fragment;
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    public EvaluateAdapter2(Context context) {
        super(context);
    }

    public void setFragment(ShortVideoEvaluateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        EvaluateViewHolder holder;
        if (view == null) {
            // Inflation and nested-adapter setup run once per new row view. The holder, including
            // its reply adapter, is stored as the view tag and reused when the list recycles the
            // row for another position.
            view = View.inflate(context, R.layout.item_list_lesson_evaluate, null);
            holder = new EvaluateViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.evaluate_img_user);
            holder.nameText = (TextView) view.findViewById(R.id.evaluate_txt_user);
            holder.goodText = (TextView) view.findViewById(R.id.evaluate_txt_good);
            holder.dateText = (TextView) view.findViewById(R.id.evaluate_txt_date);
            holder.contentText = (TextView) view.findViewById(R.id.evaluate_txt_content);
            holder.likeBox = (CheckBox)view.findViewById(R.id.tv_pingjia_type);
            holder.replyLayout = (LinearLayout)view.findViewById(R.id.ly_huifu_info);
            holder.replyList = (NoScrollListView) view.findViewById(R.id.no_scro_list);
            holder.replyAdapter = new EvaluateReplyAdapter(context);
            // These callbacks read the fragment field when they fire, not when the row is
            // inflated.
            holder.replyAdapter.setReplyListener(new EvaluateReplyAdapter.ReplyListener() {
                @Override
                public void onReply(String toWho, Long parentId, Long rootId) {
                    fragment.showCommentInput(toWho, parentId, rootId);
                }

                @Override
                public void onDataChanged() {
                    fragment.reload();
                }
            });
            // Nested reply rows hide their class-type label.
            holder.replyAdapter.setShowClassType(false);
            holder.replyList.setAdapter(holder.replyAdapter);
            view.setTag(holder);
        } else {
            holder = (EvaluateViewHolder)view.getTag();
        }

        final ShortVideoEvaluate item = getItem(position);
        if (item.fromUserAccount != null) {
            ImageFetcher.getInstance().setCircleImageFromUrl(holder.avatar, item.fromUserAccount.headerPhoto);
            holder.nameText.setText(item.fromUserAccount.name);
        }
        // setEvaluate runs before setItems so the reply adapter knows the root comment when it
        // resolves each reply's target. A null or empty reply list hides the whole reply block.
        if (item.evaluateList != null && item.evaluateList.size() > 0) {
            holder.replyAdapter.setEvaluate(item);
            holder.replyAdapter.setItems(item.evaluateList);
            holder.replyAdapter.notifyDataSetChanged();
            holder.replyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }
        // Only a like record with status 1 counts as liked; a missing record or any other status
        // leaves the box unchecked.
        if (item.likeRecord != null && item.likeRecord.status == 1) {
            holder.likeBox.setChecked(true);
        } else {
            holder.likeBox.setChecked(false);
        }
        holder.likeBox.setText(""+item.thumbUpCount);
        // A CheckBox toggles before its click listener runs, so isChecked here is the new state: 1
        // is sent to like and 0 to unlike.
        holder.likeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                likeEvaluate(checkBox.isChecked(),item.id);
            }
        });
        // Tapping the avatar or the name opens the sender's home screen, with fromUserId stored
        // under KEY_TEACHER_ID.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", item.fromUserId);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", item.fromUserId);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        holder.dateText.setText(DateUtils.formatMonthDayTime(item.createTime));
        holder.contentText.setText(item.content);
        // Tapping the row starts a reply to this top-level comment, passing its id as both the
        // parent and the root id. Nothing happens when the sender account is missing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.fromUserAccount != null) {
                    fragment.showCommentInput("回复" + item.fromUserAccount.name, item.id, item.id);
                }
            }
        });
        return view;
    }

    /**
     * Sends the like state as a GET query: checked true with id 42 gives status=1&evaluateId=42.
     * Only success triggers a fragment reload, which rebinds the rows from fresh data.
     */
    private void likeEvaluate(boolean checked, Long id) {
        HttpUtils.doGet("/shortvideo/operation/set/evalua/like?status=" + (checked ? 1 : 0) + "&evaluateId=" + id, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString responseString) {
                fragment.reload();
            }

            @Override
            public void onNetFail(int i, String s) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }
    /**
     * Caches the row's child views and its nested reply adapter, so recycled rows skip the lookups
     * and the adapter creation.
     */
    class EvaluateViewHolder {
        ImageView avatar;
        TextView nameText, goodText, dateText, contentText;
        public CheckBox likeBox;
        public LinearLayout replyLayout;
        public EvaluateReplyAdapter replyAdapter;
        public NoScrollListView replyList;
    }
}
