/*
 * Shows a list of video answers. Each row has an embedded NiceVideoPlayer sized from the screen
 * width, a poster, the answering user's avatar and name, a relative time, and a checkbox. The
 * checkboxes act as one choice across the whole list: the adapter remembers the last clicked box
 * and its answer id, and unchecks the previous box when another is clicked. Every bind re-derives
 * the row's checked state from the stored id, so the choice survives scrolling and view recycling.
 * Each holder gets its own TxVideoPlayerController at creation, and bind reconfigures it for the
 * current answer.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoRewardAnswer;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

/**
 * desc 回答视频列表adapter
 */

public class ShortVideoAnswerRecyclerAdapter extends BaseRecyclerAdapter<ShortVideoAnswerRecyclerAdapter.VideoViewHolder, ShortVideoRewardAnswer> {

    /**
     * The box currently shown as checked, or null. bind reassigns or clears it as views are
     * recycled, so it points either at the box showing selectedId or at nothing.
     */
    private CheckBox selectedBox;

    /**
     * Id of the answer whose box was last clicked, kept across row rebinding.
     */
    private Long selectedId;

    public ShortVideoAnswerRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Returns null until some box has been clicked. Otherwise the value is the Long tag that bind
     * set on that box.
     */
    public Long getSelectedId() {
        return selectedId;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_short_video_answer, parent, false);
        VideoViewHolder holder = new VideoViewHolder(itemView);
        // Each holder gets a fresh controller. Keeping it on the holder lets bind set the
        // callbacks and poster on the same controller the player uses.
        TxVideoPlayerController controller = new TxVideoPlayerController(context);
        holder.player.setController(controller);
        holder.controller = controller;
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
        // The follow-up call runs only when this recycled holder's player is the same instance the
        // g_2 lookup returns. Recycling any other row leaves it untouched.
        if(holder.player == com.xiao.nicevideoplayer.g_2.h().a()) {
            com.xiao.nicevideoplayer.g_2.h().e();
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private ShortVideoRewardAnswer answer;
        private NiceVideoPlayer player;
        private TxVideoPlayerController controller;
        private CustomImageView headerImage;
        private TextView nameText;
        private TextView timeText;
        private CheckBox checkBox;

        public VideoViewHolder(View itemView) {
            super(itemView);
            player = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
            ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
            // The player is 60% of the screen width minus 12dp wide, with a 640:360 height ratio.
            // On a 1080px screen at density 3, the width is 648 - 36 = 612 and the height is 612 *
            // 360 / 640 = 344.
            layoutParams.width = (int) (ArtEduApplication.screenWidth * 0.6) - DensityUtils.dpToPx(context, 12.0F);
            layoutParams.height = (int) (layoutParams.width * 360.0F / 640.0F);
            player.setLayoutParams(layoutParams);

            headerImage = (CustomImageView) itemView.findViewById(R.id.iv_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_selected);

            setupClickListener();
        }

        private void setupClickListener() {
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    // Only a different box is unchecked here. A click on the current box is left
                    // to the CheckBox's own toggle.
                    if(selectedBox != null && selectedBox != v){
                        selectedBox.setChecked(false);
                    }
                    selectedBox = cb;
                    // The tag is the answer id set in bind, so the selection follows the data
                    // rather than the recycled view.
                    selectedId = (Long) cb.getTag();
                }
            });
        }

        public void bind(ShortVideoRewardAnswer entity, int position) {
            // The casts assume postorUrl, idPv and url are strings and that width and height are
            // integers. A value of another type throws ClassCastException, and a missing key
            // yields null.
            JSONObject jsonObject = JSON.parseObject(entity.content);
            String postorUrl = (String) jsonObject.get("postorUrl");
            String idPv = (String) jsonObject.get("idPv");
            String url = (String) jsonObject.get("url");
            // The source path embeds idPv. A missing idPv is formatted as the literal text null.
            String sourceUrl = String.format("/shortvideo/examine/sv/url?svIdPv=%s", idPv);

            player.a(url, sourceUrl, null);
            Integer width = (Integer) jsonObject.get("width");
            Integer height = (Integer) jsonObject.get("height");
            player.a(width, height);

            // 视频不支持缓存时提示
            controller.setDownloadCallback(new TxVideoPlayerController.e_2() {
                @Override
                public void a() {
                    Toast.makeText(context, "该视频不支持缓存", Toast.LENGTH_SHORT).show();
                }
            });
            // At click time the listener reads the holder's answer field, not entity. bind sets
            // that field as its last step, so a click always uses the answer currently bound.
            controller.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, QRcodeActivity.class);
                    intent.putExtra("mType", 3);
                    intent.putExtra("sveId", answer.id);
                    context.startActivity(intent);
                }
            });

            player.setBgImageUrl(postorUrl);
            controller.setBackPosterUrl(postorUrl);

            UserAccount fromUserAccount = entity.fromUserAccount;
            // When the account, the photo or the name is null, the matching view is not touched
            // and keeps whatever it showed before.
            if(fromUserAccount != null){
                if(fromUserAccount.headerPhoto != null) {
                    ImageFetcher.getInstance().setCircleImageFromUrl(headerImage, entity.fromUserAccount.headerPhoto);
                }
                String nickName = entity.fromUserAccount.name;
                if(nickName != null) {
                    nameText.setText(nickName);
                }
            }
            timeText.setText(DateUtils.formatTimeAgo(entity.createTime));
            // A click stores the tag into selectedId, which getSelectedId reports.
            checkBox.setTag(entity.id);
            // The checked state is recomputed on every bind. With selectedId 7, the row bound to
            // answer 7 becomes selectedBox and is checked. A view that was selectedBox but now
            // shows answer 9 is unchecked, and selectedBox is cleared.
            boolean selected = selectedId != null && selectedId.equals(entity.id);
            if(selected) {
                selectedBox = checkBox;
            } else if(selectedBox == checkBox) {
                selectedBox = null;
            }
            checkBox.setChecked(selected);
            // Stored last so the back-button listener set above sees this entity.
            answer = entity;
        }
    }
}
