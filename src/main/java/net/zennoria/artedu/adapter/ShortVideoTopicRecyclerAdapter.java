/*
 * Backs a horizontal RecyclerView of the short videos or images in one topic, with an optional
 * trailing "look more" cell. Once the loaded items are fewer than extraItemCount, one extra
 * position is added at the end. That position binds a null item and shows only the look-more view.
 * Each holder sizes its cells from screen width at construction and sets its click listeners once.
 * bind then swaps in the current item and reloads the cover only when its URL changes. Tapping an
 * item opens the video or image detail screen, and tapping look-more opens the topic's more-info
 * screen with the talk passed in through setTalk.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.model.response.ShortVideoTalkCxt;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;

public class ShortVideoTopicRecyclerAdapter extends BaseRecyclerAdapter<ShortVideoTopicRecyclerAdapter.VideoViewHolder,ShortVideoTalkCxt>{

    /**
     * The topic the look-more cell opens. The look-more listener reads it, so setTalk must be
     * called before that cell can be tapped.
     */
    private ShortVideoTalk talk;

    public void setExtraItemCount(int extraItemCount) {
        this.extraItemCount = extraItemCount;
    }

    /**
     * The topic's total item count as told by the caller. It is compared with the number of loaded
     * items to decide whether a look-more cell is needed.
     */
    private int extraItemCount;

    public ShortVideoTopicRecyclerAdapter(Context context) {
        super(context);

    }

    @Override
    public int getItemCount() {
        List<ShortVideoTalkCxt> data = getItems();
        // With 5 items loaded and extraItemCount 12, the count is 6 and position 5 becomes the
        // look-more cell. With extraItemCount 5 or less, no extra cell is added.
        if(extraItemCount>data.size()){
            return data.size()+1;
        }
        return data.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // The position one past the last item is the look-more cell and has no data, so null is
        // bound.
        if(getItems().size()==position){
            holder.bind(null, position);
        }else if(getItems().size()==position){
            holder.bind(null, position);
        }else {
            holder.bind(getItem(position), position);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_short_video_topic_recycle, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    public void setTalk(ShortVideoTalk talk) {
        this.talk = talk;
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
    }



    public class VideoViewHolder extends RecyclerView.ViewHolder{

        private View itemView;
        private SimpleDraweeView poster;
        private LinearLayout allView;
        private ShortVideoTalkCxt currentItem;
        private final LinearLayout lookMoreView;
        private final RelativeLayout allViewLayout;
        private final RelativeLayout posterLayout;
        private final ImageView startIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            poster = (SimpleDraweeView) itemView.findViewById(R.id.iv_poster);
            allView = (LinearLayout)itemView.findViewById(R.id.ly_allview);
            lookMoreView = (LinearLayout)itemView.findViewById(R.id.ly_look_more);
            allViewLayout = (RelativeLayout) itemView.findViewById(R.id.ly_all_view);
            posterLayout = (RelativeLayout) itemView.findViewById(R.id.rl_poster);
            startIcon = (ImageView) itemView.findViewById(R.id.iv_start);
            ViewGroup.LayoutParams layoutParams = allView.getLayoutParams();
            // Cells are two fifths of the screen wide at a 16:9 ratio. On a 1080 px screen that is
            // 432 by 243 px. The poster and its frame are 24 px narrower, 408 px.
            int width = (itemView.getResources().getDisplayMetrics().widthPixels) * 2 / 5;
            layoutParams.width = width;
            layoutParams.height = width* 9 / 16;
            allView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams2 = lookMoreView.getLayoutParams();
            // The look-more cell has a fixed width of 280 px but the same height as a media cell.
            layoutParams2.width = 280;
            layoutParams2.height = width* 9 / 16;
            lookMoreView.setLayoutParams(layoutParams2);
            ViewGroup.LayoutParams layoutParams1 = poster.getLayoutParams();
            layoutParams1.width = width- 24;
            layoutParams1.height = layoutParams.width * 9 / 16;
            poster.setLayoutParams(layoutParams1);
            ViewGroup.LayoutParams layoutParams3 = posterLayout.getLayoutParams();
            layoutParams3.width = width- 24;
            layoutParams3.height = layoutParams.width * 9 / 16;
            posterLayout.setLayoutParams(layoutParams3);

            // The listeners are set once per holder and read currentItem or talk when tapped, so
            // they always act on the latest bind.
            setupClickListeners();
        }




        private void setupClickListeners(){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A contentType of 0 opens the video detail screen. Any other value opens the
                    // image detail screen.
                    if (currentItem.shortVideoEntity.contentType==0){
                        ShortVideoDetailActivity2.startById(getAdapter().context, currentItem.shortVideoEntity.id, false, null);
                    }else {
                        ImageDetailActivity.start(getAdapter().context, currentItem.shortVideoEntity.id, false);
                    }

                }
            });
            lookMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // For a talk of type 1, the lesson id and a true "isTrue" flag are added next
                    // to the talk. Other types pass only the talk.
                    if (talk.type==1){
                        bundle.putSerializable("item", talk);
                        bundle.putLong("lessonId", talk.contentId);
                        bundle.putBoolean("isTrue", true);
                    }else{
                        bundle.putSerializable("item", talk);
                    }
                    BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, ShortVideoTopicMoreInfoActivity2.class);
                }
            });
        }


        public void bind(ShortVideoTalkCxt item,int position){
            // This repeats the position check from onBindViewHolder, because a null item arrives
            // only for the look-more position.
            if(getItems().size()==position){
                lookMoreView.setVisibility(View.VISIBLE);
                allViewLayout.setVisibility(View.GONE);
            }else{
                lookMoreView.setVisibility(View.GONE);
                allViewLayout.setVisibility(View.VISIBLE);
                // The poster's tag holds the last URL loaded into it. A recycled holder showing
                // the same URL skips building a new controller, so a playing GIF is not restarted.
                String tag = (String) poster.getTag();
                String coverGifUrl = item.shortVideoEntity.coverGifUrl;
                //封面
                Uri uri = null;
                //首先判断gif图是否需要更新
                if (coverGifUrl == null){
                    if (tag == null || !tag.equals(item.shortVideoEntity.posterUlr)){
                        uri = Uri.parse(item.shortVideoEntity.posterUlr);
                        poster.setTag(item.shortVideoEntity.posterUlr);
                    }
                }else {
                    if (tag== null || !tag.equals(coverGifUrl)){
                        uri = Uri.parse(item.shortVideoEntity.coverGifUrl);
                        poster.setTag(item.shortVideoEntity.coverGifUrl);
                    }
                }
                // A null uri means the URL is unchanged, so the existing controller keeps the
                // current image.
                if (uri!=null){
                    AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setUri(uri);
                    // Auto-play makes a GIF cover animate as soon as it loads.
                    controllerBuilder.setAutoPlayAnimations(true);
                    AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) controllerBuilder).build();
                    poster.setController(controller);
                }

                // The play icon is shown only for video content, type 0.
                if (item.shortVideoEntity.contentType==0){
                    startIcon.setVisibility(View.VISIBLE);
                }else {
                    startIcon.setVisibility(View.GONE);
                }

                // Stored for the item click listener. It is set only for real items, not for the
                // look-more cell.
                currentItem = item;

            }




        }



        final ShortVideoTopicRecyclerAdapter getAdapter(){
            return ShortVideoTopicRecyclerAdapter.this;
        }
    }
}
