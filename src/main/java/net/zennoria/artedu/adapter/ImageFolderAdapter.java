/*
 * Shows image folders in a picker list. Glide loads each folder's image file as a center-cropped
 * thumbnail, and the row shows the folder name with its picture count in parentheses. Row views
 * are reused through a holder stored as the view tag.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ImageFolderBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class ImageFolderAdapter extends BaseListAdapter<ImageFolderBean> {

    public ImageFolderAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ImageFolderHolder holder;
        if (convertView == null) {
            holder = new ImageFolderHolder();
            convertView = View.inflate(context, R.layout.item_pop_image_select, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.count = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(holder);
        } else {
            holder = (ImageFolderHolder) convertView.getTag();
        }

        ImageFolderBean item = getItem(position);

        try {
            // Loads from the local File at item.path and shows icon_default2 until the image is
            // ready. Any exception while building the request is caught, so the row still gets its
            // title and count.
            DrawableRequestBuilder request = Glide.with(context).load(new File(item.path));
            request.placeholder(R.drawable.icon_default2);
            request.centerCrop();
            request.into(holder.icon);
        } catch (Exception e) {
        }

        holder.title.setText(item.fileName);
        // A pisNum of 12 is shown as "(12)".
        holder.count.setText("(" + item.pisNum + ")");

        return convertView;
    }

    class ImageFolderHolder {
        public ImageView icon;
        public TextView title;
        public TextView count;
    }
}
