/*
 * Binds the replies under one root comment and prefixes each reply's text with the name of the
 * comment it answers. The owner must call setEvaluate with the root before rows bind, because
 * every bind compares against it. It must also set a ReplyListener before any tap or like result
 * arrives. Row taps hand reply targets to that listener, and a successful like request notifies it
 * through onDataChanged so the owner can refresh.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.ShortVideoEvaluate;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class EvaluateReplyAdapter extends BaseListAdapter<ShortVideoEvaluate> {
    /**
     * Caches row views so recycled rows skip the view lookups.
     */
    class ReplyViewHolder {
        public TextView userName, dateText, contentText;
        public CheckBox likeBox;
        public TextView classTypeText;
    }
    /**
     * Implemented by the owning adapter. onReply carries the display prefix plus the parent and
     * root ids for a new reply, and onDataChanged signals that server data changed.
     */
    public interface ReplyListener {
        void onReply(String to, Long parentId, Long rootId);
        void onDataChanged();
    }
    private ReplyListener replyListener;
    private boolean showClassType;
    private ShortVideoEvaluate rootEvaluate;
    public EvaluateReplyAdapter(Context context) {
        super(context);
    }
    public void setReplyListener(ReplyListener l) {
        replyListener = l;
    }
    public void setShowClassType(boolean b) {
        showClassType = b;
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        ReplyViewHolder holder;
        View rootView;
        if (view == null) {
            holder = new ReplyViewHolder();
            rootView = View.inflate(context, R.layout.item_lesson_home_details2, null);
            holder.userName = (TextView)rootView.findViewById(R.id.evaluate_txt_user);
            holder.dateText = (TextView)rootView.findViewById(R.id.evaluate_txt_date);
            holder.contentText = (TextView)rootView.findViewById(R.id.evaluate_txt_content);
            holder.classTypeText = (TextView)rootView.findViewById(R.id.tv_bug_class_type);
            holder.likeBox = (CheckBox)rootView.findViewById(R.id.tv_pingjia_type);
            rootView.setTag(holder);
        } else {
            holder = (ReplyViewHolder)view.getTag();
            rootView = view;
        }
        // The class-type label is set on every bind because a recycled row keeps the visibility
        // set for an earlier item.
        if (showClassType) {
            holder.classTypeText.setVisibility(View.VISIBLE);
        } else {
            holder.classTypeText.setVisibility(View.GONE);
        }
        final ShortVideoEvaluate item = getItem(i);
        // replyTo stays empty when the target is not found or has no name, and then only the
        // content shows.
        String replyTo = "";
        // A reply whose replyEId matches the root's id answers the root comment; otherwise its
        // target is searched for among the sibling replies.
        if (item.replyEId == rootEvaluate.id) { // 回复的是主评论
            if (rootEvaluate.fromUserAccount != null && rootEvaluate.fromUserAccount.name != null) {
                replyTo = "回复" + rootEvaluate.fromUserAccount.name + "// ";
            }
        } else { // 回复的是列表中的其他回复
            // The scan does not stop at a match, so when several items share the target id the
            // last one's name is used.
            List<ShortVideoEvaluate> items = getItems();
            for (int j = 0; j < items.size(); j++) {
                ShortVideoEvaluate s = items.get(j);
                if (item.replyEId == s.id) {
                    // As in the root branch, fromUserAccount is null-checked here.
                    if (s.fromUserAccount != null && s.fromUserAccount.name != null) {
                        replyTo = "回复" + s.fromUserAccount.name + "// ";
                    }
                }
            }
        }
        //&nbsp;用来实现文字缩进效果
        String content = "&nbsp;" + "<font size=\"12\" color=\"#ffffff\"><em>" + replyTo + "</em></font>" + "<font size=\"10\" color=\"#cdd2d5\">" + item.content + "</font>";
        // Html.fromHtml turns the markup into styled text, with the italic prefix ahead of the
        // content.
        holder.contentText.setText(Html.fromHtml(content));

        if (item.fromUserAccount != null && item.fromUserAccount.name != null)
            holder.userName.setText(item.fromUserAccount.name);
        holder.dateText.setText(DateUtils.formatMonthDayTime(item.createTime));
        // Like count and checked state are rewritten on every bind; only a like record with status
        // 1 shows as checked.
        holder.likeBox.setText("" + item.thumbUpCount);
        if (item.likeRecord != null && item.likeRecord.status == 1) {
            holder.likeBox.setChecked(true);
        } else {
            holder.likeBox.setChecked(false);
        }
        // The box has already toggled when this runs, so isChecked is the state to send.
        holder.likeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                likeEvaluate(checkBox.isChecked(), item.id);
            }
        });
        // Tapping the user name opens that user's home screen, keyed by fromUserId.
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", item.fromUserId);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        // A row tap asks to reply to this reply, passing its parentEId as parent and its own id as
        // root. A missing sender account shows a toast instead.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && item.fromUserAccount != null) {
                    replyListener.onReply("回复" + item.fromUserAccount.name, item.parentEId, item.id);
                } else {
                    ToastUtils.show(context, "回复用户不存在");
                }
            }
        });
        return rootView;
    }

    public void setEvaluate(ShortVideoEvaluate e) {
        rootEvaluate = e;
    }

    /**
     * Sends the same request as the top-level like, with status 1 when checked and 0 otherwise.
     * Success tells the listener the data changed, and the top-level adapter turns that into a
     * fragment reload.
     */
    private void likeEvaluate(boolean checked, Long id) {
        HttpUtils.doGet("/shortvideo/operation/set/evalua/like?status=" + (checked ? 1 : 0) + "&evaluateId=" + id, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString responseString) {
                replyListener.onDataChanged();
            }

            @Override
            public void onNetFail(int i, String s) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }
}
