/*
 * Binds the user's remind messages into rows of two kinds, picked by remindType. Kind 0 is a
 * reminder from another user to look at a post, showing that user's avatar and name. Kind 1 is a
 * comment summary showing reply, agree and new-comment counts plus an optional student-show tally.
 * Each row is inflated once, with its views cached in a holder in the tag and three count columns
 * sized to a third of the screen; every bind then hides the optional sections before showing those
 * the item needs. Three click targets route by the item's type field to a short-video, image or
 * lesson detail screen, or to a lesson's student-show list.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.MsgRemindMy;
import net.zennoria.artedu.ui.StudentShowActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;

/***
 *  我的提醒
 */
public class MsgRemindMyAdapter extends BaseListAdapter<MsgRemindMy> {
    public MsgRemindMyAdapter(Context context) {
        super(context);
    }

    /**
     * The item id is the row position itself rather than any id carried by the item, so ids follow
     * list order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        MsgRemindViewHolder viewHolder = null;
        // Inflation, view lookup and column sizing happen only when no recycled row is supplied; a
        // recycled row already carries all three.
        if (convertView == null) {
            viewHolder = new MsgRemindViewHolder();
            convertView = View.inflate(context, R.layout.item_ai_wo, null);
            viewHolder.videoLayout=convertView.findViewById(R.id.ly_video_all_view);
            viewHolder.poster = (SimpleDraweeView) convertView.findViewById(R.id.iv_poser);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_video_type);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.rootLayout = convertView.findViewById(R.id.rl_all_view);
            viewHolder.agreeLayout= convertView.findViewById(R.id.ly_true);
            viewHolder.replyLayout = convertView.findViewById(R.id.ly_pinglun_huifu);
            viewHolder.commentDetailLayout=convertView.findViewById(R.id.ly_pinglun_detail);
            viewHolder.allCommentLayout = convertView.findViewById(R.id.ly_all_pinglun);
            viewHolder.newCommentLayout = convertView.findViewById(R.id.ly_new_pinglun);
            viewHolder.newCount = (TextView) convertView.findViewById(R.id.tv_new_num);
            viewHolder.replyCount = (TextView) convertView.findViewById(R.id.tv_colback_num);
            viewHolder.agreeCount = (TextView) convertView.findViewById(R.id.tv_ture_you_num);
            viewHolder.shortVideoRemindLayout=convertView.findViewById(R.id.ly_short_video_tixing);
            viewHolder.header=(SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            viewHolder.name=(TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.studentShowLayout=convertView.findViewById(R.id.ly_student_show_tixing);
            viewHolder.showCount=(TextView) convertView.findViewById(R.id.tv_count_num);
            viewHolder.viewAll=(TextView) convertView.findViewById(R.id.tv_chakan);

            convertView.setTag(viewHolder);
            // The three count columns share the screen width less 54 px of fixed padding. For
            // example, a 1080 px wide screen gives (1080 - 54) / 3 = 342 px each, with integer
            // division dropping any remainder. This runs only at inflation because the widths stay
            // with the recycled view.
            int paddingCount = 54;
            DisplayMetrics metrics = convertView.getResources().getDisplayMetrics();
            int columnWidth = ((metrics.widthPixels - paddingCount) / 3);
            ViewGroup.LayoutParams lp = viewHolder.newCommentLayout.getLayoutParams();
            lp.width = columnWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.newCommentLayout.setLayoutParams(lp);

            ViewGroup.LayoutParams lp2 = viewHolder.replyLayout.getLayoutParams();
            lp2.width = columnWidth;
            lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.replyLayout.setLayoutParams(lp2);

            ViewGroup.LayoutParams lp3 = viewHolder.agreeLayout.getLayoutParams();
            lp3.width = columnWidth;
            lp3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.agreeLayout.setLayoutParams(lp3);

        } else {
            viewHolder = (MsgRemindViewHolder) convertView.getTag();
        }

        final MsgRemindMy remindItem = getItem(position);
        // Sections that only some items use start hidden, along with the type icon, so a recycled
        // row does not keep them from its last item.
        viewHolder.commentDetailLayout.setVisibility(View.GONE);
        viewHolder.shortVideoRemindLayout.setVisibility(View.GONE);
        viewHolder.studentShowLayout.setVisibility(View.GONE);
        viewHolder.poster.setImageURI(remindItem.posterUrl);
        viewHolder.typeIcon.setVisibility(View.GONE);

        // remindType 0 means another user reminded this user about a post. The avatar and name,
        // and for contentType 0 the video icon and new-comment count, appear only when both the
        // post and its userAccount are present.
        if(remindItem.remindType==0){
            viewHolder.shortVideoRemindLayout.setVisibility(View.VISIBLE);
            if (remindItem.shortVideoEntity!=null){
                if (remindItem.shortVideoEntity.userAccount!=null){
                    viewHolder.header.setImageURI(remindItem.shortVideoEntity.userAccount.headerPhoto);
                    viewHolder.name.setText(remindItem.shortVideoEntity.userAccount.name + "  提醒查看该动态");
                    if (remindItem.shortVideoEntity.contentType==0){
                        viewHolder.typeIcon.setVisibility(View.VISIBLE);
                        viewHolder.typeIcon.setImageResource(R.drawable.icon_shotvideo);
                        viewHolder.newCommentLayout.setVisibility(View.VISIBLE);
                        viewHolder.newCount.setText(remindItem.newEvaCount + "条");
                    }else{
                         viewHolder.typeIcon.setVisibility(View.GONE);
                    }
                }
            }
            // An isRead of 1 draws the reminder's name in the muted color; any other value, such
            // as 0, uses the main color.
            if (remindItem.isRead==1){
                viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_search_text));
            }else{
                viewHolder.name.setTextColor(context.getResources().getColor(R.color.main_color));
            }

            viewHolder.content.setText(remindItem.title);
            viewHolder.time.setText(DateUtils.formatMonthDayTime(remindItem.lastTime) + "更新");
        }else if(remindItem.remindType==1){
            // remindType 1 is a comment summary. Each count turns the main color when nonzero and
            // stays muted at zero; for example, replyEvaCount 3 with agreeEvaCount 0 shows "3条"
            // highlighted and "0人" muted.
            viewHolder.commentDetailLayout.setVisibility(View.VISIBLE);
            viewHolder.content.setText(remindItem.title);
            viewHolder.time.setText(DateUtils.formatMonthDayTime(remindItem.lastTime) + "更新");
            viewHolder.replyCount.setText(remindItem.replyEvaCount + "条");
            viewHolder.agreeCount.setText(remindItem.agreeEvaCount + "人");
            if (remindItem.replyEvaCount==0){
                viewHolder.replyCount.setTextColor(context.getResources().getColor(R.color.color_search_text));
            }else{
                viewHolder.replyCount.setTextColor(context.getResources().getColor(R.color.main_color));
            }

            if (remindItem.agreeEvaCount==0){
                viewHolder.agreeCount.setTextColor(context.getResources().getColor(R.color.color_search_text));
            }else{
                viewHolder.agreeCount.setTextColor(context.getResources().getColor(R.color.main_color));
            }

            // newCount's color is set even when type is not 0, although its column is hidden below
            // in that case.
            if (remindItem.newEvaCount==0){
                viewHolder.newCount.setTextColor(context.getResources().getColor(R.color.color_search_text));
            }else{
                viewHolder.newCount.setTextColor(context.getResources().getColor(R.color.main_color));
            }
            // Type 0 items point at a short post, and only a video post (contentType 0) gets the
            // video icon and the new-comment column. Other type values point at a lesson and show
            // the lesson icon with the new-comment column hidden.
            if(remindItem.type==0){
                if (remindItem.shortVideoEntity != null && remindItem.shortVideoEntity.contentType==0){
                    viewHolder.typeIcon.setVisibility(View.VISIBLE);
                    viewHolder.typeIcon.setImageResource(R.drawable.icon_shotvideo);
                    viewHolder.newCommentLayout.setVisibility(View.VISIBLE);
                    viewHolder.newCount.setText(remindItem.newEvaCount + "条");
                }else {
                    viewHolder.typeIcon.setVisibility(View.GONE);
                }
            }else{
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(R.drawable.icon_msg_lesson);
                viewHolder.newCommentLayout.setVisibility(View.GONE);
            }

            // The student-show tally appears only when the total sunShowCount is positive; for
            // example, newShowCount 2 and sunShowCount 5 produce "新增2个 / 总计5个".
            if(remindItem.sunShowCount>0){
                viewHolder.studentShowLayout.setVisibility(View.VISIBLE);
                String temp = "新增"+remindItem.newShowCount+"个";
                StringBuffer countText = new StringBuffer(temp);
                temp = "总计"+remindItem.sunShowCount+"个";
                countText.append(" / ");
                countText.append(temp);
                viewHolder.showCount.setText(countText.toString());
            }
        }


        // Routes on type. Type 0 refreshes the session, then opens the video screen for
        // contentType 0 or the image screen otherwise, and shows a toast when the post is missing.
        // Other types open the lesson detail, or show a toast when no lesson is attached.
        // Listeners are reset on each bind so they capture this position's item.
        viewHolder.rootLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (remindItem.type == 0) {
                    UserSession.refresh();
                    if (remindItem.shortVideoEntity != null) {
                        if(remindItem.shortVideoEntity.contentType==0){
                            ShortVideoDetailActivity2.startById(context,remindItem.shortVideoEntity.id, false,null);
                        }else {
                            ImageDetailActivity.start(context, remindItem.shortVideoEntity.id,false);
                        }
                    } else {
                        ToastUtils.show(context, "短视频不存在");
                    }
                } else {
                    if (remindItem.lessonEntity != null) {
                        LessonHomeDetailActivity.launch(context, remindItem.lessonEntity.id);
                    } else {
                        ToastUtils.show(context, "课程不存在");
                    }
                }
            }
        });

        // Uses the same routing as the row tap; only the toast text for a missing post differs.
        viewHolder.allCommentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (remindItem.type == 0) {
                    UserSession.refresh();
                    if (remindItem.shortVideoEntity != null) {
                        if(remindItem.shortVideoEntity.contentType==0){
                            ShortVideoDetailActivity2.startById(context,remindItem.shortVideoEntity.id, false,null);
                        }else {
                            ImageDetailActivity.start(context, remindItem.shortVideoEntity.id,false);
                        }
                    } else {
                        ToastUtils.show(context, "动态不存在");
                    }
                } else {
                    if (remindItem.lessonEntity != null) {
                        LessonHomeDetailActivity.launch(context, remindItem.lessonEntity.id);
                    } else {
                        ToastUtils.show(context, "课程不存在");
                    }
                }
            }
        });

        // Opens the lesson's student-show list with its id and title in a Bundle; a missing
        // lessonEntity ends at a toast.
        viewHolder.studentShowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindItem.lessonEntity == null) {
                    ToastUtils.show(context, "课程不存在");
                    return;
                }
                Bundle arg = new Bundle();
                arg.putLong("lessonId",remindItem.lessonEntity.id);
                arg.putString("title",remindItem.lessonEntity.title);
                StudentShowActivity.launch(context, arg);
            }
        });
        return convertView;
    }


    /**
     * Holds the child views, looked up once per inflated row and reused through the view tag.
     */
    class MsgRemindViewHolder {
        public SimpleDraweeView poster;
        public ImageView typeIcon;
        public TextView content;
        public TextView time;
        public View commentDetailLayout;
        public View shortVideoRemindLayout;
        public View newCommentLayout;
        public TextView newCount;
        public TextView replyCount;
        public TextView agreeCount;
        public SimpleDraweeView header;
        public TextView name;
        public View rootLayout;
        public View replyLayout;
        public View agreeLayout;
        public View allCommentLayout;
        public View videoLayout;
        public View studentShowLayout;
        public TextView showCount;
        public TextView viewAll;
    }


}
