/*
 * Binds each short-video item to a list row that holds a video player, author info, like, comment
 * and share controls, and a reward-answer state. onCreateViewHolder gives every row its own player
 * controller once, and bind then refills the text, images, answer marks and distance for whichever
 * item the row now shows. The scrolling owner calls updatePlayingHolder to choose which row plays,
 * and the chosen row is kept in currentHolder. onViewRecycled releases a row's player when it is
 * the globally current one. Click handlers open the detail, author, share, scan or full-screen
 * player screens, using the entity stored by the last bind.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.VideoPlayerManager;

import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.location.LocationHelper;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.ui.shortvideo.ShortVideoFullPlayerActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.VideoCacheHelper;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedu.view.ThumbupView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class ShortVideoRecyclerAdapter extends BaseRecyclerAdapter<ShortVideoRecyclerAdapter.VideoViewHolder, ShortVideoEntity> {
    /**
     * The row last started by updatePlayingHolder. New candidates are compared against it so the
     * same row is not restarted while it stays in view, and it is cleared when the caller passes
     * isReset.
     */
    private VideoViewHolder currentHolder;

    public ShortVideoRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_short_video_list, parent, false);
        VideoViewHolder viewHolder = new VideoViewHolder(view);

        // Each row gets its own controller here, so the title, poster and answer marks that bind
        // sets on it belong to this row only. bindController wires the poster click once per
        // holder, not once per bind.
        TxVideoPlayerController controller = new TxVideoPlayerController(context);
        viewHolder.videoPlayer.setController(controller);

        viewHolder.bindController(controller);
        viewHolder.setIsRecyclable(true);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        // The shared player is released before the holder is reused, so a row that scrolled away
        // while playing does not keep playing behind a view that will show another item.
        holder.release();
        super.onViewRecycled(holder);
    }

    /**
     * 滑动的时候 当视频显示区域滑出屏幕，则自动播放下一个未滑出的视频
     * @param holder
     * @param position
     * @param forcePlayPostion 强制播放的index
     * @param isReset
     * @param windowY
     */
    public void updatePlayingHolder(VideoViewHolder holder, int position, int forcePlayPostion, boolean isReset, int windowY) {
        if(isReset) {
            currentHolder = null;
        }

        // A negative forcePlayPostion means no forced index, so the row's own position is used.
        // For example, position 4 with force -1 gives playPosition 4, while force 2 gives 2.
        int playPosition = forcePlayPostion < 0?position : forcePlayPostion;
        // The candidate takes over when the current row is bound to neither the candidate position
        // nor the forced one. With the current row at 3 and candidate 4 (no force), it switches
        // and starts row 4.
        if(currentHolder != null && currentHolder.getBindPosition() != position
                & currentHolder.getBindPosition() != playPosition) {
            currentHolder = holder;
            holder.startPlay();
        }else if(currentHolder == null || currentHolder.isBelowVisibleArea(windowY)) {
            currentHolder = holder;
            holder.startPlay();
        }
    }

    /**
     * Holds one row's views plus the item and adapter position from the last bind. The click
     * listeners set in the constructor read the entity field, so they act on whatever item the row
     * shows when tapped.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private NiceVideoPlayer videoPlayer;
        private View rootView;
        private TxVideoPlayerController controller;
        private TextView titleView;
        private CustomImageView headerImage;
        private final ImageView typeIcon;
        private TextView nameView;
        private ThumbupView thumbUpView;
        private TextView msgCountView;
        private TextView shareView;
        private ShortVideoEntity entity;
        private ImageView answerIcon;
        private ImageView answerIndicator;
        private TextView myAnswerView;
        /**
         * The adapter position passed to bind, read through getBindPosition by
         * updatePlayingHolder.
         */
        private int position;
        private LinearLayout contentLayout;
        private TextView distanceView;

        public int getBindPosition() {
            return position;
        }

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            videoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);

            // The player is sized to the full screen width in a 16:9 box. For example, a
            // 1080-pixel-wide screen gives 1080 * 360 / 640 = 607.5, truncated to 607 pixels tall.
            ViewGroup.LayoutParams lp = videoPlayer.getLayoutParams();
            lp.width = itemView.getResources().getDisplayMetrics().widthPixels;
            lp.height = (int) (lp.width * 360.0F / 640.0F);
            videoPlayer.setLayoutParams(lp);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            headerImage = (CustomImageView) itemView.findViewById(R.id.iv_header);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_small_type);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            thumbUpView = (ThumbupView) itemView.findViewById(R.id.tv_thumbUp);
            msgCountView = (TextView) itemView.findViewById(R.id.tv_msg);
            shareView = (TextView) itemView.findViewById(R.id.tv_share);
            answerIcon = (ImageView) itemView.findViewById(R.id.iv_answer);
            answerIndicator = (ImageView) itemView.findViewById(R.id.iv_answer_ind);
            // Both answer views start hidden, and bind shows them again only for the matching
            // reward states.
            answerIcon.setVisibility(View.GONE);
            answerIndicator.setVisibility(View.GONE);
            myAnswerView = (TextView) itemView.findViewById(R.id.tv_my_answer);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);

            setClickListeners();
        }

        /**
         * Requests share data for the bound item, sending its id as svid. When the response
         * carries data, the text, title, link, icon and the extra title and image fields are
         * copied into a Bundle for ShareMoreActivity. A response with null data opens nothing, and
         * a failed request only shows the server message as a toast.
         */
        private void shareVideo(){
            HashMap<String, Object> params = new HashMap<>();
            params.put("svid", entity.id);
            params.put("pf", 2);
            HttpUtils.doGet("/shortvideo/examine/share", params, new IHttpCallback<BaseDataResult<ShareData>>() {
                @Override
                public void onNetSuccess(BaseDataResult result) {
                    Object obj = result.data;
                    if(obj != null){
                        // result.data arrives as a generic fastjson object and is converted to
                        // ShareData here before its fields are read.
                        ShareData data = JSON.toJavaObject((JSONObject)obj, ShareData.class);

                        Bundle arg = new Bundle();
                        arg.putBoolean("key_go_report", true);
                        arg.putLong("key_short_video_id", entity.id);
                        arg.putString("key_share_content", data.content);
                        arg.putString("key_share_title", data.title);
                        arg.putString("key_share_titlefriends", data.titlefriends);
                        arg.putString("key_share_url", data.shareurl);
                        arg.putString("key_share_icon", data.shareicon);

                        arg.putString("key_share_title_wb", data.webotext);
                        arg.putString("key_is_share_image_wb", data.weboimage);

                        BaseActivity.startActivityIfNetworkAvailable(true, context, arg, ShareMoreActivity.class);
                    }
                }

                @Override
                public void onNetFail(int code, String msg) {
                    ToastUtils.show(context, msg);
                }

                @Override
                public void onNetResult() {

                }
            });
        }

        /**
         * Five targets share the same routing: the row, title, name, comment count and content
         * area. For these, contentType 0 opens the video detail screen with this row's player, and
         * any other value opens the image detail screen by id. The avatar opens the author's home,
         * share calls shareVideo, and the my-answer view plays the answer video.
         */
        private void setClickListeners() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(entity.contentType==0/*0：小视频，1：图集*/){
                        ShortVideoDetailActivity2.start(context, entity, false, videoPlayer);
                    } else {
                        ImageDetailActivity.start(context, entity.id, false);
                    }
                }
            });

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(entity.contentType==0/*0：小视频，1：图集*/){
                        ShortVideoDetailActivity2.start(context, entity, false, videoPlayer);
                    } else {
                        ImageDetailActivity.start(context, entity.id, false);
                    }
                }
            });

            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("KEY_TEACHER_ID", entity.userId);
                    TeacherHomeActivity2.start(context, bundle);
                }
            });

            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(entity.contentType==0/*0：小视频，1：图集*/){
                        ShortVideoDetailActivity2.start(context, entity, false, videoPlayer);
                    } else {
                        ImageDetailActivity.start(context, entity.id, false);
                    }
                }
            });

            msgCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(entity.contentType==0/*0：小视频，1：图集*/){
                        ShortVideoDetailActivity2.start(context, entity, false, videoPlayer);
                    } else {
                        ImageDetailActivity.start(context, entity.id, false);
                    }
                }
            });

            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进分享更多
                    shareVideo();
                }
            });

            myAnswerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer content is a JSON string holding the video url, the poster url
                    // under the key postorUrl, and the video's width and height.
                    JSONObject jsonObject = JSON.parseObject(entity.myShortVideoRewardAnswer.content);
                    String url = jsonObject.getString("url");
                    String posterUrl = jsonObject.getString("postorUrl");
                    Integer width = jsonObject.getInteger("width");
                    Integer height = jsonObject.getInteger("height");
                    // The answer plays in portrait only when a width is present and smaller than
                    // the height. For example, 720 by 1280 is portrait, while a missing width
                    // keeps landscape.
                    boolean isPortrait = false;
                    if(width != null && width < height){
                        isPortrait = true;
                    }
                    ShortVideoFullPlayerActivity.startWithUrl(context, url, posterUrl, isPortrait);
                }
            });

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(entity.contentType==0/*0：小视频，1：图集*/){
                        ShortVideoDetailActivity2.start(context, entity, false, videoPlayer);
                    } else {
                        ImageDetailActivity.start(context, entity.id, false);
                    }
                }
            });
        }

        /**
         * The global player is released only when this row's player is the one VideoPlayerManager
         * holds as current, so recycling an idle row leaves another row's playback running. The
         * poster drawable is dropped either way.
         */
        public void release() {
            // 释放播放器
            if(videoPlayer == VideoPlayerManager.getInstance().getCurrentPlayer()){
                VideoPlayerManager.getInstance().releasePlayer();
            }
            controller.getPosterImageView().setImageDrawable(null);
            System.gc();
        }

        /**
         * Returns true once the player's top edge, in window coordinates, lies more than one
         * player height above windowY. For example, windowY 1500, top 800 and height 607 give 700
         * > 607, so true. It returns false whenever rootView is null.
         */
        public boolean isBelowVisibleArea(int windowY) {
            if(rootView != null) {
                int halfHeaderScreenHeight = videoPlayer.getMeasuredHeight();
                int[] location = new int[2];
                videoPlayer.getLocationInWindow(location);

                if((windowY - location[1]) > halfHeaderScreenHeight) {
                    return true;
                }
            }
            return false;
        }

        public NiceVideoPlayer getVideoPlayer() {
            return videoPlayer;
        }

        public void startPlay() {
            videoPlayer.start();
        }

        /**
         * Called once from onCreateViewHolder. Tapping the poster opens a detail screen only while
         * the video is not playing, so a tap during playback does not navigate away.
         */
        public void bindController(TxVideoPlayerController controller) {
            this.controller = controller;

            controller.getPosterImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!videoPlayer.isPlaying()){
                        if(entity.contentType==0/*0：小视频，1：图集*/){
                            ShortVideoDetailActivity2.start(context, entity, false, videoPlayer);
                        } else {
                            ImageDetailActivity.start(context, entity.id, false);
                        }
                    }
                }
            });
        }

        /**
         * Refills the row for a new item. The parameter shadows the entity field, so the listeners
         * created here reach the field through VideoViewHolder.this. That field is assigned only
         * at the end of bind, and by the time a callback fires it holds the item from the latest
         * bind.
         */
        public void bind(final ShortVideoEntity entity, int position) {
            // A path string keyed on the item's idPv is handed to the player together with the
            // item URL.
            String cachePath = "/shortvideo/examine/sv/url?svIdPv=" + entity.idPv;
            videoPlayer.setUp(entity.url, cachePath, null);

            videoPlayer.getLayoutParams();
            // The item's own width and height are passed to the player, separately from the fixed
            // 16:9 box set in the constructor.
            videoPlayer.setVideoSize(entity.width, entity.height);

            controller.setDownloadCallback(new TxVideoPlayerController.DownloadCallback(){

                @Override
                public void onDownload() {
                    VideoCacheHelper.cacheShortVideo(context, VideoViewHolder.this.entity);
                }
            });

            //点击导航，调用扫码页面
            controller.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scan screen receives mType 3 and the current item's id as sveId.
                    Intent intent = new Intent(context, QRcodeActivity.class);
                    intent.putExtra("mType", 3);
                    intent.putExtra("sveId", VideoViewHolder.this.entity.id);
                    context.startActivity(intent);
                }
            });

            this.position = position;
            controller.setTitle(entity.description);
            controller.setLenght(entity.duration);
            controller.setPvCount(entity.pv);
            controller.setShowTop(true);
            controller.setTopVisibility(true);
            controller.getPosterImageView().setImageURI(entity.posterUlr);
            videoPlayer.setBgImageUrl(entity.posterUlr);
            // The type icon is hidden by default and shown only when the author has wxThird data.
            // principal_type 1 picks one drawable and any other value picks the other.
            typeIcon.setVisibility(View.GONE);

            UserAccount userAccount = entity.userAccount;
            if (userAccount != null) {
                // Avatar and name are set only when present, so a null photo or name leaves
                // whatever the view held before.
                if(userAccount.headerPhoto != null) {
                    ImageFetcher.getInstance().setCircleImageFromUrl(headerImage, entity.userAccount.headerPhoto);
                }
                if (entity.userAccount.name != null) {
                    nameView.setText(entity.userAccount.name);
                }

                if(entity.userAccount.wxThird != null){
                    typeIcon.setVisibility(View.VISIBLE);
                    if(entity.userAccount.wxThird.principal_type == 1){
                        typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_small));
                    }else {
                        typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_small));
                    }
                }
            }
            titleView.setText(entity.description);
            titleView.setVisibility(View.GONE);
            thumbUpView.bindData(entity, entity.id);
            // Concatenating with an empty string turns the count into text, because setText with a
            // bare int would be read as a string resource id.
            msgCountView.setText(""+entity.commentCount);

            // All answer-related views and marks are reset before the state checks, so a row that
            // showed a reward earlier is cleared when the new item has none.
            answerIndicator.setVisibility(View.GONE);
            controller.setTouYIVisibility(false);
            controller.setAnswerMark(false, 0);
            answerIcon.setVisibility(View.GONE);
            myAnswerView.setVisibility(View.GONE);
            if(entity.isAsk==1 && entity.answerId!=null){
                //回答了
                controller.setTouYIVisibility(true);
                controller.setImageSrc(R.drawable.ind_answer);
                // The my-answer link and the self or other mark appear only for a signed-in user,
                // and only when both the item's answer and the user's own answer exist. Matching
                // fromUserId values select the is_self drawable for both the list icon and the
                // controller.
                if(UserSession.getUser() != null && entity.shortVideoRewardAnswer != null && entity.myShortVideoRewardAnswer != null){
                    if(entity.shortVideoRewardAnswer.fromUserId.longValue() == entity.myShortVideoRewardAnswer.fromUserId.longValue()){
                        answerIcon.setImageResource(R.drawable.ind_answer_is_self);
                        controller.setAnswerMark(true, R.drawable.ind_answer_is_self);
                    }else{
                        answerIcon.setImageResource(R.drawable.ind_answer_no_self);
                        controller.setAnswerMark(true, R.drawable.ind_answer_no_self);
                    }
                    myAnswerView.setVisibility(View.VISIBLE);
                }
            }else if(entity.isAsk==1 && entity.answerId==null){
                //悬赏了，但是还未回答
                controller.setTouYIVisibility(true);
                controller.setImageSrc(R.drawable.ind_offer_answer);
                answerIndicator.setImageResource(R.drawable.ind_offer_answer);
                // Here the my-answer link appears whenever the user has an answer, without the
                // sign-in check used in the answered case.
                if(entity.myShortVideoRewardAnswer != null){
                    myAnswerView.setVisibility(View.VISIBLE);
                }
            }

            // The distance view is shown when both locations are known and hidden otherwise, so a
            // recycled row does not keep a stale distance.
            if(showDistance) {
                // Both item coordinates must be non-null. formatDistance receives the item's
                // latitude and longitude first, then the user's location from UserLocalStore. When
                // showDistance is false, the distance view is not touched at all.
                if (UserLocalStore.getInstance().getLocation() != null && entity.longitude != null && entity.latitude != null) {
                    distanceView.setVisibility(View.VISIBLE);
                    distanceView.setText(LocationHelper.getInstance().formatDistance(
                            entity.latitude, entity.longitude, UserLocalStore.getInstance().getLocation().latitude, UserLocalStore.getInstance().getLocation().longitude));
                } else {
                    distanceView.setVisibility(View.GONE);
                }
            }

            this.entity = entity;
        }
    }

    /**
     * Set by the owner and false by default. While it is false, bind leaves the distance view as
     * the layout defines it.
     */
    private boolean showDistance = false;
    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }
}
