/*
 * Shows picked images as a row of thumbnails for MTImageEditActivity. It adds a trailing add-image
 * cell while the list holds 1 to 9 images. getItemCount reports that cell, getItem returns null
 * for it, and bind recognises it by position == list size. Tapping a thumbnail makes it the only
 * selected image, asks the activity to show it and refreshes every row. Delete asks the activity
 * to remove the image unless it is the last one, and the add cell asks the activity to pick more.
 * The context must be an MTImageEditActivity because every handler casts it.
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
import net.zennoria.artedu.ui.shortvideo.MTImageEditActivity;
import net.zennoria.artedu.util.ToastUtils;

public class ImageEditRecyclerAdapter extends BaseRecyclerAdapter<ImageEditRecyclerAdapter.VideoViewHolder, ImageFolderBean> {
    public ImageEditRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // For the add cell getItem returns null, and bind does not read the bean on that path.
        holder.bind(getItem(position),position);
    }

    @Override
    public int getItemCount() {


            // For example, 3 images give 4 rows with the add cell at position 3. Ten or more
            // images give no add cell, and an empty list gives 0 rows, so no add cell either.
            if (getItems() != null && getItems().size() > 0 && getItems().size() < 10) {
                return super.getItemCount() + 1;
            }else{
                return super.getItemCount();
            }


    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View header = LayoutInflater.from(context).inflate(R.layout.item_image_edit_recycle, parent, false);
        return new VideoViewHolder(header);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private final View firstView;
        private final View secondView;
        private final ImageView maskImage;
        private final LinearLayout selectLayout;

        private final ImageView deleteImage;
        private final View contentView;

        private final ImageView addImage;
        private final ImageView posterImage;
        /**
         * Set on each bind and read by the click handlers, so they act on the row currently shown.
         */
        private int position;

        public VideoViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;


            posterImage = (ImageView) rootView.findViewById(R.id.iv_poster);
            firstView = (View) rootView.findViewById(R.id.view_first);
            secondView = (View) rootView.findViewById(R.id.view_second);
            maskImage = (ImageView) rootView.findViewById(R.id.iv_mengceng);
            selectLayout = (LinearLayout) rootView.findViewById(R.id.ly_select_bg);
            deleteImage = (ImageView) rootView.findViewById(R.id.iv_delete);
            addImage=(ImageView)rootView.findViewById(R.id.iv_add_image);
            contentView=(View)rootView.findViewById(R.id.rl_all_view);
            bindClickListeners();
        }

        private void bindClickListeners() {
            posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing every flag first keeps at most one image selected.
                    // notifyDataSetChanged then rebinds each row so the old highlight disappears.
                    for (int i = 0; i < getItems().size(); i++) {
                        getItems().get(i).isSelect = false;
                    }

                    getItem(position).isSelect = true;

                    ((MTImageEditActivity) context).showImageAt(position);

                    notifyDataSetChanged();
                }
            });

            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At least one image must remain. With a single image only a toast is shown,
                    // and removal itself is left to the activity.
                    if (getItems().size() > 1) {
                        ((MTImageEditActivity) context).removeImage(position);
                    } else {
                        ToastUtils.show(context, "至少保留一张图片");
                    }
                }
            });

            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MTImageEditActivity) context).pickImages();
                }
            });

        }

        public void bind(ImageFolderBean bean, int position) {
            // Every optional view is hidden first because a reused holder may last have shown the
            // add cell or an image.
            this.position=position;
            addImage.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);

            int size=getItems().size();

            //小于10张图片
            if(getItems().size()<10){
                //当position=list.size时，为添加图片按钮
                if(position!=getItems().size()){
                    // An image row shows the content view.
                    contentView.setVisibility(View.VISIBLE);
                    // Position 0 shows firstView and every later position shows secondView, in
                    // both the image and add-cell cases.
                    if (position == 0) {
                        firstView.setVisibility(View.VISIBLE);
                    } else {
                        secondView.setVisibility(View.VISIBLE);
                    }

                    // The main-colour background marks the selected image. It is cleared
                    // otherwise, so reused holders lose an earlier highlight.
                    if (bean.isSelect) {
                        selectLayout.setBackground(context.getResources().getDrawable(R.drawable.tv_shape_zhijiao_touming_bg_main));
                    } else {
                        selectLayout.setBackground(null);
                    }

                    // Glide loads the image from its local file path into posterImage, showing
                    // icon_default2 until it is ready and centre-cropping it. A new load into the
                    // same view replaces the earlier request.
                    com.bumptech.glide.DrawableRequestBuilder builder = com.bumptech.glide.Glide.with(context).load(new File(bean.path));
                    builder.placeholder(R.drawable.icon_default2);
                    builder.centerCrop();
                    builder.into(posterImage);

                }else{
                    // The add cell keeps the content hidden and shows only the add button.
                    if (position == 0) {
                        firstView.setVisibility(View.VISIBLE);
                    } else {
                        secondView.setVisibility(View.VISIBLE);
                    }
                    contentView.setVisibility(View.GONE);
                    addImage.setVisibility(View.VISIBLE);
                }
               //不少于10张图片
            }else{
                // With ten or more images every position is an image, rendered exactly as in the
                // branch above.
                contentView.setVisibility(View.VISIBLE);
                if (position == 0) {
                    firstView.setVisibility(View.VISIBLE);
                } else {
                    secondView.setVisibility(View.VISIBLE);
                }


                if (bean.isSelect) {
                    selectLayout.setBackground(context.getResources().getDrawable(R.drawable.tv_shape_zhijiao_touming_bg_main));
                } else {
                    selectLayout.setBackground(null);
                }

                com.bumptech.glide.DrawableRequestBuilder builder = com.bumptech.glide.Glide.with(context).load(new File(bean.path));
                builder.placeholder(R.drawable.icon_default2);
                builder.centerCrop();
                builder.into(posterImage);
            }




        }
    }

}
