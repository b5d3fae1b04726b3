/*
 * Renders a grid cell for each selectable local image, with a square thumbnail that Glide loads
 * from the item's file path and a check icon when the item is marked selected. Each view is
 * inflated once and then reused through an ImageHolder tag.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ImageFolderBean;

public class ImageSelectAdapter extends BaseListAdapter<ImageFolderBean> {

    public ImageSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        final ImageHolder holder;
        View view = null;
        if (convertView == null) {
            holder = new ImageHolder();
            view = View.inflate(context, R.layout.item_image_select, null);
            holder.image = view.findViewById(R.id.iv_image);
            holder.selectedIcon = view.findViewById(R.id.iv_is_selected);
            // The cell side is one third of the screen width, so three cells fill a row; a 1080 px
            // wide screen gives 360 px squares. Sizing runs only for newly inflated views because
            // reused views keep it.
            int imgPxSize = ArtEduApplication.screenWidth / 3;
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.width = imgPxSize;
            layoutParams.height = imgPxSize;
            holder.image.setLayoutParams(layoutParams);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
            view = convertView;
        }
        final ImageFolderBean item = getItem(position);
        // The icon is hidden first because a reused view may still show it from its previous item.
        holder.selectedIcon.setVisibility(View.GONE);
        if (item.isSelect == true) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }
        // centerCrop fills the square cell, and the placeholder shows until the file is decoded.
        Glide.with(context).load(new File(item.path)).placeholder(R.drawable.icon_default2).centerCrop().into(holder.image);
        return view;
    }



    class ImageHolder {
        public ImageView image;
        public ImageView selectedIcon;
    }
}
