/*
 * Binds each LessonEvaluateLastMsg row in a list of the newest evaluations on lessons. A row shows
 * the lesson's poster, description and creation time, the commenter's avatar and name, the comment
 * time and text, and a count of new comments. Rows are recycled through an EvaluateViewHolder kept
 * in the row view's tag. Tapping the more-comments area or the whole row opens the lesson's detail
 * screen. Tapping the avatar opens the commenter's teacher home page. A missing lesson or user
 * shows an error toast instead.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonEvaluateLastMsg;
import net.zennoria.artedu.model.response.LessonEvaluateMsg;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;

public class LessonEvaluateAdapter extends BaseListAdapter<LessonEvaluateLastMsg> {

    public LessonEvaluateAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View rowView, ViewGroup parent) {

        EvaluateViewHolder holder;
        // A null rowView means there is no recycled row, so the layout is inflated once and its
        // views are cached in a holder stored as the tag; later reuses skip findViewById.
        if (rowView == null) {
            holder = new EvaluateViewHolder();
            rowView = View.inflate(context, R.layout.item_msg_lesson_info, null);
            holder.ivPoser = (SimpleDraweeView) rowView.findViewById(R.id.iv_poser);
            holder.tvContent = (TextView) rowView.findViewById(R.id.tv_content);
            holder.tvTime = (TextView) rowView.findViewById(R.id.tv_time);
            holder.ivHeader = (SimpleDraweeView) rowView.findViewById(R.id.iv_header);
            holder.tvName = (TextView) rowView.findViewById(R.id.tv_name);
            holder.tvUserTime = (TextView) rowView.findViewById(R.id.tv_user_time);
            holder.tvEvaluateContent = (TextView) rowView.findViewById(R.id.evaluate_txt_content);
            holder.lyMoreEvaluate = rowView.findViewById(R.id.ly_more_evaluate);
            holder.rlAllView = rowView.findViewById(R.id.rl_all_view);
            holder.tvEvaluateNum = (TextView) rowView.findViewById(R.id.tv_evaluate_num);
            rowView.setTag(holder);
        } else {
            holder = (EvaluateViewHolder) rowView.getTag();
        }

        // msg is final so the click listeners created below can capture this position's item.
        final LessonEvaluateLastMsg msg = getItem(position);

        LessonLiveEntity lessonEntity = msg.lessonEntity;
        if (lessonEntity != null) {
            holder.ivPoser.setImageURI(msg.lessonEntity.posterUrl);
            holder.tvContent.setText(msg.lessonEntity.description);
            holder.tvTime.setText(DateUtils.formatMonthDayTime(msg.lessonEntity.createTime));
        } else {
            // Without a lesson only the poster is reset, to the default icon; the description and
            // time fields are written only when a lesson exists.
            holder.ivPoser.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
        }
        // The avatar is reset to the default header before the null check, so a recycled row does
        // not keep a previous user's photo when fromUserAccount is null; a non-null account then
        // replaces it with headerPhoto.
        holder.ivHeader.setImageDrawable(context.getResources().getDrawable(R.drawable.default_header));
        UserAccount fromUserAccount = msg.fromUserAccount;
        if (fromUserAccount != null) {
            holder.ivHeader.setImageURI(fromUserAccount.headerPhoto);
            holder.tvName.setText(msg.fromUserAccount.name);
        }
        LessonEvaluateMsg evaluateEntity = msg.evaluateEntity;
        if (evaluateEntity != null) {
            // The comment time and text are filled only when an evaluation is attached to the
            // message.
            holder.tvUserTime.setText(DateUtils.formatMonthDayTime(evaluateEntity.createTime));
            holder.tvEvaluateContent.setText(msg.evaluateEntity.content);
        }
        // newCount is concatenated as it is; for example 3 gives "有3个新评论，点击查看详情  >".
        holder.tvEvaluateNum.setText("有" + msg.newCount + "个新评论，点击查看详情  >");

        // Listeners are created again on every bind so they capture the current msg, not the one
        // the recycled row showed before.
        holder.lyMoreEvaluate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //lesson
                LessonLiveEntity lessonEntity = msg.lessonEntity;
                if (lessonEntity != null) {
                    LessonHomeDetailActivity.launch(context, lessonEntity.id);
                } else {
                    ToastUtils.show(context, "课程异常");
                }
            }
        });
        // The whole-row area does the same as the more-comments area: it opens the lesson by id,
        // or shows the error toast when there is no lesson.
        holder.rlAllView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //lesson
                LessonLiveEntity lessonEntity = msg.lessonEntity;
                if (lessonEntity != null) {
                    LessonHomeDetailActivity.launch(context, lessonEntity.id);
                } else {
                    ToastUtils.show(context, "课程异常");
                }
            }
        });

        // The commenter's account id is passed under KEY_TEACHER_ID in the bundle given to
        // TeacherHomeActivity2.start.
        holder.ivHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (msg.fromUserAccount != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("KEY_TEACHER_ID", msg.fromUserAccount.id);
                    TeacherHomeActivity2.start(context, bundle);
                } else {
                    ToastUtils.show(context, "课程异常");
                }
            }
        });
        return rowView;
    }

    /**
     * Filled once per inflated row, so bindView looks up child views only when a row is first
     * created.
     */
    class EvaluateViewHolder {
        public SimpleDraweeView ivPoser;
        public TextView tvContent;
        public TextView tvTime;

        public SimpleDraweeView ivHeader;
        public TextView tvName;
        public TextView tvUserTime;
        public TextView tvEvaluateContent;

        public View lyMoreEvaluate;
        public TextView tvEvaluateNum;
        public View rlAllView;
    }
}
