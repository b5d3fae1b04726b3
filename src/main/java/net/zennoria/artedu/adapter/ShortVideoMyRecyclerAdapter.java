/*
 * Lists the user's own posts, video or image, in a RecyclerView, and each row carries its own
 * player and player controller. onCreateViewHolder inflates a row, gives it a fresh
 * TxVideoPlayerController and hands that to the holder, and onBindViewHolder then fills the row
 * from one ShortVideoEntity. Clicks on most of the row open a video or image detail screen chosen
 * by contentType. The share label fetches share data from the server and opens the share sheet.
 * The flag set through setDeleteMode decides whether that sheet offers deleting or reporting.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.ImageEditStringBean;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.ui.shortvideo.ShortVideoReponseAnswerActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.VideoCacheHelper;
import net.zennoria.artedu.view.ThumbupView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class ShortVideoMyRecyclerAdapter extends BaseRecyclerAdapter<ShortVideoMyRecyclerAdapter.VideoViewHolder, ShortVideoEntity> {
    /**
     * Read only when a share response arrives, so a change made after a share tap but before the
     * reply still affects that sheet.
     */
    private boolean isDeleteMode = false;

    public ShortVideoMyRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Holds one row's views. The entity field is assigned at the end of bind, and every click
     * listener reads it at click time, so listeners installed once in the constructor act on
     * whichever post is currently bound.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private NiceVideoPlayer videoPlayer;
        private final SimpleDraweeView headerImage;
        private final ImageView posterImage;
        private TextView titleText;
        private final TextView contentText;
        private TextView timeText;
        private ThumbupView thumbUpView;
        private TextView commentText;
        private TextView shareText;
        private TextView answerText;
        private ImageView answerIndicator;
        /**
         * Set by bindPlayerController and used throughout bind, so bind must not run before it;
         * onCreateViewHolder makes that call before any bind.
         */
        private TxVideoPlayerController controller;
        private ShortVideoEntity entity;

        private View itemView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            videoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
            headerImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_header);
            posterImage = (ImageView) itemView.findViewById(R.id.iv_poster);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            thumbUpView = (ThumbupView) itemView.findViewById(R.id.tv_thumbUp);
            commentText = (TextView) itemView.findViewById(R.id.tv_msg);
            shareText = (TextView) itemView.findViewById(R.id.tv_share);
            answerText = (TextView) itemView.findViewById(R.id.tv_reponse_anwer);
            answerIndicator = (ImageView) itemView.findViewById(R.id.iv_answer_ind);

            bindClickListeners();
        }

        /**
         * 绑定点击事件
         */
        private void bindClickListeners() {
            // Row, title, author name and comment count all navigate the same way: contentType 0
            // opens the video detail and passes this row's player along, and any other value opens
            // the image detail.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.contentType == 0) {
                        ShortVideoDetailActivity2.startById(getAdapter().context, entity.id, false, videoPlayer);
                    } else {
                        ImageDetailActivity.start(getAdapter().context, entity.id, false);
                    }
                }
            });

            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.contentType == 0) {
                        ShortVideoDetailActivity2.startById(getAdapter().context, entity.id, false, videoPlayer);
                    } else {
                        ImageDetailActivity.start(getAdapter().context, entity.id, false);
                    }
                }
            });

            timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.contentType == 0) {
                        ShortVideoDetailActivity2.startById(getAdapter().context, entity.id, false, videoPlayer);
                    } else {
                        ImageDetailActivity.start(getAdapter().context, entity.id, false);
                    }
                }
            });

            commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.contentType == 0) {
                        ShortVideoDetailActivity2.startById(getAdapter().context, entity.id, false, videoPlayer);
                    } else {
                        ImageDetailActivity.start(getAdapter().context, entity.id, false);
                    }
                }
            });

            // Sharing goes through the adapter's server request instead of opening a screen
            // directly.
            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapter().shareVideo(entity);
                }
            });
            // Opens the answer screen for the bound post; bind shows this label only for the
            // logged-in user's own unanswered questions.
            answerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShortVideoReponseAnswerActivity.launch(getAdapter().context, entity);
                }
            });
        }

        /**
         * Called once per holder after the controller is attached to the player; the poster click
         * navigates only while videoPlayer.q() returns false.
         */
        public void bindPlayerController(final TxVideoPlayerController controller) {
            this.controller = controller;
            controller.getPosterImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!videoPlayer.q()) {
                        if (entity.contentType == 0) {
                            ShortVideoDetailActivity2.startById(getAdapter().context, entity.id, false, videoPlayer);
                        } else {
                            ImageDetailActivity.start(getAdapter().context, entity.id, false);
                        }
                    }
                }
            });
        }

        /**
         * Lays out the media area at full screen width, fills the player and controller, then the
         * text views and the question/answer badge. Player height follows the entity's ratio: with
         * screenWidth 1080, a 720x1280 entity gives 1080*1280/720 = 1920. A zero width falls back
         * to 360:640, which gives 607 for 1080.
         */
        public void bind(final ShortVideoEntity entity, int position) {
            ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
            int height = 0;
            params.width = ArtEduApplication.screenWidth;
            if (entity.width == 0) {
                height = (int) (ArtEduApplication.screenWidth * 360f / 640);
            } else {
                height = ArtEduApplication.screenWidth * entity.height / entity.width;
            }
            params.height = height;
            videoPlayer.setLayoutParams(params);
            // Both media views are hidden first so that a recycled row never keeps the other
            // content type's view; only the one matching contentType is shown again.
            videoPlayer.setVisibility(View.GONE);
            posterImage.setVisibility(View.GONE);
            if (entity.contentType == 0) {
                videoPlayer.setVisibility(View.VISIBLE);
            } else {
                // Image posts get a full-width poster whose height follows the entity's ratio;
                // a zero width keeps the poster square.
                height = ArtEduApplication.screenWidth;
                params = posterImage.getLayoutParams();
                params.width = params.height = height;
                if (entity.width != 0) {
                    params.height = params.width * entity.height / entity.width;
                }
                posterImage.setLayoutParams(params);
                // imageText holds a JSON array of image entries; a null or empty result means no
                // new image request for the poster.
                List<ImageEditStringBean> line = JSON.parseArray(entity.imageText, ImageEditStringBean.class);
                posterImage.setVisibility(View.VISIBLE);
                if (line != null && line.size() > 0) {
                    // 以第一张图片作为封面
                    com.bumptech.glide.DrawableRequestBuilder request = com.bumptech.glide.Glide.with(context).load(line.get(0).imgUrl);
                    request.placeholder(R.drawable.icon_default);
                    request.centerCrop();
                    request.into(posterImage);
                }
            }
            // The player receives the media url together with this relative path built from idPv,
            // and the poster background is applied around those calls.
            String url = "/shortvideo/examine/sv/url?svIdPv=" + entity.idPv;
            videoPlayer.a(entity.url, url, null);
            videoPlayer.setBgImageUrl(entity.posterUlr);
            videoPlayer.a(entity.width, entity.height);
            videoPlayer.setBgImageUrl(entity.posterUlr);
            // The back control opens the QR code screen in mode 3 for the post, reading the
            // holder's entity field when clicked.
            controller.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QRcodeActivity.class);
                    intent.putExtra("mType", 3);
                    intent.putExtra("sveId", VideoViewHolder.this.entity.id);
                    context.startActivity(intent);
                }
            });
            // Replaced on every bind and captures this bind's entity, so caching targets the post
            // that was bound when the callback was installed.
            controller.setDownloadCallback(new TxVideoPlayerController.e_2() {
                @Override
                public void a() {
                    VideoCacheHelper.cacheShortVideo(context, entity);
                }
            });
            controller.setTitle(entity.description);
            controller.j();
            controller.setLenght(entity.duration);
            controller.setPvCount(entity.pv);
            controller.setShowTop(true);
            controller.setTopVisibility(true);
            controller.setTouYIVisibility(false);
            controller.getPosterImageView().setImageURI(entity.posterUlr);
            videoPlayer.setBgImageUrl(entity.posterUlr);


            contentText.setText(entity.description);
            headerImage.setImageURI(entity.userAccount.headerPhoto);

            timeText.setText(entity.userAccount.name);
            titleText.setText(entity.description);
            titleText.setVisibility(View.GONE);
            thumbUpView.bindData(entity, entity.id);
            thumbUpView.setClickable(false);
            // Concatenating with an empty string passes a CharSequence; TextView.setText(int)
            // would treat the count as a string resource id.
            commentText.setText("" + entity.commentCount);
            answerIndicator.setVisibility(View.GONE);
            // The answer count is also kept as the label's tag.
            answerText.setTag(entity.answerCount);
            // Three cases. A question without an answer, posted by the logged-in user, shows the
            // answer-count label and the offer-answer badge. A question that already has an
            // answerId shows the answered badge and hides the label. Anything else hides the
            // label, and the badge stays hidden by the earlier setTouYIVisibility(false).
            if (entity.isAsk == 1 && entity.answerId == null && UserSession.getUser() != null && UserSession.getUser().id == entity.userId) {
                answerText.setVisibility(View.VISIBLE);
                answerText.setText(context.getString(R.string.answer_count, entity.answerCount));
                controller.setTouYIVisibility(true);
                controller.setImageSrc(R.drawable.ind_offer_answer);
            } else if (entity.isAsk == 1 && entity.answerId != null) {
                controller.setTouYIVisibility(true);
                controller.setImageSrc(R.drawable.ind_answer);
                answerIndicator.setVisibility(View.GONE);
                answerText.setVisibility(View.GONE);
            } else {
                answerText.setVisibility(View.GONE);
            }
            // Assigned last, after all views reflect the new post, because the listeners read this
            // field.
            this.entity = entity;
        }

        final ShortVideoMyRecyclerAdapter getAdapter() {
            return ShortVideoMyRecyclerAdapter.this;
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row owns a new controller that is attached to its player before
        // bindPlayerController stores it, so bind can reach it through the holder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_short_video_my, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        TxVideoPlayerController controller = new TxVideoPlayerController(context);
        holder.videoPlayer.setController(controller);
        holder.bindPlayerController(controller);
        holder.setIsRecyclable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        ShortVideoEntity entity = getItem(position);
        holder.bind(entity, position);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);

        // 回收的正是当前播放器时将其释放
        if (holder.videoPlayer == com.xiao.nicevideoplayer.g_2.h().a()) {
            com.xiao.nicevideoplayer.g_2.h().e();
        }
    }

    /**
     * 设置删除模式
     */
    public void setDeleteMode(boolean mode) {
        isDeleteMode = mode;
    }

    /**
     * Requests share content for the post, with svid set to the post id and pf fixed at 2. On
     * success with non-null data, it converts the data to ShareData and copies its texts, url and
     * icon into a Bundle. It then flags either deletion or reporting according to isDeleteMode,
     * adds the post id, and opens ShareMoreActivity through startActivityIfNetworkAvailable. A
     * success with null data does nothing, and a failure shows the server message as a toast.
     */
    private void shareVideo(final ShortVideoEntity entity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("svid", entity.id);
        Object pf = 2;
        params.put("pf", pf);
        HttpUtils.doGet("/shortvideo/examine/share",
                params, new IHttpCallback<BaseDataResult<ShareData>>() {

                    @Override
                    public void onNetSuccess(BaseDataResult result) {
                        if (result.data != null) {
                            // result.data is cast to a fastjson JSONObject and converted
                            // explicitly into ShareData.
                            ShareData shareData = JSON.toJavaObject((JSONObject) result.data, ShareData.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("key_share_content", shareData.content);
                            bundle.putString("key_share_title", shareData.title);
                            bundle.putString("key_share_titlefriends", shareData.titlefriends);
                            bundle.putString("key_share_url", shareData.shareurl);
                            bundle.putString("key_share_icon", shareData.shareicon);

                            bundle.putString("key_share_title_wb", shareData.webotext);
                            bundle.putString("key_is_share_image_wb", shareData.weboimage);
                            if (isDeleteMode) {
                                bundle.putBoolean("key_is_delete_short_video", true);
                            } else {
                                bundle.putBoolean("key_go_report", true);
                            }
                            bundle.putLong("key_delete_short_video_id", entity.id);
                            BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, ShareMoreActivity.class);

                        }
                    }

                    @Override
                    public void onNetResult() {

                    }

                    @Override
                    public void onNetFail(int code, String msg) {
                        ToastUtils.show(context, msg);
                    }
                });
    }

}
