package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ImListBean;
import net.zennoria.artedu.model.response.PmsgTheme;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.lesson.LessonIMActivity;
import net.zennoria.artedu.util.DateUtils;

/**
 * 私信列表adapter
 */
public class ImThemeAdapter extends BaseListAdapter<PmsgTheme> {

    public ImThemeAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ThemeHolder holder;
        if (convertView == null) {
            holder = new ThemeHolder();
            convertView = View.inflate(context, R.layout.item_lesson_im_user, null);
            holder.avatar = (SimpleDraweeView)convertView.findViewById(R.id.iv_header);
            // Shown only when isRead is 0.
            holder.unreadDot = (ImageView)convertView.findViewById(R.id.iv_red_point);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.dateText = (TextView)convertView.findViewById(R.id.tv_date);
            holder.contentText = (TextView)convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ThemeHolder)convertView.getTag();
        }

        final PmsgTheme theme = getItem(position);
        UserAccount userAccount = theme.userAccount;
        if (userAccount != null) {
            holder.avatar.setImageURI(userAccount.headerPhoto);
            holder.nameText.setText(theme.userAccount.name);
        }

        if (theme.isRead == 0) {
            holder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.unreadDot.setVisibility(View.GONE);
        }
        holder.dateText.setText(DateUtils.formatYearMonthDayTime(theme.lastMsgTime));

        // Cleared first so a recycled row does not keep old text when the last message is empty.
        holder.contentText.setText("");
        if (theme.lastMsgContent !=null && theme.lastMsgContent.length() > 0) {
            ImListBean beanContent = JSON.parseObject(theme.lastMsgContent, ImListBean.class);
            holder.contentText.setText(beanContent.text);
        }

        // Opens the chat with this theme's user; theme.userAccount must be non-null on click.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("name", theme.userAccount.name);
                bundle.putLong("toUserId", theme.userAccount.id);
                bundle.putString("themeId", theme.id);

                LessonIMActivity.start(context, bundle);
            }
        });

        return convertView;
    }

    class ThemeHolder {
        public SimpleDraweeView avatar;
        public ImageView unreadDot;
        public TextView nameText;
        public TextView dateText;
        public TextView contentText;
    }
}
