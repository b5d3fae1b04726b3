/*
 * Lists followed users as avatar cells, with a fixed "all" cell first, so item i of the data
 * appears at position i+1. An empty list shows no cells at all, not even the "all" cell. Binding
 * fills the name, avatar, a red dot when hasLesson is 1, and an optional type icon from the user's
 * wxThird data. Tapping the first cell opens GuanZhuAllActivity with 0L, and any other cell opens
 * TeacherHomeActivity2 with that entry's fromUserId.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.MsgNewsMyFriend;
import net.zennoria.artedu.model.response.WxThirdpartyAuthorizeAccess;
import net.zennoria.artedu.ui.GuanZhuAllActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

public class MsgFollowNewsRecycleAdapter extends BaseRecyclerAdapter<MsgFollowNewsRecycleAdapter.VideoViewHolder,MsgNewsMyFriend> {

    public MsgFollowNewsRecycleAdapter(Context context){
        super(context);
    }

    public void onBindViewHolder( VideoViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        // For example, 3 followed users give 4 cells; with no users the count is 0.
        if (getItems().size()==0){
            return 0;
        }else{
            return getItems().size() + 1;
        }

    }

    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.header_follow_news_recycle, viewGroup, false);
        return new VideoViewHolder(rootView);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {

    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private CustomImageView avatar;
        private final TextView nameText;
        private final TextView redDot;
        /**
         * Saved by bind so the click listener knows whether this holder is the "all" cell.
         */
        private int position;
        /**
         * Not reset when the holder is bound at position 0; the click handler does not read it
         * there.
         */
        private MsgNewsMyFriend friend;
        private final ImageView typeIcon;

        public VideoViewHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            avatar = (CustomImageView) rootView.findViewById(R.id.teacher_home_header_img_user);
            nameText=(TextView)rootView.findViewById(R.id.tv_name);
            redDot=(TextView)rootView.findViewById(R.id.tv_red_point);
            typeIcon=(ImageView)rootView.findViewById(R.id.iv_small_type);
            setClickListener();
        }

        private void setClickListener() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The decision uses the position saved at the last bind, not the adapter
                    // position at click time.
                    if (position==0){
                        GuanZhuAllActivity.start(context,0L);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putLong("KEY_TEACHER_ID",friend.fromUserId);
                        TeacherHomeActivity2.start(context, bundle);
                    }
                }
            });

        }

        public void bind(int position) {
            // Position 1 maps to item 0, position 2 to item 1, and so on.
            if(position!=0){
                friend=getItem(position-1);
            }
            // The type icon and red dot are hidden on every bind because holders are reused, and
            // they are turned back on only when the data calls for it.
            typeIcon.setVisibility(View.GONE);
            this.position=position;
            redDot.setVisibility(View.GONE);
            if (position==0){
                nameText.setText("全部");
                avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_msg_all));
            }else{
                // Name, avatar, red dot and type icon are filled only when the entry has a user.
                if (friend.user!=null){
                    nameText.setText(friend.user.name);
                    ImageFetcher.getInstance().setImageFromUrl(avatar, friend.user.headerPhoto);
                    if(friend.hasLesson==1){
                        redDot.setVisibility(View.VISIBLE);
                    }

                    WxThirdpartyAuthorizeAccess access=friend.user.wxThird;
                    if (access!=null){
                        // principal_type 1 selects one drawable and any other value the other; the
                        // icon shows only when wxThird is present.
                        if (access.principal_type==1){
                            typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
                        }else{
                            typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
                        }
                        typeIcon.setVisibility(View.VISIBLE);
                    }
                }

            }

        }
    }
}
