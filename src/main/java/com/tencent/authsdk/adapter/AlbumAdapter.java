/*
 * Shows image file paths as square thumbnails in a grid, three across. setItems copies the
 * caller's list and refreshes the grid. getView inflates an item view only when no recycled one is
 * given: it sizes the image to a third of the screen width, attaches the shared click listener and
 * stores a ViewHolder as the tag. Every bind loads the path with Glide and writes the current
 * position into the holder.
 */
package com.tencent.authsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.tencent.authsdk.util.ResourceUtils;
import com.tencent.authsdk.util.ScreenUtils;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items = new ArrayList<>();
    private View.OnClickListener itemClickListener;
    private int selectedIndex = -1;

    public AlbumAdapter(Context context, View.OnClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setItems(ArrayList<String> items) {
        // A null list is ignored and the current items stay. Otherwise the entries are copied, so
        // later changes to the caller's list do not reach the adapter.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getIdentifier(context, "layout", "sdk_item_view_album"), null);

            ViewHolder holder = new ViewHolder();
            holder.imageView = convertView.findViewById(ResourceUtils.getIdentifier(context, "id", "sdk_album_item_image"));

            // three items per row with a small gap, computed in dp and converted back to px
            int widthScreen = ScreenUtils.px2dp(context, ScreenUtils.getScreenSize(context).x);
            // Example: a 1080px screen at density 3 is 360dp, and (360 - 4) / 3 = 118dp, about
            // 354px per square. The integer division drops any remainder.
            int itemWidth = ScreenUtils.dp2px(context, (widthScreen - 4) / 3);

            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            params.height = itemWidth;
            params.width = itemWidth;

            convertView.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // items is never null; this check only skips loading when the list is empty.
        if (items != null && items.size() > 0) {
            String path = items.get(position);
            DrawableRequestBuilder requestBuilder = Glide.with(context).load(path);
            // Thumbnails skip Glide's disk cache, and dontAnimate stops a fade each time a
            // recycled view gets a new image.
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.dontAnimate();
            requestBuilder.into(holder.imageView);
        }

        // Set on every bind, not only at inflation, because a recycled view still carries the
        // position of its earlier item.
        holder.position = position;

        return convertView;
    }

    public static class ViewHolder {
        public int position;
        public ImageView imageView;
    }
}
