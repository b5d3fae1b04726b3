/*
 * Binds a RecyclerView of avatars for the users who liked a short video. Each cell loads the
 * liker's header photo through ImageFetcher. Tapping a cell opens TeacherHomeActivity2 for that
 * user's id. The click listener is set once per holder and reads the log stored by the latest
 * bind.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoThumupLog;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

public class ZanDetailRecycleAdapter extends BaseRecyclerAdapter<ZanDetailRecycleAdapter.VideoViewHolder,ShortVideoThumupLog> {



    public ZanDetailRecycleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_zan_detial_header, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {

    }


    public class VideoViewHolder extends RecyclerView.ViewHolder{

        private View itemView;
        /**
         * Replaced on every bind. The click listener reads it to get the liker's id.
         */
        private ShortVideoThumupLog thumbsUpLog;
        private CustomImageView avatar;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (CustomImageView) itemView.findViewById(R.id.teacher_home_header_img_user);
            setupClickListener();

        }

        private void setupClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle paramBundle = new Bundle();
                    // fromUserId is passed under the KEY_TEACHER_ID key, so the liker's profile
                    // opens as a teacher home page.
                    paramBundle.putLong("KEY_TEACHER_ID", thumbsUpLog.fromUserId);
                    TeacherHomeActivity2.start(context,paramBundle);
                }
            });
        }

        public void bind(ShortVideoThumupLog thumupLog,int position){
            this.thumbsUpLog = thumupLog;
            // Every log must carry a userAccount, since its header photo is read here without a
            // null check.
            ImageFetcher.getInstance().loadDrawableFromUrl(avatar,thumupLog.userAccount.headerPhoto);

        }



    }
}
