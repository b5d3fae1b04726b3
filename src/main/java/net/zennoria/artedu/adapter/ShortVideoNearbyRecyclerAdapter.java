/*
 * Shows a strip of a user's posts with animated or still covers, plus an optional trailing
 * look-more cell. getItemCount adds one extra position when the total set through setTotalCount
 * exceeds the loaded items. Both onBindViewHolder and bind treat a position equal to the item
 * count as that cell. Tapping a post opens the video or image detail by contentType, and tapping
 * look-more opens the teacher home of the first loaded item's owner.
 */
package net.zennoria.artedu.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;

public class ShortVideoNearbyRecyclerAdapter extends BaseRecyclerAdapter<ShortVideoNearbyRecyclerAdapter.VideoViewHolder, ShortVideoEntity> {
    /**
     * Zero until set, so by default no look-more cell appears.
     */
    private int totalCount;

    /**
     * The total the server reports; the look-more cell shows while it exceeds the loaded items.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout posterLayout;
        private final ImageView startIcon;
        private SimpleDraweeView coverImage;
        private LinearLayout contentLayout;
        private final LinearLayout lookMoreLayout;
        private final RelativeLayout allLayout;
        private ShortVideoEntity entity;
        private View itemView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_poster);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ly_allview);
            lookMoreLayout = (LinearLayout) itemView.findViewById(R.id.ly_look_more);
            allLayout = (RelativeLayout) itemView.findViewById(R.id.ly_all_view);
            posterLayout = (RelativeLayout) itemView.findViewById(R.id.rl_poster);
            startIcon = (ImageView) itemView.findViewById(R.id.iv_start);
            // Sizes are fixed at construction from the screen width. The content box is two fifths
            // of the width at 16:9, the look-more cell is 280 px wide, and the cover and poster
            // frame are 24 px narrower. For 1080 px that gives width 432, height 432*9/16 = 243
            // and cover width 408.
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            int width = (itemView.getResources().getDisplayMetrics().widthPixels * 2) / 5;
            params.width = width;
            params.height = params.width * 9 / 16;
            contentLayout.setLayoutParams(params);
            params = lookMoreLayout.getLayoutParams();
            params.width = 280;
            params.height = width * 9 / 16;
            lookMoreLayout.setLayoutParams(params);
            params = coverImage.getLayoutParams();
            params.width = width - (12 * 2);
            params.height = width * 9 / 16;
            coverImage.setLayoutParams(params);
            params = posterLayout.getLayoutParams();
            params.width = width - (12 * 2);
            params.height = width * 9 / 16;
            posterLayout.setLayoutParams(params);
            bindClickListeners();
        }

        /**
         * 绑定点击事件
         */
        private void bindClickListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.contentType == 0) {
                        ShortVideoDetailActivity2.startById(getAdapter().context, entity.id, false, null);
                    } else {
                        ImageDetailActivity.start(getAdapter().context, entity.id, false);
                    }
                }
            });

            // Uses the first loaded item's userId as the teacher id, so it relies on at least one
            // item being loaded.
            lookMoreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShortVideoEntity entity1 = getItems().get(0);
                    Bundle bundle = new Bundle();
                    bundle.putLong("KEY_TEACHER_ID", entity1.userId);
                    TeacherHomeActivity2.start(context, bundle);
                }
            });
        }

        /**
         * A position equal to the item count marks the look-more cell. For that cell the entity is
         * null and only the visibility of the two layouts changes; entity is stored only for real
         * posts.
         */
        public void bind(final ShortVideoEntity entity, final int position) {

            if (getItems().size() == position) {
                lookMoreLayout.setVisibility(View.VISIBLE);
                allLayout.setVisibility(View.GONE);
            } else {
                this.entity = entity;
                lookMoreLayout.setVisibility(View.GONE);
                allLayout.setVisibility(View.VISIBLE);
                Uri uri = null;
                // The cover's tag remembers the last url loaded into it, and a new controller is
                // built only when the url changes, so rebinding the same post leaves a running
                // animation untouched. coverGifUrl is used instead of posterUlr when present.
                String tagUrl = (String) coverImage.getTag();
                String imageUrl = entity.coverGifUrl;
                if (imageUrl == null) {
                    if (tagUrl == null || !tagUrl.equals(entity.posterUlr)) {
                        uri = Uri.parse(entity.posterUlr);
                        coverImage.setTag(entity.posterUlr);
                    }
                } else {
                    if (tagUrl == null || !tagUrl.equals(imageUrl)) {
                        uri = Uri.parse(entity.coverGifUrl);
                        coverImage.setTag(entity.coverGifUrl);
                    }
                }

                if (entity.contentType == 0) {
                    startIcon.setVisibility(View.VISIBLE);
                } else {
                    startIcon.setVisibility(View.GONE);
                }

                // Auto-played animations let a GIF cover move without a tap; when uri stays null,
                // the existing controller is kept.
                if (uri != null) {
                    com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri);
                    builder.setAutoPlayAnimations(true);
                    com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) builder).build();
                    coverImage.setController(controller);
                }
            }
        }

        final ShortVideoNearbyRecyclerAdapter getAdapter() {
            return ShortVideoNearbyRecyclerAdapter.this;
        }
    }

    protected ShortVideoNearbyRecyclerAdapter() {
        super(null);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        // position == size only occurs when getItemCount added the look-more slot.
        if (getItems().size() == position) {
            holder.bind(null, position);
        } else {
            if (getItems().size() == position) {
                holder.bind(null, position);
            } else {
                ShortVideoEntity entity = getItem(position);
                holder.bind(entity, position);
            }
        }
    }

    /**
     * Empty and without a super call, so no recycle work runs for these rows.
     */
    @Override
    public void onViewRecycled(VideoViewHolder holder) {
    }

    /**
     * Example: 10 loaded items with totalCount 25 gives 11 positions, the last one being
     * look-more; a totalCount of 10 or less gives 10.
     */
    @Override
    public int getItemCount() {
        List<ShortVideoEntity> items = getItems();
        if (totalCount > items.size()) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_short_video_nearby_recycle, parent, false);
        return new VideoViewHolder(view);
    }
}
