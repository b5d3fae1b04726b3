/*
 * Shows a lesson's short video and image entries as cards, with an extra trailing "look more" cell
 * when the show limit is larger than the number of items. getItemCount adds that cell, and
 * onBindViewHolder passes null for its position. bindData then hides the card and shows the
 * look-more layout. Tapping a card opens a detail screen chosen by contentType. Tapping look-more
 * requests talk data for the lessonId set through setLessonId and opens the topic screen with it.
 * setShowLimit and setLessonId should be called before the list is shown, since both are read only
 * at count, bind and click time.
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonTalkResponse;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

/**
 * Item type is ShortVideoEntity; every position shares one view type and one layout.
 */
public class LessonStudentShowRecyclerAdapter extends BaseRecyclerAdapter<LessonStudentShowRecyclerAdapter.VideoViewHolder, ShortVideoEntity> {

    public LessonStudentShowRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Left at 0, no trailing cell is ever added, because 0 is never greater than the list size.
     */
    private int showLimit;
    /**
     * Sent as the lessonId query parameter and passed on in the bundle; stays 0 if setLessonId is
     * never called.
     */
    private long lessonId;

    public void setShowLimit(int showLimit){
        this.showLimit=showLimit;
    }

    @Override
    public int getItemCount() {
        List<ShortVideoEntity> list=getItems();
        if (showLimit>list.size()){
            return list.size()+1;
        }else{
            return list.size();
        }
    }

    public void onBindViewHolder(VideoViewHolder viewHolder, int position) {
        // The only position past the data is the one equal to the list size, which is the
        // look-more cell.
        if (getItems().size()==position){
            viewHolder.bindData(null,position);
        }else{
            if (getItems().size()==position){
                viewHolder.bindData(null,position);
            }else{
                viewHolder.bindData(getItem(position),position);
            }
        }
    }

    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attach false lets the item take layout params from the
        // RecyclerView without being added to it twice.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_lesson_student_show_recycle, viewGroup, false);
        return new VideoViewHolder(rootView);
    }

    /**
     * Nothing is released on recycle; the poster keeps its controller until the next bind replaces
     * it.
     */
    @Override
    public void onViewRecycled(VideoViewHolder holder) {

    }

    public void setLessonId(long lessonId){
        this.lessonId=lessonId;
    }

    /**
     * Each holder serves both real cards and the look-more cell, switching between them by
     * visibility in bindData.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private SimpleDraweeView poster;
        private LinearLayout allView;
        private ShortVideoEntity video;
        private final LinearLayout lookMoreLayout;
        private final RelativeLayout videoLayout;
        private final RelativeLayout posterLayout;
        private final ImageView startIcon;

        public VideoViewHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            poster = (SimpleDraweeView) rootView.findViewById(R.id.iv_poster);
            allView=(LinearLayout)rootView.findViewById(R.id.ly_allview);
            lookMoreLayout=(LinearLayout)rootView.findViewById(R.id.ly_look_more);
            videoLayout=(RelativeLayout)rootView.findViewById(R.id.ly_all_view);
            posterLayout=(RelativeLayout)rootView.findViewById(R.id.rl_poster);
            startIcon=(ImageView) rootView.findViewById(R.id.iv_start);
            ViewGroup.LayoutParams params=allView.getLayoutParams();
            // Card width is 12/35 of the screen and height keeps a 214:120 ratio; for a 1080 px
            // screen, 1080*12/35 = 370 and 370*120/214 = 207 with integer division.
            int width=ArtEduApplication.screenWidth *12/35;
            params.width=width;
            params.height=width*120/214;
            allView.setLayoutParams(params);

            ViewGroup.LayoutParams params2=poster.getLayoutParams();
            // The poster and its frame are 30 px narrower than the card with the same ratio, e.g.
            // 340 wide and 340*120/214 = 190 high.
            params2.width=width-30;
            params2.height=(width-30)*120/214;
            poster.setLayoutParams(params2);

            ViewGroup.LayoutParams params3=posterLayout.getLayoutParams();
            params3.width=width-30;
            params3.height=(width-30)*120/214;
            posterLayout.setLayoutParams(params3);

            ViewGroup.LayoutParams params4=lookMoreLayout.getLayoutParams();
            // Look-more cell is a fixed 280 px wide, with its height matched to the poster height
            // so it lines up with the cards.
            params4.width=280;
            params4.height=params3.width*120/214;
            lookMoreLayout.setLayoutParams(params4);

            // Listeners are attached once per holder and read the video field when clicked, so
            // rebinding changes where a tap leads.
            setClickListeners();
        }

        private void setClickListeners() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contentType 0 opens the video detail screen; any other value opens the image
                    // detail screen. video is set only in bindData for real items and is null for
                    // the trailing cell, where a click does nothing.
                    if (video == null) {
                        return;
                    }
                    if (video.contentType == 0) {
                        ShortVideoDetailActivity2.startById(context, video.id, false, null);
                    } else {
                        ImageDetailActivity.start(context, video.id, false);
                    }
                }
            });

            lookMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Only the look-more layout triggers the network request; card taps never do.
                   addShowTalk();
                }
            });
        }

        /**
         * Sends a GET for the lesson's show talk. On success the response data goes into the
         * bundle as "item" along with "isTrue" and "lessonId", and
         * BaseActivity.startActivityIfNetworkAvailable opens the topic screen. On failure the
         * server message is shown as a toast.
         */
        public void addShowTalk(){
            HttpUtils.doGet("/shortvideo/talk/add/show/talk?lessonId=" + lessonId, null, new IHttpCallback<LessonTalkResponse>() {
                @Override
                public void onNetSuccess(LessonTalkResponse response) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item", response.data);
                    bundle.putBoolean("isTrue",true);
                    bundle.putLong("lessonId",lessonId);
                    BaseActivity.startActivityIfNetworkAvailable(true,context,bundle, ShortVideoTopicMoreInfoActivity2.class);
                }

                @Override
                public void onNetFail(int errCode, String msg) {
                    ToastUtils.show(context, msg);
                }

                @Override
                public void onNetResult() {

                }
            });
        }

        public void bindData(ShortVideoEntity video,int position) {
            // The trailing cell hides the video layout and clears the video field.
            if (getItems().size()==position){
                this.video = null;
                lookMoreLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
            }else{
                lookMoreLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                this.video = video;
                // An animated cover URL is preferred; posterUlr is used only when coverGifUrl is
                // null.
                String strUri=video.coverGifUrl;
                Uri uri=null;
                if(strUri==null){
                    uri=Uri.parse(video.posterUlr);
                }else{
                    uri=Uri.parse(video.coverGifUrl);
                }
                // The play icon appears only for contentType 0, the same value the click handler
                // treats as a video.
                if(video.contentType==0){
                    startIcon.setVisibility(View.VISIBLE);
                }else{
                    startIcon.setVisibility(View.GONE);
                }

                // A new controller is built on every bind, and auto-play makes an animated cover
                // start as soon as it loads.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                poster.setController(controller);
            }
        }
    }
}
