/*
 * Shows lesson chat messages as two-sided rows: the signed-in user's messages on the right and
 * everyone else's on the left. Each row layout holds both sides; bindView hides both, then shows
 * one and fills in its avatar, its time, and the text parsed from the message's JSON content.
 * Tapping the visible avatar opens that sender's home page. If the session has no user, both sides
 * stay hidden.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ImListBean;
import net.zennoria.artedu.model.response.PmsgContent;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.UserSession;

public class LessonImAdapter extends BaseListAdapter<PmsgContent> {

    public LessonImAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        LessonImAdapter.LessonImHolder holder;
        if (convertView == null) {
            holder = new LessonImAdapter.LessonImHolder();
            convertView =  View.inflate(context, R.layout.item_lesson_im, null);

            // 左侧消息
            // 左侧全部视图
            holder.leftRoot = (LinearLayout)convertView.findViewById(R.id.ly_left_all_view);
            holder.leftDate = (TextView)convertView.findViewById(R.id.tv_left_date);
            holder.leftHeader = (SimpleDraweeView)convertView.findViewById(R.id.iv_left_header);
            holder.leftContent = (TextView)convertView.findViewById(R.id.tv_left_content);

            // 右侧消息
            holder.rightRoot = (LinearLayout)convertView.findViewById(R.id.ly_right_all_view);
            holder.rightDate = (TextView)convertView.findViewById(R.id.tv_right_date);
            holder.rightHeader = (SimpleDraweeView)convertView.findViewById(R.id.iv_right_header);
            holder.rightContent = (TextView)convertView.findViewById(R.id.tv_right_content);

            convertView.setTag(holder);
        } else {
            holder = (LessonImAdapter.LessonImHolder) convertView.getTag();
        }

        // 布局隐藏显示
        holder.leftRoot.setVisibility(View.GONE);
        holder.rightRoot.setVisibility(View.GONE);

        final PmsgContent message = getItem(position);
        final UserAccount account = UserSession.getUser();
        if (account!= null) {

            // The side is chosen by comparing the session user's id with the sender's id.
            if (account!=null&&(account.id == message.user.id)) {//自己的消息
                holder.rightRoot.setVisibility(View.VISIBLE);
                holder.rightHeader.setImageURI(message.user.headerPhoto);
                holder.rightDate.setText(DateUtils.formatYearMonthDayTime(message.time));
                // Cleared first, so a recycled row shows no old text when content is null or
                // empty.
                holder.rightContent.setText("");
                if (message.content!=null && message.content.length() > 0) {
                    // content holds a JSON object; only its text field is shown.
                    ImListBean beanContent = JSON.parseObject(message.content, ImListBean.class);
                    holder.rightContent.setText(beanContent.text);
                }

                // The listener is set again on every bind so that it uses this message's sender.
                holder.rightHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("KEY_TEACHER_ID", message.user.id);
                        TeacherHomeActivity2.start(context, bundle);
                    }
                });

            } else {
                // Messages from anyone other than the session user fill the left side the same way
                // as the right.
                holder.leftRoot.setVisibility(View.VISIBLE);
                holder.leftHeader.setImageURI(message.user.headerPhoto);
                holder.leftDate.setText(DateUtils.formatYearMonthDayTime(message.time));
                holder.leftContent.setText("");
                if (message.content!=null&&message.content.length() > 0) {
                    ImListBean beanContent = JSON.parseObject(message.content, ImListBean.class);
                    holder.leftContent.setText(beanContent.text);
                }

                holder.leftHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("KEY_TEACHER_ID", message.user.id);
                        TeacherHomeActivity2.start(context, bundle);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Both sides of one row, looked up once per inflated view and stored in its tag.
     */
    class LessonImHolder {
        public LinearLayout leftRoot;
        public TextView leftDate;
        public SimpleDraweeView leftHeader;
        public TextView leftContent;

        public LinearLayout rightRoot;
        public TextView rightDate;
        public SimpleDraweeView rightHeader;
        public TextView rightContent;
    }
}
