/*
 * Lists picked image files as thumbnails and lets the user mark one as the current item. Each
 * holder loads its file with Glide and draws a highlight behind any item whose isSelect flag is
 * set. Tapping a thumbnail clears the flag on every item and sets it on the tapped one. It then
 * passes the position to the hosting ImageSelectPublishActivity and rebinds the whole list so
 * every highlight is redrawn. The adapter's Context must be that activity, since the click handler
 * casts it.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ImageFolderBean;
import net.zennoria.artedu.ui.shortvideo.ImageSelectPublishActivity;

public class ImageSelectPublishRecyclerAdapter extends BaseRecyclerAdapter<ImageSelectPublishRecyclerAdapter.VideoViewHolder, ImageFolderBean> {
    public ImageSelectPublishRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        ImageFolderBean item = getItem(position);
        holder.bind(item, position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_image_select_publish_recycle, parent, false);
        return new VideoViewHolder(convertView);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Holds one row's views; position comes from the latest bind and is what the click handler
     * acts on, so a click targets the item last bound to this holder.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView posterImage;
        private final View firstView;
        private final View secondView;
        private final ImageView maskImage;
        private final LinearLayout selectBackground;
        private final ImageView addImage;
        private final View allView;

        private View rootView;
        private int position;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            posterImage = itemView.findViewById(R.id.iv_poster);
            firstView = itemView.findViewById(R.id.view_first);
            secondView = itemView.findViewById(R.id.view_second);

            maskImage = itemView.findViewById(R.id.iv_mengceng);
            selectBackground = itemView.findViewById(R.id.ly_select_bg);

            addImage = itemView.findViewById(R.id.iv_add_image);

            allView = itemView.findViewById(R.id.rl_all_view);
            bindClickListener();
        }

        private void bindClickListener() {
            posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing every flag before setting the tapped one leaves exactly one item
                    // selected once this handler finishes.
                    for (int i = 0; i < getItems().size(); i++) {
                        getItems().get(i).isSelect = false;
                    }
                    outerAdapter().getItem(position).isSelect = true;
                    ((ImageSelectPublishActivity) context).showTalkLayout(position);
                    // A full rebind is needed because the previously selected row must also drop
                    // its background, and its position is not tracked here.
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(ImageFolderBean imageBean, final int position) {
            this.position = position;
            // Every view is reset before any is shown again so a recycled holder keeps no
            // visibility from its earlier item; addImage stays hidden for all rows.
            addImage.setVisibility(View.GONE);
            allView.setVisibility(View.GONE);
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);

            allView.setVisibility(View.VISIBLE);
            // The first row gets firstView and every other row gets secondView, e.g. positions 0,
            // 1, 2 show first, second, second.
            if (position == 0) {
                firstView.setVisibility(View.VISIBLE);
            } else {
                secondView.setVisibility(View.VISIBLE);
            }
            // The background follows isSelect and is cleared to null otherwise, so a recycled row
            // that was highlighted loses its highlight.
            if (imageBean.isSelect) {
                selectBackground.setBackground(context.getResources().getDrawable(R.drawable.tv_shape_zhijiao_touming_bg_main));
            } else {
                selectBackground.setBackground(null);
            }

            // Loads the image from its local path; the placeholder shows until the file is
            // decoded, and centerCrop fills the view by cropping the overflow.
            com.bumptech.glide.DrawableRequestBuilder posterUrl = com.bumptech.glide.Glide.with(context)
                    .load(new File(imageBean.path));
            posterUrl.placeholder(R.drawable.icon_default2);
            posterUrl.centerCrop();
            posterUrl.into(posterImage);
        }

        /**
         * Gives the click listener the enclosing adapter so it can read the item at the bound
         * position.
         */
        private ImageSelectPublishRecyclerAdapter outerAdapter() {
            return ImageSelectPublishRecyclerAdapter.this;
        }
    }
}
