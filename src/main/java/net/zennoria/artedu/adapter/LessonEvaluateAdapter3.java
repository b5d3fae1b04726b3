/*
 * Binds replies under an evaluation: author, date, an HTML-styled body prefixed with whom it
 * answers, a like checkbox with its count, and a type label. setParentMsg must be called before
 * any bind, since each row compares its replyEId with the parent's id. setListener must be called
 * before taps, because row clicks and successful like requests call the EvaluateListener. Liking
 * goes through sendLikeStatus, whose success asks the listener to refresh rather than updating the
 * row locally.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonEvaluateMsg;
import net.zennoria.artedu.model.response.LessonEvaluateThumupLog;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class LessonEvaluateAdapter3 extends BaseListAdapter<LessonEvaluateMsg> {
    private EvaluateListener listener;
    /**
     * The top-level evaluation these rows reply to; replies pointing at it are prefixed with its
     * author's name.
     */
    private LessonEvaluateMsg parentMsg;
    private boolean showTypeLabel;
    public LessonEvaluateAdapter3(Context context) {
        super(context);
    }

    public void setListener(EvaluateListener listener) {
        this.listener = listener;
    }

    public void setShowTypeLabel(boolean showTypeLabel) {
        this.showTypeLabel = showTypeLabel;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        EvaluateHolder holder = null;
        if (convertView == null) {
            holder = new EvaluateHolder();
            convertView = View.inflate(context, R.layout.item_lesson_home_details2, null);
            holder.userText = (TextView) convertView.findViewById(R.id.evaluate_txt_user);
            holder.dateText = (TextView) convertView.findViewById(R.id.evaluate_txt_date);
            holder.contentText = (TextView) convertView.findViewById(R.id.evaluate_txt_content);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.tv_bug_class_type);
            holder.likeBox = (CheckBox) convertView.findViewById(R.id.tv_pingjia_type);
            convertView.setTag(holder);
        } else {
            holder = (EvaluateHolder) convertView.getTag();
        }
        if (showTypeLabel) {
            holder.typeLabel.setVisibility(View.VISIBLE);
        } else {
            holder.typeLabel.setVisibility(View.GONE);
        }
        final LessonEvaluateMsg msg = getItem(position);
        // The item's isBuyLesson decides the label's final visibility: 0 hides it, any other value
        // shows it.
        if (msg.isBuyLesson == 0) {
            holder.typeLabel.setVisibility(View.GONE);
        } else {
            holder.typeLabel.setVisibility(View.VISIBLE);
        }
        String replyPrefix = "";
        // A reply to the parent names the parent's author. Otherwise the loop scans every loaded
        // reply and takes the author of the one whose id equals replyEId, with the last match
        // winning. With no match, or no account, the prefix stays empty.
        if (msg.replyEId == parentMsg.id) {
            if (parentMsg.fromUserAccount != null) {
                // Names are HTML-encoded before going into the markup below, and String.valueOf
                // turns a null name into the text null.
                replyPrefix = "回复" + TextUtils.htmlEncode(String.valueOf(parentMsg.fromUserAccount.name)) + "// ";
            }
        } else {
            List<LessonEvaluateMsg> childDatas = getItems();
            for (int i = 0; i < childDatas.size(); i++) {
                LessonEvaluateMsg child = childDatas.get(i);
                if (msg.replyEId == child.id && child.fromUserAccount != null) {
                    replyPrefix = "回复" + TextUtils.htmlEncode(String.valueOf(child.fromUserAccount.name)) + "// ";
                }
            }
        }
        // The body is built as HTML: a non-breaking space, the prefix in white italics, then the
        // encoded content in grey, all rendered by Html.fromHtml.
        String content = "&nbsp;";
        content += "<font size=\"12\" color=\"#ffffff\"><em>" + replyPrefix + "</em></font>";
        content += "<font size=\"10\" color=\"#cdd2d5\">" + TextUtils.htmlEncode(String.valueOf(msg.content)) + "</font>";

        holder.contentText.setText(Html.fromHtml(content));

        holder.userText.setText(msg.fromUserAccount != null ? msg.fromUserAccount.name : "");
        holder.dateText.setText(DateUtils.formatMonthDayTime(msg.createTime));
        holder.likeBox.setText("" + msg.thumbUpCount);
        LessonEvaluateThumupLog likeRecord = msg.likeRecord;
        // Checked only when a like record exists with status 1; it is set on every bind so
        // recycled rows do not keep an old state.
        if (likeRecord != null && likeRecord.status == 1) {
            holder.likeBox.setChecked(true);
        } else {
            holder.likeBox.setChecked(false);
        }
        // A CheckBox toggles itself before onClick runs, so isChecked already holds the new state
        // sent to the server.
        holder.likeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                boolean status = checkBox.isChecked();
                sendLikeStatus(status, msg.id);
            }
        });
        holder.userText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", msg.fromUserId);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        // Tapping the row asks the listener to start a reply, passing a label built from the
        // author's name plus the item's parentEId and its own id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onReplyClick("回复" + (msg.fromUserAccount != null ? msg.fromUserAccount.name : ""), msg.parentEId, msg.id);
            }
        });
        return convertView;
    }

    public void setParentMsg(LessonEvaluateMsg parentMsg) {
        this.parentMsg = parentMsg;
    }

    /**
     * Maps the checked state to 1 or 0 and sends it with the evaluation id as a GET. On success
     * the listener refreshes; a failed request is dropped without feedback, leaving the checkbox
     * in its toggled state.
     */
    private void sendLikeStatus(boolean status, Long comentId) {
        int type = 0;
        if (status) {
            type = 1;
        }
        HttpUtils.doGet("/lesson/teacher/manager/set/lesson/evalua/like?status="
                        + type + "&evaluateId=" + comentId,
                null, new IHttpCallback<ResponseString>() {
                    @Override
                    public void onNetFail(int errorCode, String msg) {
                    }

                    @Override
                    public void onNetSuccess(ResponseString data) {
                        listener.refresh();
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

    class EvaluateHolder {
        public TextView userText;
        public TextView dateText;
        public TextView contentText;
        public TextView typeLabel;
        public CheckBox likeBox;
    }

    public interface EvaluateListener {
        void onReplyClick(String name, Long parentEId, Long replyEId);
        void refresh();
    }
}
