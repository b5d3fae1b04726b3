/*
 * Renders a list of followed users. Each row shows the user's avatar and name, a red dot when the
 * entry's hasLesson is 1, and a small badge when the user has a third-party authorization record.
 * Row views are inflated once, and their child views are cached in a FollowHolder stored as the
 * view's tag, so recycled rows skip the lookups. Tapping a row opens the teacher home screen for
 * the entry's fromUserId.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.MsgNewsMyFriend;
import net.zennoria.artedu.model.response.WxThirdpartyAuthorizeAccess;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

public class FollowListAdapter extends BaseListAdapter<MsgNewsMyFriend> {

    public FollowListAdapter(Context context) {
        super(context);
    }


    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        FollowHolder holder = null;
        if (convertView == null) {
            holder = new FollowHolder();
            convertView = View.inflate(context, R.layout.item_guan_zhu_all, null);

            holder.avatar = (CustomImageView) convertView.findViewById(R.id.teacher_home_header_img_user);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.redPoint = (TextView) convertView.findViewById(R.id.tv_red_point);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_small_type);
            convertView.setTag(holder);
        } else {
            holder = (FollowHolder) convertView.getTag();
        }

        final MsgNewsMyFriend item = getItem(position);

        // Both indicators are hidden first because a recycled row may still show them for the
        // previous item; each is turned back on only when this item calls for it.
        holder.redPoint.setVisibility(View.GONE);
        holder.typeIcon.setVisibility(View.GONE);
        if(item.hasLesson == 1){
            holder.redPoint.setVisibility(View.VISIBLE);
        }

        // With a null user, only the red dot is decided for this row; avatar, name and badge are
        // not set.
        if (item.user != null) {
            ImageFetcher.getInstance().setImageFromUrl(holder.avatar, item.user.headerPhoto);
            holder.name.setText(item.user.name);
            WxThirdpartyAuthorizeAccess wxThird = item.user.wxThird;
            if(wxThird!=null){
                // principal_type 1 selects the enterprise icon; any other value, 0 included, gets
                // the personal icon.
                if(wxThird.principal_type==1){
                    holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
                }else {
                    holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));

                }
                holder.typeIcon.setVisibility(View.VISIBLE);
            }

        }

        // A fresh listener is attached on every bind, so the captured item always matches what the
        // row currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putLong("KEY_TEACHER_ID", item.fromUserId);
                    TeacherHomeActivity2.start(context, data);
                }
            });

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id changes whenever items are inserted or removed before
        // it.
        return position;
    }

    class FollowHolder {
        public CustomImageView avatar;
        public TextView name;
        public TextView redPoint;
        public ImageView typeIcon;
    }
}
