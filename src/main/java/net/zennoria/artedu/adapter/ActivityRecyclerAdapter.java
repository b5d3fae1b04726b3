/*
 * Adapts a list of ShortVideoEntity items to RecyclerView rows. Each row is inflated from
 * item_short_video_list, and the item at each position is passed to the holder's bind. The item
 * list, getItem and the item count come from BaseRecyclerAdapter, so the positions bound here are
 * always below the list size.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;

public class ActivityRecyclerAdapter extends BaseRecyclerAdapter<ActivityRecyclerAdapter.VideoViewHolder, ShortVideoEntity> {
    public ActivityRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Positions come from the inherited getItemCount, which equals the list size, so this
        // never reaches getItem's null case.
        ShortVideoEntity entity = getItem(position);
        holder.bind(entity, position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent's layout params apply while
        // RecyclerView attaches the row itself.
        View header = LayoutInflater.from(context).inflate(R.layout.item_short_video_list, parent, false);
        return new VideoViewHolder(header);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        /**
         * The root view is kept and setup runs once per holder. Anything set in setup is shared by
         * every item the holder is later bound to.
         */
        public VideoViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            setup();
        }

        private void setup() {

        }

        public void bind(ShortVideoEntity bean, int position) {

        }
    }
}
