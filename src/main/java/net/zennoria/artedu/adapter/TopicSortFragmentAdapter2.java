/*
 * Binds the two-column grid of items on a topic's more-info screen. Each cell shows a cover sized
 * to the content's aspect ratio, a play icon for videos, an example badge, a pv count, the
 * description and the author's avatar and name. The column width comes from the screen width minus
 * three paddings. A layout listener nudges each cell's inner card by column. Each cell's measured
 * height is cached by item id in heightCache, so later binds of that item reuse the first measured
 * height instead of measuring again. Tapping a card opens the video or image detail screen.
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

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.util.HashMap;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoTalkCxt;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;

public class TopicSortFragmentAdapter2 extends BaseRecyclerAdapter<TopicSortFragmentAdapter2.VideoViewHolder, ShortVideoTalkCxt> {

    /**
     * Maps an item id to the row height measured the first time that item was bound. It is public
     * and is never cleared here, so it persists across binds.
     */
    public HashMap<Long, Integer> heightCache = new HashMap<Long, Integer>();

    public TopicSortFragmentAdapter2(Context context) {
        super(context);

    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        ShortVideoTalkCxt item = getItem(position);
        holder.bind(item, position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_short_video_topic_more_info2,
                parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {

        super.onViewRecycled(holder);
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder{

        private View itemView;
        private ShortVideoTalkCxt talk;
        private final RelativeLayout item1Layout;
        private final SimpleDraweeView background;
        private final ImageView topImage;
        private final SimpleDraweeView header;
        private final TextView nameView;
        private final TextView loveNum;
        private final TextView content;
        private final RelativeLayout posterLayout;
        private final ImageView startIcon;
        private final int padding;
        private final int itemWidth;
        private View.OnLayoutChangeListener layoutChangeListener;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            background = (SimpleDraweeView) itemView.findViewById(R.id.iv_bg_image);
            topImage = (ImageView) itemView.findViewById(R.id.iv_top_image);
            loveNum = (TextView) itemView.findViewById(R.id.tv_love_num);
            item1Layout = (RelativeLayout) itemView.findViewById(R.id.rl_item1);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            header = (SimpleDraweeView) itemView.findViewById(R.id.iv_header);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            posterLayout = (RelativeLayout) itemView.findViewById(R.id.rl_poster);
            startIcon = (ImageView) itemView.findViewById(R.id.iv_start);
            // 12 dp converted to pixels. At density 3 this is 36 px.
            padding = (int) (context.getResources().getDisplayMetrics().density * 12);
            // Two columns share the width left after three paddings (left, middle, right). On a
            // 1080 px screen at density 3 this is (1080 - 108) / 2 = 486 px.
            itemWidth = (ArtEduApplication.screenWidth - padding*3 )/2;
            setupClickListeners();
        }

        private void setupClickListeners(){
            item1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Content type 0 opens the video detail screen. Any other type opens the image
                    // detail screen. The item comes from the latest bind.
                    if (talk.shortVideoEntity.contentType==0){
                        ShortVideoDetailActivity2.startById(getAdapter().context, talk.shortVideoEntity.id, false, null);
                    }else {
                        ImageDetailActivity.start(getAdapter().context, talk.shortVideoEntity.id, false);
                    }
                }
            });

        }


        public void bind(ShortVideoTalkCxt item,int position){
            this.talk = item;
            // The background, poster frame and card all get the column width. The heights are set
            // below from the content's dimensions.
            ViewGroup.LayoutParams item1LayoutLP = background.getLayoutParams();
            item1LayoutLP.width = itemWidth;


            ViewGroup.LayoutParams lp2 = posterLayout.getLayoutParams();
            lp2.width = itemWidth;

            ViewGroup.LayoutParams item1lp = item1Layout.getLayoutParams();
            item1lp.width = itemWidth;

            // When either dimension is 0, the cover falls back to 4:3, which gives 364 px at a 486
            // px width. Otherwise the cover height is height * itemWidth / width. A 1080x1920
            // portrait video gives 1920 * 486 / 1080 = 864 px.
            if (item.shortVideoEntity.height==0||item.shortVideoEntity.width==0){
                item1LayoutLP.height = itemWidth*3/4;
                lp2.height = itemWidth*3/4;
            }else {
                item1LayoutLP.height = item.shortVideoEntity.height*itemWidth/item.shortVideoEntity.width;
                lp2.height = item.shortVideoEntity.height*itemWidth/item.shortVideoEntity.width;
            }

            // A cell with left > 0 is treated as the right column and gets half padding; the left
            // column gets full padding. Each bind replaces the previous bind's listener.
            itemView.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    if (left>0){
                        item1Layout.setLeft((int) (padding/2.0f));
                        item1Layout.setRight((int) (padding/2.0f)+itemWidth);
                    }else{
                        item1Layout.setLeft(padding);
                        item1Layout.setRight(padding+itemWidth);
                    }

                }
            };
            itemView.addOnLayoutChangeListener(layoutChangeListener);


            // The edited params are applied back so the new sizes take effect on the next layout.
            item1Layout.setLayoutParams(item1lp);
            posterLayout.setLayoutParams(lp2);
            background.setLayoutParams(item1LayoutLP);

            //加载封面
            String coverGifUrl = item.shortVideoEntity.coverGifUrl;
            Uri uri = null;
            // A GIF cover takes precedence over the poster. The controller is rebuilt on every
            // bind, with no URL check.
            if (coverGifUrl==null){
                uri = Uri.parse(item.shortVideoEntity.posterUlr);
            }else {
                uri = Uri.parse(coverGifUrl);
            }

            AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setUri(uri);
            controllerBuilder.setAutoPlayAnimations(true);
            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) controllerBuilder).build();
            background.setController(controller);

            //是否显示播放图标
            if (item.shortVideoEntity.contentType==0){
                startIcon.setVisibility(View.VISIBLE);
            }else {
                startIcon.setVisibility(View.GONE);
            }

            //例库标志
            if (item.isExample==0){
                topImage.setVisibility(View.GONE);
            }else {
                topImage.setVisibility(View.VISIBLE);
            }

            //点赞数
            String likeCount = f_2.b(Long.valueOf(item.shortVideoEntity.pv),context);
            loveNum.setText(likeCount);


            content.setText(item.shortVideoEntity.description);

            UserAccount userAccount = item.shortVideoEntity.userAccount;
            // Without an account, the avatar and name are left as they were.
            if (userAccount!=null){
                header.setImageURI(userAccount.headerPhoto);
                nameView.setText(item.shortVideoEntity.userAccount.name);
            }


            // A missing or non-positive cached height means the item has not been measured yet.
            // Its views are already filled in at this point, so the measurement reflects this
            // item's content.
            Integer integer = heightCache.get(item.id);
            if (integer==null||integer<=0){
                // Passing 0 for both specs measures with no size limit, which gives the content's
                // natural height.
                itemView.measure(0,0);
                int measuredHeight = itemView.getMeasuredHeight();
                integer = measuredHeight;
                heightCache.put(item.id,measuredHeight);
            }

            // The row is pinned to the cached height, so rebinding the same item does not change
            // the row's height.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = integer;

            itemView.setLayoutParams(lp);


        }



        final TopicSortFragmentAdapter2 getAdapter(){
            return TopicSortFragmentAdapter2.this;
        }


    }
}
