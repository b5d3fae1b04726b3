/*
 * Fills a grid with topic icons sized for three columns. Tapping one reports the topic's title and
 * id to the click listener when one is set; otherwise it opens TopicSortActivity with the id under
 * the key "id". Image sizes are set once per inflated cell.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.TopicSortActivity;
import net.zennoria.artedu.view.TopicHeaderGridView;
import net.zennoria.artedulib.img.ImageFetcher;

/***
 *
 * 话题集合adapter
 */
public class TopicGridAdapter extends BaseListAdapter<ShortVideoTalk> {

    /**
     * Optional; while it is null, taps fall back to launching the topic screen.
     */
    private TopicHeaderGridView.TopicClickListener clickListener;

    public TopicGridAdapter(Context context) {
        super(context);
    }

    public void setClickListener(TopicHeaderGridView.TopicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        TopicGridHolder holder = null;
        if (convertView == null) {
            holder = new TopicGridHolder();
            convertView = View.inflate(context, R.layout.item_grid_view_topic, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_imageview);
            // The width is the screen width minus 200 pixels, split into three columns, and the
            // height keeps a 172:52 ratio. With screenWidth 1080, (1080-200)/3 = 293 wide and
            // 293*52/172 = 88 high.
            int margin = 200;
            int width = (ArtEduApplication.screenWidth - margin) / 3;
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.width = width;
            params.height = width * 52 / 172;
            holder.image.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (TopicGridHolder) convertView.getTag();
        }

        final ShortVideoTalk item = getItem(position);
        // The icon is loaded on every bind, so recycled cells show the current topic.
        ImageFetcher.getInstance().loadDrawableFromUrl3(holder.image, item.iconUrl);
        convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time rather than bind time, so a listener set after the
                    // grid is drawn still takes effect.
                    if(clickListener != null){
                        clickListener.onSelect(item.title, item.id);
                    }else {
                        Bundle data = new Bundle();
                        data.putLong("id", item.id);
                        TopicSortActivity.start(context, data);
                    }
                }
            });
        return convertView;
    }
    class TopicGridHolder {
        public ImageView image;
    }
}
