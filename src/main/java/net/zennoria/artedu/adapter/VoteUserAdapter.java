/*
 * Binds a two-column grid of vote entries. Each row shows the entry at its position in the left
 * list and, if one exists, the entry at the same position in the right list, each as a thumbnail
 * with a star for entries whose type is not 0. Tapping a type-0 thumbnail opens an image popup.
 * Any other type reads the video's size from its URL and opens a full-screen player, in portrait
 * when the video is taller than it is wide. setLists must be called before the first bind, because
 * binding reads both lists directly.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.VoteUserBean;
import net.zennoria.artedu.ui.shortvideo.ShortVideoFullPlayerActivity;
import net.zennoria.artedu.util.PopupHelper;

public class VoteUserAdapter extends BaseListAdapter<VoteUserBean> {
    private List<VoteUserBean> leftItems;
    private List<VoteUserBean> rightItems;


    public VoteUserAdapter(Context context) {
        super(context);
    }

    /**
     * Only the list references are stored, so changes made later to these lists show up on the
     * next bind.
     */
    public void setLists(List<VoteUserBean> leftItems, List<VoteUserBean> rightItems) {
        this.leftItems = leftItems;
        this.rightItems = rightItems;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        VoteUserHolder viewHolder;
        if (convertView == null) {
            viewHolder = new VoteUserHolder();
            convertView = View.inflate(context, R.layout.item_vot_user, null);
            viewHolder.leftImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_left_image);
            viewHolder.rightImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_right_image);
            viewHolder.leftStar = (ImageView) convertView.findViewById(R.id.iv_left_start);
            viewHolder.rightStar = (ImageView) convertView.findViewById(R.id.iv_right_start);
            convertView.setTag(viewHolder);

            // Sizing runs only when a row is first inflated, because recycled rows keep their
            // layout params. The two thumbnails split the screen width minus 80 and keep a 280:158
            // shape; a screen width of 1080 gives (1080 - 80) / 2 = 500 wide and 500 * 158 / 280 =
            // 282 high.
            ViewGroup.LayoutParams layoutParams = viewHolder.leftImage.getLayoutParams();
            int width = (ArtEduApplication.screenWidth - 80) / 2;
            layoutParams.width = width;
            layoutParams.height = width * 158 / 280;
            viewHolder.leftImage.setLayoutParams(layoutParams);


            ViewGroup.LayoutParams layoutParams2 = viewHolder.rightImage.getLayoutParams();
            layoutParams2.width = width;
            layoutParams2.height = width * 158 / 280;
            viewHolder.rightImage.setLayoutParams(layoutParams2);


        } else {
            viewHolder = (VoteUserHolder) convertView.getTag();
        }

        // position indexes leftItems directly, so every position bound must exist in that list.
        final VoteUserBean leftItem = leftItems.get(position);
        // The right thumbnail is hidden first and shown only when rightItems has an entry at this
        // position, so a recycled row shows no leftover right entry where the right list is
        // shorter.
        viewHolder.rightImage.setVisibility(View.INVISIBLE);
        viewHolder.leftImage.setImageURI(leftItem.imageurl);
        // Type 0 hides the star and any other type shows it; the right thumbnail follows the same
        // rule.
        if (leftItem.type == 0) {
            viewHolder.leftStar.setVisibility(View.GONE);
        } else {
            viewHolder.leftStar.setVisibility(View.VISIBLE);
        }
        if (rightItems.size() > position) {
            final VoteUserBean right = rightItems.get(position);
            viewHolder.rightImage.setImageURI(right.imageurl);
            viewHolder.rightImage.setVisibility(View.VISIBLE);
            if (right.type == 0) {
                viewHolder.rightStar.setVisibility(View.GONE);
            } else {
                viewHolder.rightStar.setVisibility(View.VISIBLE);
            }
            viewHolder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (right.type == 0) {
                        PopupHelper.getInstance().showImagePopup(context, right.imageurl);
                    } else {
                        openVideo(right);
                    }
                }
            });
        }
        viewHolder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftItem.type == 0) {
                    PopupHelper.getInstance().showImagePopup(context, leftItem.imageurl);
                } else {
                    openVideo(leftItem);
                }
            }
        });

        return convertView;
    }

    /**
     * Runs on the thread that handles the click. The retriever loads the remote video's metadata
     * with a fixed User-Agent header before the player starts.
     */
    private void openVideo(VoteUserBean right) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // If any step in this block throws, the player does not open; the outer catch does nothing
        // with the exception.
        try {
            if (right.videoUrl != null) {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                retriever.setDataSource(right.videoUrl, headers);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int width = Integer.parseInt(widthStr);
            int height = Integer.parseInt(heightStr);
            boolean portrait = false;
            // The video counts as portrait when its width is less than its height, as with 720 by
            // 1280; square and landscape sizes pass false.
            if (widthStr != null && width < height) {
                portrait = true;
            }
            ShortVideoFullPlayerActivity.startWithUrl(context, right.videoUrl, right.imageurl, portrait);
        } catch (Exception e) {

        } finally {
            // The retriever is released in every case; release() can declare IOException, which
            // the inner catch takes in.
            try { retriever.release(); } catch (java.io.IOException e) { }
        }
    }


    class VoteUserHolder {
        public SimpleDraweeView leftImage;
        public SimpleDraweeView rightImage;

        public ImageView rightStar;
        public ImageView leftStar;


    }
}
