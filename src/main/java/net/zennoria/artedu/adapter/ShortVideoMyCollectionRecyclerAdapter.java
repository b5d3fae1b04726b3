/*
 * Shows short-video and image posts in a RecyclerView, each row holding an inline video player
 * with its own controller. onCreateViewHolder builds a row and its controller once, bindVideo
 * fills both for an item and stores that item, which every click listener and callback reads
 * later, and onViewRecycled releases the row's player only if it is the one playing.
 * switchPlayingHolder is driven by the caller with scroll and layout data; it remembers the last
 * holder it started and decides whether to start another row. Taps open a detail page, a teacher
 * page, a share sheet or a full-screen player.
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
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.location.LocationHelper;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.ShortVideoEntity;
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

public class ShortVideoMyCollectionRecyclerAdapter extends BaseRecyclerAdapter<ShortVideoMyCollectionRecyclerAdapter.VideoViewHolder, ShortVideoEntity>
{
    /**
     * Holder most recently started by switchPlayingHolder, or null after a layout pass; its bound
     * position is compared with the scroll data.
     */
    private VideoViewHolder playingHolder;
    /**
     * Off by default; when false, bindVideo leaves the distance view untouched.
     */
    private boolean showDistance;

    public ShortVideoMyCollectionRecyclerAdapter(Context context)
    {
        super(context);
        showDistance = false;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position)
    {
        // All per-item work, including resetting state left by an earlier item, happens in
        // bindVideo.
        holder.bindVideo(getItem(position), position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_short_video_my_collection, parent, false);
        VideoViewHolder holder = new VideoViewHolder(itemView);
        // Each holder gets its own controller, created once here and reused for every item the row
        // later shows.
        TxVideoPlayerController controller = new TxVideoPlayerController(context);
        holder.videoPlayer.setController(controller);

        // Stores the controller so bindVideo can reconfigure it per item, and wires the poster tap
        // once rather than on every bind.
        holder.bindController(controller);
        holder.setIsRecyclable(true);
        return holder;
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder)
    {
        // Releases first so a row leaving the screen stops its playback before the holder goes
        // back to the pool.
        holder.releasePlayer();
        super.onViewRecycled(holder);
    }

    /**
     * Starts the given holder when the current one is stale or gone. Example: playing row 3,
     * position 5, first complete row 4 gives the first branch, so row 5 starts. Playing row 4,
     * position 5, first complete row 4 skips that branch, and row 5 starts only if
     * isBelowWindow(parentBottom) is true for row 4. This method only starts a player; it never
     * stops the previous one.
     */
    public void switchPlayingHolder(VideoViewHolder holder, int position, int firstCompleteVisibilityItem, boolean isLayout, int parentBottom)
    {
        if (isLayout)
        {
            // A layout pass discards the remembered holder, so the null branch below always starts
            // the given holder.
            playingHolder = null;
        }

        if (firstCompleteVisibilityItem < 0)
        {
            // A negative value means no item is fully visible; using position makes the comparison
            // depend on position alone.
            firstCompleteVisibilityItem = position;
        }

        if (playingHolder != null && playingHolder.getBindPosition() != position && playingHolder.getBindPosition() != firstCompleteVisibilityItem)
        {
            playingHolder = holder;
            playingHolder.startPlaying();
        }
        else if (playingHolder == null || playingHolder.isBelowWindow(parentBottom))
        {
            playingHolder = holder;
            playingHolder.startPlaying();
        }
    }

    public void setShowDistance(boolean showDistance)
    {
        this.showDistance = showDistance;
    }

    /**
     * Inner class so listeners can reach the adapter's context and showDistance directly.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder
    {
        private View rootView;
        private NiceVideoPlayer videoPlayer;

        private ShortVideoEntity video;
        private TextView titleView;
        private CustomImageView headerImage;
        private final ImageView typeIcon;
        private TextView nameView;
        private ThumbupView thumbUpView;
        private TextView commentView;
        private TextView shareView;
        private ImageView answerIcon;
        private ImageView answerIndicator;

        private TextView myAnswerView;
        private final TextView descriptionView;
        private LinearLayout contentLayout;

        private TextView distanceView;

        private TxVideoPlayerController controller;
        /**
         * Adapter position passed to the last bindVideo call; read by switchPlayingHolder through
         * getBindPosition.
         */
        private int position;


        /**
         * Gives anonymous listeners a clear reference to the enclosing adapter for its context.
         */
        final ShortVideoMyCollectionRecyclerAdapter getAdapter()
        {
            return ShortVideoMyCollectionRecyclerAdapter.this;
        }

        public VideoViewHolder(View itemView)
        {
            super(itemView);
            rootView = itemView;

            videoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
            // Sizes the player to the full screen width at a 640:360 ratio. Example: 1080 px wide
            // gives 1080 * 360 / 640 = 607.5, truncated to 607 px tall.
            android.view.ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
            params.width = itemView.getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (params.width * 360f / 640f);
            videoPlayer.setLayoutParams(params);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_content);
            headerImage = (CustomImageView) itemView.findViewById(R.id.iv_header);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_small_type);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            thumbUpView = (ThumbupView) itemView.findViewById(R.id.tv_thumbUp);
            commentView = (TextView) itemView.findViewById(R.id.tv_msg);
            shareView = (TextView) itemView.findViewById(R.id.tv_share);
            answerIcon = (ImageView) itemView.findViewById(R.id.iv_answer);
            answerIndicator = (ImageView) itemView.findViewById(R.id.iv_answer_ind);
            myAnswerView = (TextView) itemView.findViewById(R.id.tv_my_answer);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);

            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);

            // Both answer icons start hidden; bindVideo hides them again on each bind.
            answerIcon.setVisibility(View.GONE);
            answerIndicator.setVisibility(View.GONE);

            setClickListeners();
        }

        /**
         * Listeners are set once per holder and read the video field when tapped, so they act on
         * whichever item was bound last.
         */
        private void setClickListeners()
        {
            rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // contentType 0 opens the video detail page with this row's player; any other
                    // value opens the image detail page.
                    if (video.contentType == 0)
                    {
                        ShortVideoDetailActivity2.startById(getAdapter().context, video.id, false, videoPlayer);
                    }
                    else
                    {
                        ImageDetailActivity.start(getAdapter().context, video.id, false);
                    }
                }
            });

            titleView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (video.contentType == 0)
                    {
                        ShortVideoDetailActivity2.startById(getAdapter().context, video.id, false, videoPlayer);
                    }
                    else
                    {
                        ImageDetailActivity.start(getAdapter().context, video.id, false);
                    }
                }
            });

            headerImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The teacher page receives the author's userId under KEY_TEACHER_ID.
                    Bundle b = new Bundle();
                    b.putLong("KEY_TEACHER_ID", video.userId);
                    TeacherHomeActivity2.start(context, b);
                }
            });

            nameView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (video.contentType == 0)
                    {
                        ShortVideoDetailActivity2.startById(getAdapter().context, video.id, false, videoPlayer);
                    }
                    else
                    {
                        ImageDetailActivity.start(getAdapter().context, video.id, false);
                    }
                }
            });

            commentView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (video.contentType == 0)
                    {
                        ShortVideoDetailActivity2.startById(getAdapter().context, video.id, false, videoPlayer);
                    }
                    else
                    {
                        ImageDetailActivity.start(getAdapter().context, video.id, false);
                    }
                }
            });

            shareView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    shareVideo();
                }
            });

            myAnswerView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The answer's content is a JSON string carrying the clip URL, poster URL and
                    // optional size.
                    JSONObject jsonObject = JSON.parseObject(video.myShortVideoRewardAnswer.content);
                    String videoUrl = jsonObject.getString("url");
                    String postorUrl = jsonObject.getString("postorUrl");
                    Integer width = jsonObject.getInteger("width");
                    Integer height = jsonObject.getInteger("height");
                    // Without a width the clip counts as horizontal. Example: width 720, height
                    // 1280 gives 720 < 1280, so it plays as vertical.
                    boolean isVertVideo = false;
                    if (width != null)
                    {
                        isVertVideo = width < height;
                    }

                    ShortVideoFullPlayerActivity.startWithUrl(context, videoUrl, postorUrl, isVertVideo);
                }
            });

            contentLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (video.contentType == 0)
                    {
                        ShortVideoDetailActivity2.startById(getAdapter().context, video.id, false, videoPlayer);
                    }
                    else
                    {
                        ImageDetailActivity.start(getAdapter().context, video.id, false);
                    }
                }
            });
        }

        /**
         * Requests share data for this item with svid and pf=2, then opens the share screen with
         * the returned fields.
         */
        private void shareVideo()
        {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("svid", video.id);
            params.put("pf", 2);

            // The callback runs after the request finishes; by then video may point to a different
            // item if the row was rebound.
            HttpUtils.doGet("/shortvideo/examine/share", params, new IHttpCallback<BaseDataResult<ShareData>>()
            {
                @Override
                public void onNetResult()
                {

                }

                @Override
                public void onNetSuccess(BaseDataResult result)
                {
                    // data arrives as a fastjson JSONObject and is converted to ShareData; a null
                    // data does nothing, with no toast.
                    JSONObject data = (JSONObject) result.data;
                    if (data != null)
                    {
                        ShareData shareData = JSON.toJavaObject(data, ShareData.class);
                        Bundle bundle = new Bundle();
                        // Flags tell the share screen to offer reporting and to treat the item as
                        // a collected short video, identified by key_short_video_id.
                        bundle.putBoolean("key_go_report", true);
                        bundle.putBoolean("key_short_video_collection", true);
                        bundle.putLong("key_short_video_id", video.id);
                        bundle.putString("key_share_content", shareData.content);
                        bundle.putString("key_share_title", shareData.title);
                        bundle.putString("key_share_titlefriends", shareData.titlefriends);
                        bundle.putString("key_share_url", shareData.shareurl);
                        bundle.putString("key_share_icon", shareData.shareicon);
                        bundle.putString("key_share_title_wb", shareData.webotext);
                        bundle.putString("key_is_share_image_wb", shareData.weboimage);
                        // Passing true asks BaseActivity to check connectivity before starting the
                        // share screen.
                        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, ShareMoreActivity.class);
                    }
                }

                @Override
                public void onNetFail(int errorNo, String errorMsg)
                {
                    // Errors show the server's message as a toast.
                    ToastUtils.show(context, errorMsg);
                }
            });
        }

        public void releasePlayer()
        {
            // The manager tracks a single current player; releasing only when it is this row's
            // player leaves another row's playback alone.
            if (videoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer())
            {
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }
            // Asks the JVM for a collection after each release, which it may ignore.
            System.gc();
        }

        /**
         * 判断播放器底部是否已在 parentBottom 之上
         */
        public boolean isBelowWindow(int parentBottom)
        {
            if (rootView != null)
            {
                // True when the distance from the player's top in window coordinates to
                // parentBottom exceeds its measured height, meaning the player's bottom edge lies
                // above parentBottom. Example: top 300, height 400, parentBottom 800 gives 500 >
                // 400, so true. It returns false if rootView is null.
                int h = videoPlayer.getMeasuredHeight();

                int[] location = new int[2];
                videoPlayer.getLocationInWindow(location);
                if (parentBottom - location[1] > h)
                {
                    return true;
                }
            }
            return false;
        }

        public NiceVideoPlayer getVideoPlayer()
        {
            return videoPlayer;
        }

        public void startPlaying()
        {
            videoPlayer.start();
        }

        /**
         * The poster listener reads video when tapped, so it follows rebinds without being set
         * again.
         */
        public void bindController(TxVideoPlayerController controller)
        {
            this.controller = controller;
            controller.getPosterImageView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens a detail page only when videoPlayer.q() returns false; otherwise the
                    // tap does nothing here.
                    if (!videoPlayer.q())
                    {
                        if (video.contentType == 0)
                        {
                            ShortVideoDetailActivity2.startById(getAdapter().context, video.id, false, videoPlayer);
                        }
                        else
                        {
                            ImageDetailActivity.start(getAdapter().context, video.id, false);
                        }
                    }
                }
            });
        }

        public int getBindPosition()
        {
            return position;
        }

        public void bindVideo(ShortVideoEntity item, int position)
        {
            // The player gets the item's URL plus a path built from idPv for this item.
            String postUrl = "/shortvideo/examine/sv/url?svIdPv=" + item.idPv;
            videoPlayer.a(item.url, postUrl, null);
            videoPlayer.getLayoutParams();
            videoPlayer.a(item.width, item.height);
            // The download callback caches the video field as it stands at download time, not the
            // item passed to this call.
            controller.setDownloadCallback(new TxVideoPlayerController.e_2()
            {
                @Override
                public void a()
                {
                    VideoCacheHelper.cacheShortVideo(getAdapter().context, video);
                }
            });

            controller.setBackOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The controller's back button opens QRcodeActivity with mType 3 and this
                    // item's id as sveId.
                    Intent intent = new Intent(context, QRcodeActivity.class);
                    intent.putExtra("mType", 3);
                    intent.putExtra("sveId", video.id);
                    context.startActivity(intent);
                }
            });
            // Recorded before switchPlayingHolder can query it through getBindPosition.
            this.position = position;
            controller.setTitle(item.description);
            controller.j();
            controller.setLenght(item.duration);
            controller.setPvCount(item.pv);
            controller.setShowTop(true);
            controller.setTopVisibility(true);
            descriptionView.setText(item.description);
            // The same poster URL fills the controller's poster and the player's background image.
            controller.getPosterImageView().setImageURI(item.posterUlr);
            videoPlayer.setBgImageUrl(item.posterUlr);


            // Hidden first so a reused row shows the icon only when this item's author has
            // wxThird.
            typeIcon.setVisibility(View.GONE);
            if (item.userAccount != null)
            {
                if (item.userAccount.headerPhoto != null)
                {
                    ImageFetcher.getInstance().setCircleImageFromUrl(headerImage, item.userAccount.headerPhoto);
                }
                if (item.userAccount.name != null)
                {
                    nameView.setText(item.userAccount.name);
                }
                //微信老师来显示小程序图标
                if (item.userAccount.wxThird != null)
                {
                    typeIcon.setVisibility(View.VISIBLE);
                    // principal_type 1 selects the qiye icon; any other value selects the geren
                    // icon.
                    if (item.userAccount.wxThird.principal_type == 1)
                    {
                        typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_small));
                    }
                    else
                    {
                        typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_small));
                    }
                }
            }

            titleView.setText(item.description);
            // The title is filled but kept hidden; the description shows in descriptionView
            // instead.
            titleView.setVisibility(View.GONE);
            // The thumb-up view gets the whole item plus its id for its own display and actions.
            thumbUpView.bindData(item, item.id);
            // Concatenating with an empty string turns the count into text.
            commentView.setText("" + item.commentCount);

            answerIndicator.setVisibility(View.GONE);

            // Clears every answer marker first, so each branch below only turns on what applies to
            // this item and a reused row keeps nothing from its last item.
            controller.setTouYIVisibility(false);
            controller.a(false, 0);
            answerIcon.setVisibility(View.GONE);
            myAnswerView.setVisibility(View.GONE);
            //老师有回答
            if (item.isAsk == 1 && item.answerId != null)
            {
                controller.setTouYIVisibility(true);
                controller.setImageSrc(R.drawable.ind_answer);

                // The self or other icon needs a logged-in user and both answer records.
                if (UserSession.getUser() != null)
                {
                    if (item.shortVideoRewardAnswer != null && item.myShortVideoRewardAnswer != null)
                    {
                        // Compares with longValue so the two author ids are matched by number, not
                        // by the identity of their Long objects.
                        if (item.shortVideoRewardAnswer.fromUserId.longValue() == item.myShortVideoRewardAnswer.fromUserId.longValue())
                        {
                            answerIcon.setImageResource(R.drawable.ind_answer_is_self);
                            // The controller gets the same icon as answerIcon; the boolean turns
                            // it on.
                            controller.a(true, R.drawable.ind_answer_is_self);
                        }
                        else
                        {
                            answerIcon.setImageResource(R.drawable.ind_answer_no_self);
                            controller.a(true, R.drawable.ind_answer_no_self);
                        }
                        myAnswerView.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if (item.isAsk == 1 && item.answerId == null)
            {
                //老师无回答 1 null
                controller.setTouYIVisibility(true);
                controller.setImageSrc(R.drawable.ind_offer_answer);
                answerIndicator.setImageResource(R.drawable.ind_offer_answer);
                //自己的回答
                if (item.myShortVideoRewardAnswer != null)
                {
                    // Shows the user's own answer link even when no answer has been accepted.
                    myAnswerView.setVisibility(View.VISIBLE);
                }
            }

            // The distance is shown only when enabled and both coordinate pairs exist. Otherwise
            // the view is hidden, so a reused row never keeps an earlier distance.
            if (showDistance)
            {
                if (UserLocalStore.getInstance().getLocation() != null && item.longitude != null && item.latitude != null)
                {
                    distanceView.setVisibility(View.VISIBLE);
                    // Passes the item's latitude and longitude first, then the user's stored
                    // location; LocationHelper turns them into display text.
                    String distanceStr = LocationHelper.getInstance().formatDistance(item.latitude.doubleValue(), item.longitude.doubleValue(), UserLocalStore.getInstance().getLocation().latitude.doubleValue(), UserLocalStore.getInstance().getLocation().longitude.doubleValue());
                    distanceView.setText(distanceStr);
                }
                else
                {
                    distanceView.setVisibility(View.GONE);
                }
            }

            // Set last so every listener and callback above, which reads video when it fires, sees
            // this item after binding.
            video = item;
        }
    }
}
