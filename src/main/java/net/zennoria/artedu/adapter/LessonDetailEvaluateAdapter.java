/*
 * Binds lesson evaluations on the lesson detail screen, each with author, date, content, a like
 * checkbox and a nested list of replies drawn by its own LessonEvaluateAdapter3. The context must
 * be a LessonHomeDetailActivity: reply taps, row taps, reply refreshes and successful likes all
 * cast it to that activity and either call checkBuyAndSay or reset its paging and reload the
 * evaluations. A like is sent as a GET request, and on success the whole evaluation list is
 * cleared and reloaded from page 1, so counts and like states come back from the server.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonEvaluateMsg;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedu.view.NoScrollListView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class LessonDetailEvaluateAdapter extends BaseListAdapter<LessonEvaluateMsg> {
    public LessonDetailEvaluateAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        final EvaluateItemViewHolder holder;

        if (convertView == null) {
            holder = new EvaluateItemViewHolder();
            convertView = View.inflate(context, R.layout.item_lesson_home_details, null);

            holder.avatarImage = (CustomImageView) convertView.findViewById(R.id.evaluate_img_user);
            holder.nameView = (TextView) convertView.findViewById(R.id.evaluate_txt_user);
            holder.dateView = (TextView) convertView.findViewById(R.id.evaluate_txt_date);
            holder.contentView = (TextView) convertView.findViewById(R.id.evaluate_txt_content);
            holder.classTypeView = (TextView) convertView.findViewById(R.id.tv_bug_class_type);
            holder.likeCheckBox = (CheckBox) convertView.findViewById(R.id.tv_pingjia_type);
            holder.repliesList = (NoScrollListView) convertView.findViewById(R.id.no_scro_list);
            holder.repliesLayout = (LinearLayout) convertView.findViewById(R.id.ly_huifu_info);
            // One replies adapter is created per inflated row and kept in the holder, so recycled
            // rows reuse it and only swap its items on bind.
            holder.repliesAdapter = new LessonEvaluateAdapter3(context);

            holder.repliesAdapter.setListener(new LessonEvaluateAdapter3.EvaluateListener() {
                @Override
                public void onReplyClick(String name, Long replyId, Long parentId) {
                    ((LessonHomeDetailActivity)context).checkBuyAndSay(name, replyId, parentId);
                }
                @Override
                public void refresh() {
                    LessonHomeDetailActivity activity = (LessonHomeDetailActivity) context;
                    // Reloading restarts at page 1 and clears the outer adapter first, so old
                    // pages are not kept alongside the fresh first page.
                    activity.pageNum = 1;
                    activity.evaluateAdapter.clear();
                    activity.loadEvaluates();
                }
            });
            holder.repliesAdapter.setShowTypeLabel(true);
            holder.repliesList.setAdapter(holder.repliesAdapter);

            convertView.setTag(holder);
        } else {
            holder = (EvaluateItemViewHolder) convertView.getTag();
        }

        final LessonEvaluateMsg evaluate = getItem(position);
        // The class-type label is hidden only when isBuyLesson is 0; any other value shows it.
        if (evaluate.isBuyLesson == 0) {
            holder.classTypeView.setVisibility(View.GONE);
        } else {
            holder.classTypeView.setVisibility(View.VISIBLE);
        }
        // Avatar and name are filled only when the author account is present.
        if (evaluate.fromUserAccount != null) {
            ImageFetcher.getInstance().loadDrawableFromUrl(holder.avatarImage, evaluate.fromUserAccount.headerPhoto);
            holder.nameView.setText(evaluate.fromUserAccount.name);
        }

        List<LessonEvaluateMsg> replies = evaluate.evaluateList;
        // Nested replies are given the parent message as well as the list; with a null or empty
        // reply list the whole replies block is hidden instead.
        if (replies != null && replies.size() > 0) {
            holder.repliesAdapter.setParentMsg(evaluate);
            holder.repliesAdapter.setItems(evaluate.evaluateList);
            holder.repliesAdapter.notifyDataSetChanged();
            holder.repliesLayout.setVisibility(View.VISIBLE);
        } else {
            holder.repliesLayout.setVisibility(View.GONE);
        }

        holder.dateView.setText(DateUtils.formatMonthDayTime(evaluate.createTime));
        holder.contentView.setText(evaluate.content);
        // The box is checked only when a like record exists with status 1; a missing record counts
        // as not liked.
        if (evaluate.likeRecord != null && evaluate.likeRecord.status == 1) {
            holder.likeCheckBox.setChecked(true);
        } else {
            holder.likeCheckBox.setChecked(false);
        }
        // The count shown is thumbUpCount as received, and it is not changed locally when the box
        // toggles.
        holder.likeCheckBox.setText("" + evaluate.thumbUpCount);
        holder.likeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                // By the time onClick runs the CheckBox has already toggled, so isChecked is the
                // state the user is asking for.
                if (UserSession.isLoggedIn()) {
                    likeEvaluate(checkBox.isChecked(), evaluate.id);
                } else {
                    // A logged-out user gets the box unchecked again and is sent to the phone
                    // login screen, and no request is sent.
                    checkBox.setChecked(false);
                    Intent intent = new Intent(context, UserPhoneLoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (evaluate.fromUserAccount == null) {
                    return;
                }
                Bundle data = new Bundle();
                // The author id is passed under KEY_TEACHER_ID to the teacher home screen; avatar
                // and name taps do the same thing.
                data.putLong("KEY_TEACHER_ID", evaluate.fromUserAccount.id);
                TeacherHomeActivity2.start(context, data);
            }
        });
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (evaluate.fromUserAccount == null) {
                    return;
                }
                Bundle data = new Bundle();
                data.putLong("KEY_TEACHER_ID", evaluate.fromUserAccount.id);
                TeacherHomeActivity2.start(context, data);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row starts a reply to the evaluation itself, using its id as both
                // the reply id and the parent id.
                if (evaluate != null && evaluate.fromUserAccount != null) {
                    ((LessonHomeDetailActivity)context).checkBuyAndSay(evaluate.fromUserAccount.name, evaluate.id, evaluate.id);
                }
            }
        });

        return convertView;
    }

    class EvaluateItemViewHolder {
        public CustomImageView avatarImage;
        public TextView nameView;
        public TextView dateView;
        public TextView contentView;
        public CheckBox likeCheckBox;
        public TextView classTypeView;
        public NoScrollListView repliesList;
        public LessonEvaluateAdapter3 repliesAdapter;
        public LinearLayout repliesLayout;
    }

    /**
     * status is 1 when liking and 0 when unliking, so liking evaluation 42 requests
     * ...like?status=1&evaluateId=42. Only success triggers the reload; the failure and result
     * callbacks do nothing.
     */
    private void likeEvaluate(boolean state, Long evaluateId) {
        String url = "/lesson/teacher/manager/set/lesson/evalua/like?status="
                + (state ? 1 : 0) + "&evaluateId=" + evaluateId;
        HttpUtils.doGet(url, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString responseString) {
                LessonHomeDetailActivity activity = (LessonHomeDetailActivity) context;
                activity.pageNum = 1;
                activity.evaluateAdapter.clear();
                activity.loadEvaluates();
            }

            @Override
            public void onNetFail(int errNo, String errStr) {
            }

            @Override
            public void onNetResult() {
            }
        });
    }
}
