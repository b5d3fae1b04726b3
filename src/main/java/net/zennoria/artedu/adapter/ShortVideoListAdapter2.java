/*
 * Builds two-column grid cards for short video entries from item_short_video_listfragment2, sizing
 * each card from the screen width and the entry's aspect ratio. Each VideoViewHolder computes its
 * column width on creation. onBindViewHolder passes items to bind, which sets sizes, the cover,
 * the count text, the description and the author, tags the root with the video id, and attaches a
 * listener that moves the card into its column after layout. heightCache, shared by all holders of
 * the adapter, fixes each card's root height to the first value measured for its video id.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;

public class ShortVideoListAdapter2 extends BaseRecyclerAdapter<ShortVideoListAdapter2.VideoViewHolder, ShortVideoEntity> {

    /**
     * Root height in pixels per video id. bind only adds entries, so a card's height stays at its
     * first measurement.
     */
    public HashMap<Long, Integer> heightCache = new HashMap<>();

    public ShortVideoListAdapter2(Context context) {
        super(context);
    }

    /**
     * fill view with data
     */
    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // bind receives the position but sizes the card from the item alone.
        holder.bind(getItem(position), position);
    }

    /**
     * Returns the base class's value; every type inflates the same layout in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the view itself; the parent only supplies layout params, which
        // bind edits.
        View view = LayoutInflater.from(context).inflate(R.layout.item_short_video_listfragment2, parent, false);
        return new VideoViewHolder(view);
    }


    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView bgImage;
        private final ImageView topImage;
        private final TextView loveNum;
        private final RelativeLayout itemLayout;
        private final TextView content;
        private final SimpleDraweeView header;
        private final TextView name;
        private final RelativeLayout posterLayout;
        private final ImageView startIcon;
        /**
         * Half the width left after three paddings (left edge, gap, right edge). With screenWidth
         * 1080 and density 3, padding is 36 and this is (1080 - 108) / 2 = 486. It is assigned
         * only here.
         */
        private int itemWidth;
        private final int padding;
        private ShortVideoEntity video;
        private View rootView;
        private View.OnLayoutChangeListener layoutChangeListener;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            bgImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_bg_image);
            topImage = (ImageView) itemView.findViewById(R.id.iv_top_image);
            loveNum = (TextView) itemView.findViewById(R.id.tv_love_num);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item1);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            header = (SimpleDraweeView) itemView.findViewById(R.id.iv_header);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            posterLayout = (RelativeLayout) itemView.findViewById(R.id.rl_poster);
            startIcon = (ImageView) itemView.findViewById(R.id.iv_start);
            // Converts 12 dp to pixels and truncates to int.
            float den = context.getResources().getDisplayMetrics().density;
            padding = (int) (12*den);
            itemWidth = (ArtEduApplication.screenWidth - padding * 3) / 2;
            setClickListener();
        }

        /**
         * Installed once in the constructor. The click reads the video field at click time, so it
         * always follows the most recent bind.
         */
        private void setClickListener() {
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contentType 0 opens the video detail screen, matching the play icon in bind;
                    // other values open the image detail screen.
                    if (video.contentType == 0) {
                        ShortVideoDetailActivity2.startById(outerAdapter().context, video.id, false, null);
                    } else {
                        ImageDetailActivity.start(outerAdapter().context, video.id, false);
                    }
                }
            });
        }

        public void bind(ShortVideoEntity video, int position) {
            this.video = video;

            ViewGroup.LayoutParams lp = bgImage.getLayoutParams();
            lp.width = itemWidth;

            ViewGroup.LayoutParams lp2 = posterLayout.getLayoutParams();
            lp2.width = itemWidth;

            // Requiring both dimensions avoids dividing by zero and keeps the source ratio: width
            // 720 and height 1280 at itemWidth 486 give 864.
            if (video.height != 0 && video.width != 0) {
                lp.height = video.height * itemWidth / video.width;
                lp2.height = video.height * itemWidth / video.width;
            } else {
                // Falls back to 4:3; 486 * 3 / 4 is 364 in integer math.
                lp.height = itemWidth * 3 / 4;
                lp2.height = itemWidth * 3 / 4;
            }

            // This cast only works if itemLayout's parent in this layout is a RelativeLayout.
            RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
            lp3.width = itemWidth;

            // Setting the params again makes the views lay out with the new sizes.
            itemLayout.setLayoutParams(lp3);
            posterLayout.setLayoutParams(lp2);
            bgImage.setLayoutParams(lp);

            // Tags the root with the bound video id, so code holding the view can tell which entry
            // it shows.
            rootView.setTag(video.id);
            // Removing the previous listener keeps a rebound holder at one listener.
            rootView.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A root with a positive left edge is in the right column and gets half a
                    // padding; otherwise the card gets a full padding. With padding 36 the card
                    // spans 18..504 or 36..522. These bounds replace those set by the parent's
                    // layout.
                    if (left > 0) {
                        itemLayout.setLeft((int) (padding / 2.0f));
                        itemLayout.setRight((int) (padding / 2.0f) + itemWidth);
                    } else {
                        itemLayout.setLeft(padding);
                        itemLayout.setRight(padding + itemWidth);
                    }
                }
            };
            rootView.addOnLayoutChangeListener(layoutChangeListener);

            if (video.contentType == 0) {
                startIcon.setVisibility(View.VISIBLE);
            } else {
                startIcon.setVisibility(View.GONE);
            }
            Uri uri = null;
            // A GIF cover wins over the poster when present; auto-play animates it.
            if (video.coverGifUrl == null) {
                uri = Uri.parse(video.posterUlr);
            } else {
                uri = Uri.parse(video.coverGifUrl);
            }
            com.facebook.drawee.controller.AbstractDraweeControllerBuilder controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri);
            controller.setAutoPlayAnimations(true);
            bgImage.setController(((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) controller).build());
            // f_2.b receives the pv count and the context, and its string is displayed.
            String num = com.xiao.nicevideoplayer.f_2.b(Long.valueOf(video.pv), context);
            loveNum.setText(num);
            content.setText(video.description);

            UserAccount userAccount = video.userAccount;
            // Without an account, the header image and name are left as they were.
            if (userAccount != null) {
                header.setImageURI(userAccount.headerPhoto);
                name.setText(video.userAccount.name);
            }

            // 缓存bottom高度
            Integer height = heightCache.get(this.video.id);
            // measure(0, 0) is UNSPECIFIED on both axes and yields the content's natural height. A
            // null or non-positive entry triggers a new measurement, which is then cached.
            if (height == null || height <= 0) {
                rootView.measure(0, 0);
                height = rootView.getMeasuredHeight();
                heightCache.put(video.id, height);
            }
            // Fixing the root height keeps a card the same size across rebinds.
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = height;
            rootView.setLayoutParams(params);

        }

        /**
         * Gives the click listener access to the adapter's context.
         */
        final ShortVideoListAdapter2 outerAdapter() {
            return ShortVideoListAdapter2.this;
        }
    }
}
