/*
 * Fills a two-column grid of topic posts, each card showing a cover or animated cover, play count,
 * description, author and, when isExample is non-zero, topImage. A card's width is computed from
 * the screen width so that two cards and three gaps fit, and its cover height follows the item's
 * aspect ratio. A layout listener then shifts the card to suit the left or right column. The row's
 * measured height is cached per post id in heightCache and reapplied on later binds. Tapping a
 * card opens the video or image detail screen.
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.CountFormatter;

import java.util.HashMap;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoTalkCxt;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;

public class ShortVideoTopicMoreInfoAdapter2 extends BaseRecyclerAdapter<ShortVideoTopicMoreInfoAdapter2.VideoViewHolder, ShortVideoTalkCxt> {
    public ShortVideoTopicMoreInfoAdapter2(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_short_video_topic_more_info2, parent, false);
        VideoViewHolder viewHolder = new VideoViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Row heights keyed by post id, filled on the first bind of each post and reused afterwards.
     * The map is public and shared by all holders, and a zero or negative entry is measured again.
     */
    public HashMap<Long, Integer> heightCache = new HashMap<>();
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private final SimpleDraweeView coverImage;
        private final ImageView topImage;
        private final TextView loveNumView;
        private final RelativeLayout item1Layout;
        private final TextView contentView;
        private final SimpleDraweeView headerImage;
        private final TextView nameView;
        private final RelativeLayout posterLayout;
        private final ImageView startIcon;
        private ShortVideoTalkCxt talk;
        private final int itemWidth;

        private final int padding;
        private View.OnLayoutChangeListener layoutChangeListener;

        public VideoViewHolder(final View itemView) {
            super(itemView);
            rootView = itemView;

            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_bg_image);
            topImage = (ImageView) itemView.findViewById(R.id.iv_top_image);
            loveNumView = (TextView) itemView.findViewById(R.id.tv_love_num);
            item1Layout = (RelativeLayout) itemView.findViewById(R.id.rl_item1);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            headerImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_header);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            posterLayout = (RelativeLayout) itemView.findViewById(R.id.rl_poster);
            startIcon = (ImageView) itemView.findViewById(R.id.iv_start);
            // padding is 12 dp in pixels. With a 1080-pixel screen and density 3, padding is 36
            // and itemWidth is (1080 - 108) / 2 = 486.
            padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            itemWidth = (ArtEduApplication.screenWidth - padding * 3)/2;

            setupClick();
        }

        private void setupClick() {
            item1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //视频播放
                    if(talk.shortVideoEntity.contentType==0/*0：小视频，1：图集*/){
                        // Video posts are opened by id, with null as the last argument.
                        ShortVideoDetailActivity2.startById(context, talk.shortVideoEntity.id, false, null);
                    }else {
                        ImageDetailActivity.start(context, talk.shortVideoEntity.id, false);
                    }
                }
            });
        }

        public void bind(final ShortVideoTalkCxt talk, int position) {
            this.talk = talk;

            //处理视频图片比例
            ViewGroup.LayoutParams lp2 = coverImage.getLayoutParams();
            lp2.width = itemWidth;

            ViewGroup.LayoutParams lp3 = posterLayout.getLayoutParams();
            lp3.width = itemWidth;

            ViewGroup.LayoutParams lp = item1Layout.getLayoutParams();
            lp.width = itemWidth;
            // Missing dimensions fall back to a 4:3 box, for example 486 * 3 / 4 = 364. Otherwise
            // the height scales with the width, multiplying before dividing so integer division
            // keeps precision: a 720 by 1280 video at itemWidth 486 gives 1280 * 486 / 720 = 864.
            if(talk.shortVideoEntity.height == 0 || talk.shortVideoEntity.width == 0) {
                lp2.height = itemWidth * 3 / 4;
                lp3.height = itemWidth * 3 / 4;
            }else {
                lp2.height = talk.shortVideoEntity.height * itemWidth / talk.shortVideoEntity.width;
                lp3.height = talk.shortVideoEntity.height * itemWidth / talk.shortVideoEntity.width;
            }
            item1Layout.setLayoutParams(lp);
            posterLayout.setLayoutParams(lp3);
            coverImage.setLayoutParams(lp2);

            // The previous bind's listener is removed before a new one is added. A row whose left
            // edge is above zero is treated as the right column and gets a half gap. The left
            // column gets a full gap.
            rootView.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // With padding 36, a right-column card spans 18 to 504 and a left-column card
                    // spans 36 to 522.
                    if(left > 0){
                        //右侧
                        item1Layout.setLeft((int)(padding/(float)2));
                        item1Layout.setRight((int)(padding/(float)2) + itemWidth);
                    }else{
                        item1Layout.setLeft(padding);
                        item1Layout.setRight(padding + itemWidth);
                    }
                }
            };
            rootView.addOnLayoutChangeListener(layoutChangeListener);

            // An animated cover URL takes priority over the poster, and auto-play lets the
            // animation run once it has loaded.
            Uri uri = talk.shortVideoEntity.coverGifUrl==null?Uri.parse(talk.shortVideoEntity.posterUlr):Uri.parse(talk.shortVideoEntity.coverGifUrl);
            DraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build();
            coverImage.setController(controller);
            if(talk.shortVideoEntity.contentType==0/*0：小视频，1：图集*/){
                startIcon.setVisibility(View.VISIBLE);
            }else {
                startIcon.setVisibility(View.GONE);
            }


            if(talk.isExample == 0){
                topImage.setVisibility(View.GONE);
            }else{
                topImage.setVisibility(View.VISIBLE);
            }

            // The play count pv is boxed and formatted by CountFormatter with the context.
            String playNumStr = CountFormatter.format(Long.valueOf(talk.shortVideoEntity.pv), context);
            loveNumView.setText(playNumStr);

            contentView.setText(talk.shortVideoEntity.description);

            if(talk.shortVideoEntity.userAccount != null) {
                headerImage.setImageURI(talk.shortVideoEntity.userAccount.headerPhoto);
                nameView.setText(talk.shortVideoEntity.userAccount.name);
            }

            // measure(0, 0) measures with unspecified specs, so the height is the content's
            // natural height under the layout params just set. It is stored on the first bind, and
            // later binds reuse it without measuring, which keeps a post's row height stable.
            Integer height = heightCache.get(talk.id);
            if (height == null || height <=0) {
                rootView.measure(0,0);
                height = rootView.getMeasuredHeight();
                heightCache.put(talk.id, height);
            }
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.height = height;
            rootView.setLayoutParams(layoutParams);
        }
    }
}
