/*
 * Lists the users who liked a post, and each row shows the liker's avatar, name and like time,
 * with a marker when the entry's isNew flag is 1. Tapping the avatar opens TeacherHomeActivity2
 * for that user.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoThumupLog;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

public class ZanUserListAdapter extends BaseListAdapter<ShortVideoThumupLog> {
    /**
     * This is the same context the base class receives, and it is used for inflation and for
     * starting the activity.
     */
    private Context mContext;

    public ZanUserListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ZanUserHolder holder;
        View view;
        if (convertView == null) {
            holder = new ZanUserHolder();
            view = View.inflate(mContext, R.layout.item_zan_detail_user_info, null);
            holder.avatar = view.findViewById(R.id.teacher_home_header_img_user);
            holder.zanNumText = view.findViewById(R.id.tv_zan_num);
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.timeText = view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ZanUserHolder) convertView.getTag();
            view = convertView;
        }
        final ShortVideoThumupLog item = getItem(position);
        // The listener is replaced on every bind, so a reused row opens the home page of the entry
        // it now shows.
        holder.avatar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The liker's fromUserId is passed under the key "KEY_TEACHER_ID".
                bundle.putLong("KEY_TEACHER_ID", item.fromUserId);
                TeacherHomeActivity2.start(mContext, bundle);
            }
        });
        // The avatar URL and name come from the nested userAccount, so every log entry needs one.
        ImageFetcher.getInstance().loadDrawableFromUrl(holder.avatar, item.userAccount.headerPhoto);
        holder.nameText.setText(item.userAccount.name);
        holder.timeText.setText(DateUtils.formatMonthDayTime(item.thumupTime));

        // Only an isNew value of 1 shows the marker; both branches set visibility so a reused row
        // does not keep an old marker.
        if (item.isNew == 1) {
            holder.zanNumText.setVisibility(View.VISIBLE);
        } else {
            holder.zanNumText.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Ids are plain positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ZanUserHolder {
        public CustomImageView avatar;
        public TextView zanNumText;
        public TextView nameText;
        public TextView timeText;
    }
}
