/*
 * Builds two-column grid cards for short video entries from item_short_video_detailfragment2,
 * sizing each card from the screen width and the entry's own aspect ratio. onCreateViewHolder
 * makes a VideoViewHolder, which works out its column width once. onBindViewHolder then passes
 * each item to bind, which sets sizes, the cover, counters and author, and attaches a layout
 * listener that moves the card into its column. The outer heightCache is shared by all holders of
 * one adapter and keeps each card at the height measured the first time its video id was bound.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ShortVideoEvaluateFragmentAdapter2 extends BaseRecyclerAdapter<ShortVideoEvaluateFragmentAdapter2.VideoViewHolder, ShortVideoEntity> {

    /**
     * Root height in pixels per video id. Entries are only added here, so a card keeps its first
     * measured height even if its text changes later.
     */
    public HashMap<Long, Integer> heightCache = new HashMap<>();

    public ShortVideoEvaluateFragmentAdapter2(Context context) {
        super(context);
    }

    /**
     * fill view with data
     */
    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
		// The position is forwarded, but bind does not read it; the layout depends only on the
		// item and the holder's fixed column width.
		holder.bind(getItem(position), position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent provides the layout params that bind resizes later; RecyclerView attaches the
        // view itself, hence false.
        View view = LayoutInflater.from(context).inflate(R.layout.item_short_video_detailfragment2, parent, false);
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
         * One of two columns after three paddings: left edge, gap and right edge. For example,
         * screenWidth 1080 at density 3 gives padding 36 and itemWidth (1080 - 108) / 2 = 486.
         */
        private final int itemWidth;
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
            // Density turns 12 dp into pixels; the int cast truncates any fraction.
            float den = context.getResources().getDisplayMetrics().density;
            padding = (int) (12 * den);
            itemWidth = (ArtEduApplication.screenWidth - padding * 3) / 2;
            setClickListener();
        }

        /**
         * Set once per holder. The listener reads the video field at click time, so it always acts
         * on the item bound last.
         */
        private void setClickListener() {
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contentType 0 is handled as a video here and by the play icon in bind; any
                    // other value opens the image detail screen.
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

            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            lp3.width = itemWidth;

            // Both sides must be non-zero so the division cannot fail. The height keeps the source
            // ratio at itemWidth: 720 wide and 1280 high with itemWidth 486 gives 1280 * 486 / 720
            // = 864.
            if (video.height != 0 && video.width != 0) {
                lp.height = video.height * itemWidth / video.width;
                lp2.height = video.height * itemWidth / video.width;
            } else {
                // With no dimensions a 4:3 box is used, e.g. 486 * 3 / 4 = 364 after integer
                // division.
                lp.height = itemWidth * 3 / 4;
                lp2.height = itemWidth * 3 / 4;
            }

            // Setting the params back makes each view request a layout with the new sizes.
            itemLayout.setLayoutParams(lp3);
            posterLayout.setLayoutParams(lp2);
            bgImage.setLayoutParams(lp);

            // The previous listener is removed first, so a rebound holder keeps one listener
            // rather than gaining one per bind.
            rootView.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A root whose left edge is above zero is in the right column, so the card
                    // gets half a padding on its left; the left column gets a full padding. With
                    // padding 36 that is 18..504 against 36..522. These bounds override what the
                    // parent laid out.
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
            // A GIF cover takes precedence over the poster, and auto-play lets an animated cover
            // run.
            if (video.coverGifUrl == null) {
                uri = Uri.parse(video.posterUlr);
            } else {
                uri = Uri.parse(video.coverGifUrl);
            }
            com.facebook.drawee.controller.AbstractDraweeControllerBuilder controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri);
            controller.setAutoPlayAnimations(true);
            bgImage.setController(((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) controller).build());
            // The pv count goes through f_2.b with the context, and the returned string is
            // displayed.
            String num = com.xiao.nicevideoplayer.f_2.b(Long.valueOf(video.pv), context);
            loveNum.setText(num);
            content.setText(video.description);

            UserAccount userAccount = video.userAccount;
            // With no account, the header and name keep whatever they showed before.
            if (userAccount != null) {
                header.setImageURI(userAccount.headerPhoto);
                name.setText(video.userAccount.name);
            }

            // 缓存bottom高度
            Integer height = heightCache.get(this.video.id);
            // measure(0, 0) uses UNSPECIFIED for both axes, which gives the content's natural
            // height. A missing or non-positive cache entry is measured again and stored.
            if (height == null || height <= 0) {
                rootView.measure(0, 0);
                height = rootView.getMeasuredHeight();
                heightCache.put(video.id, height);
            }
            // The cached height pins the root, so a rebound card keeps the same height.
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = height;
            rootView.setLayoutParams(params);

        }

        /**
         * Lets the anonymous click listener reach the adapter's context.
         */
        final ShortVideoEvaluateFragmentAdapter2 outerAdapter() {
            return ShortVideoEvaluateFragmentAdapter2.this;
        }
    }
}
