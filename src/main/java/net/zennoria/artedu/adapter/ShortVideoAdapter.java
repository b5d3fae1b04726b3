/*
 * Shows short content items as grid cells, each with a poster image and a description. Tapping a
 * cell opens either a video detail screen or an image detail screen, chosen by the item's
 * contentType.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;

public class ShortVideoAdapter extends BaseListAdapter<ShortVideoEntity> {
    public ShortVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        ShortVideoViewHolder holder;
        if (view == null) {
            holder = new ShortVideoViewHolder();

            view = View.inflate(context, R.layout.item_grid_view_more, null);
            holder.posterView = (SimpleDraweeView) view.findViewById(R.id.iv_poster);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title_content);

            // The poster is sized only when a cell is inflated: half the screen width, with height
            // in the ratio 170:319. For example, a screen width of 1080 gives width 540 and height
            // 540 * 170 / 319 = 287 after integer division.
            int wwidth = ArtEduApplication.screenWidth / 2;
            int hheight = wwidth * 170 / 319;
            ViewGroup.LayoutParams params = holder.posterView.getLayoutParams();
            params.width = wwidth;
            params.height = hheight;
            holder.posterView.setLayoutParams(params);

            view.setTag(holder);
        } else {
            holder = (ShortVideoViewHolder) view.getTag();
        }

        final ShortVideoEntity item = getItem(position);
        // The image and text are rebound on every call, so recycled cells show the current item.
        holder.posterView.setImageURI(item.posterUlr);

        holder.titleView.setText(item.description);





        // A new listener is set on every bind and captures the current item. contentType 0 opens
        // the video screen by id, and any other value opens the image screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.contentType == 0){
                    ShortVideoDetailActivity2.startById(context, item.id, false, null);
                }else{
                    ImageDetailActivity.start(context, item.id, false);
                }

            }
        });
        return view;
    }

    /**
     * Caches the poster and title views once per inflated cell.
     */
    class ShortVideoViewHolder {

        public SimpleDraweeView posterView;
        public TextView titleView;
    }
}
