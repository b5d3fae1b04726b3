/*
 * Shows one icon image per ShortVideoTalk, each loaded from its iconUrl into a view sized from the
 * screen width in the holder's constructor.
 */
package net.zennoria.artedu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedulib.img.ImageFetcher;

public class ShortVideoPublishSelectTitleRecyclerAdapter extends BaseRecyclerAdapter<ShortVideoPublishSelectTitleRecyclerAdapter.VideoViewHolder, ShortVideoTalk> {
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private View itemView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = (ImageView) itemView.findViewById(R.id.iv_imageview);
            // The width leaves 50 px for each of four gaps and splits the rest in three, and the
            // height keeps a 172:52 ratio. For a 1080 px screen that gives (1080-200)/3 = 293 and
            // 293*52/172 = 88.
            int width = (ArtEduApplication.screenWidth - 50 * 4) / 3;
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            params.width = width;
            params.height = width * 52 / 172;
            coverImage.setLayoutParams(params);
            bindClickListeners();
        }

        /**
         * 绑定点击事件
         */
        private void bindClickListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * The parameter named coverImage is the ShortVideoTalk; this.coverImage is the view it
         * loads into.
         */
        public void bind(ShortVideoTalk coverImage, int i) {
            ImageFetcher.getInstance().setImageFromUrl(this.coverImage, coverImage.iconUrl);
        }
    }

    protected ShortVideoPublishSelectTitleRecyclerAdapter() {
        super(null);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        ShortVideoTalk entity = getItem(position);
        holder.bind(entity, position);
    }

    /**
     * Overridden empty without a super call, so recycling does nothing here.
     */
    @Override
    public void onViewRecycled(VideoViewHolder holder) {
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_short_video_publish_select_title_recycle, parent, false);
        return new VideoViewHolder(view);
    }
}
