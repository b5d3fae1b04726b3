/*
 * Lists picked image files as thumbnails, each with a delete control that hands the item back to
 * the hosting ImageSelectActivity. A holder remembers the position it was last bound to. The
 * delete handler flips that item's isSelect flag, calls the activity's deselectImage with it and
 * rebinds the whole list. The adapter's Context must be an ImageSelectActivity or the cast in the
 * handler fails.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ImageFolderBean;
import net.zennoria.artedu.ui.shortvideo.ImageSelectActivity;

public class ImageSelectRecyclerAdapter extends BaseRecyclerAdapter<ImageSelectRecyclerAdapter.VideoViewHolder, ImageFolderBean> {
    public ImageSelectRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        ImageFolderBean item = getItem(position);
        holder.bind(item, position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_image_select_recycle, parent, false);
        return new VideoViewHolder(convertView);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * position is refreshed on each bind and is what the delete handler reads, so it points at the
     * item this holder currently shows.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView posterImage;
        private final View firstView;
        private final View secondView;
        private final ImageView deleteImage;

        private View rootView;
        private int position;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            posterImage = itemView.findViewById(R.id.iv_poster);
            deleteImage = itemView.findViewById(R.id.iv_delete);
            firstView = itemView.findViewById(R.id.view_first);
            secondView = itemView.findViewById(R.id.view_second);
            bindClickListener();
        }

        private void bindClickListener() {

            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageSelectActivity activity = (ImageSelectActivity) context;
                    // The bean is looked up by the stored position in the adapter's item list, not
                    // kept from bind, so it is whatever sits at that index when tapped.
                    ImageFolderBean bean = getItems().get(position);
                    // toggle first, the activity sees the new state
                    bean.isSelect = !bean.isSelect;
                    activity.deselectImage(bean);
                    // Rebinds every row so each holder's stored position and first-row marker
                    // match the current list.
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(ImageFolderBean imageBean, int position) {
            this.position = position;
            // Both markers are hidden first so a recycled holder shows exactly one: firstView for
            // position 0, secondView for any other.
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
            if (position == 0) {
                firstView.setVisibility(View.VISIBLE);
            } else {
                secondView.setVisibility(View.VISIBLE);
            }

            // Loads from the local file path, showing a placeholder until the image is ready,
            // center-cropped to the view.
            com.bumptech.glide.DrawableRequestBuilder posterUrl = com.bumptech.glide.Glide.with(context)
                    .load(new File(imageBean.path));
            posterUrl.placeholder(R.drawable.icon_default2);
            posterUrl.centerCrop();
            posterUrl.into(posterImage);
        }

    }
}
