/*
 * Lays out short-video topic posts two per row: the adapter keeps separate left and right column
 * lists, and row n shows leftItems[n] on the left and rightItems[n], if present, on the right.
 * Callers fill the columns with addItems and empty them with clearColumns, and bindView reads both
 * lists by the row position. Each cell shows a poster, an example badge, a formatted pv count, a
 * description and the author; tapping a cell opens a video or image detail screen by contentType,
 * and tapping an author photo opens that user's home screen.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.CountFormatter;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoTalkCxt;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;

public class ShortVideoTopicAdapter3 extends BaseListAdapter<ShortVideoTalkCxt> {

    /**
     * Index n of each list belongs to row n; leftItems must cover every row position bindView is
     * asked for, while rightItems may be shorter.
     */
    private List<ShortVideoTalkCxt> leftItems = new ArrayList<>();
    private List<ShortVideoTalkCxt> rightItems = new ArrayList<>();

    public ShortVideoTopicAdapter3(Context context) {
        super(context);
    }

    /**
     * Appends the two lists to the ends of their columns, keeping their order; neither this nor
     * clearColumns notifies the list, so a refresh has to be requested separately.
     */
    public void addItems(List<ShortVideoTalkCxt> left, List<ShortVideoTalkCxt> right){

        this.leftItems.addAll(left);
        this.rightItems.addAll(right);
    }

    public void clearColumns(){
        leftItems.clear();
        rightItems.clear();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder = null;
        // Cell sizes are computed only when a row is inflated; recycled rows keep the sizes
        // already set.
        if (convertView == null) {
            holder = new TopicViewHolder();
            convertView = View.inflate(context, R.layout.item_short_video_topic_more_info, null);
            holder.bgImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_bg_image);
            holder.topImage = (ImageView) convertView.findViewById(R.id.iv_top_image);
            holder.loveNum = (TextView) convertView.findViewById(R.id.tv_love_num);
            holder.poster = (RelativeLayout) convertView.findViewById(R.id.rl_poster);
            holder.poster2 = (RelativeLayout) convertView.findViewById(R.id.rl_poster2);
            holder.bgImage2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_bg_image2);
            holder.topImage2 = (ImageView) convertView.findViewById(R.id.iv_top_image2);
            holder.loveNum2 = (TextView) convertView.findViewById(R.id.tv_love_num2);
            holder.item2 = (RelativeLayout) convertView.findViewById(R.id.rl_item2);
            holder.item1 = (RelativeLayout) convertView.findViewById(R.id.rl_item1);

            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.header = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);

            holder.content2 = (TextView) convertView.findViewById(R.id.tv_content2);
            holder.header2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_header2);
            holder.name2 = (TextView) convertView.findViewById(R.id.tv_name2);

            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            // Each column gets half of the display width after 72 px is taken off; e.g. a 1080 px
            // display gives (1080 - 72) / 2 = 504 px per column.
            int width = (wm.getDefaultDisplay().getWidth() - 24 * 3) / 2;

            ViewGroup.LayoutParams params = holder.bgImage.getLayoutParams();
            ViewGroup.LayoutParams params2 = holder.bgImage2.getLayoutParams();

            ViewGroup.LayoutParams itemParams1 = holder.item1.getLayoutParams();
            ViewGroup.LayoutParams itemParams2 = holder.item2.getLayoutParams();
            itemParams1.width = width;
            holder.item1.setLayoutParams(itemParams1);

            itemParams2.width = width;
            holder.item2.setLayoutParams(itemParams2);

            params.width = width;

            // Poster height keeps a 180:318 ratio to the column width with integer division, so
            // 504 px wide gives 504 * 180 / 318 = 285 px.
            int h = width * 180 / 318;
            params.height = h;
            params2.width = width;
            params2.height = h;

            ViewGroup.LayoutParams params3 = holder.poster.getLayoutParams();
            ViewGroup.LayoutParams params4 = holder.poster2.getLayoutParams();
            params3.width = width;
            params3.height = h;
            params4.width = width;
            params4.height = h;

            holder.poster.setLayoutParams(params3);
            holder.poster2.setLayoutParams(params4);

            convertView.setTag(holder);
        }else{
            holder = (TopicViewHolder) convertView.getTag();
        }

        // Both cells are reset before binding: the left one is shown again once filled, while the
        // right one stays INVISIBLE unless a right item exists, so it still takes its space and
        // the left cell keeps its place.
        holder.item1.setVisibility(View.GONE);
        holder.item2.setVisibility(View.INVISIBLE);
        final ShortVideoTalkCxt talk = leftItems.get(position);
        UserAccount user = talk.userAccount;
        // When the talk carries its own userAccount it is written into the shortVideoEntity, so
        // the header, name and click code below read the author from the entity; this change stays
        // on the stored item.
        if(user != null){
            talk.shortVideoEntity.userAccount = user;
        }
        if(talk.shortVideoEntity != null){
            holder.bgImage.setImageURI(talk.shortVideoEntity.posterUlr);
        }

        // isExample 0 hides the badge and any other value shows it; both branches are set because
        // the view may be reused.
        if(talk.isExample == 0){
            holder.topImage.setVisibility(View.GONE);
        }else{
            holder.topImage.setVisibility(View.VISIBLE);
        }

        String content = CountFormatter.formatCount(talk.shortVideoEntity.pv, context);
        holder.loveNum.setText(content);
        holder.content.setText(talk.shortVideoEntity.description);
        if(talk.shortVideoEntity.userAccount != null){
            holder.header.setImageURI(talk.shortVideoEntity.userAccount.headerPhoto);
            holder.name.setText(talk.shortVideoEntity.userAccount.name);
        }
        // The listener captures the final talk, so a tap opens the entity bound at that moment,
        // choosing the detail screen by contentType.
        holder.item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortVideoEntity itemData = talk.shortVideoEntity;
                // content type 0 is a video, anything else an image post
                if (itemData.contentType == 0) {
                    ShortVideoDetailActivity2.startById(context, itemData.id, false, null);
                } else {
                    ImageDetailActivity.start(context, itemData.id, false);
                }
            }
        });
        holder.item1.setVisibility(View.VISIBLE);

        // The right cell is filled only when position is below rightItems.size(); e.g. with 5 left
        // and 4 right items, row 4 shows only the left cell.
        if((rightItems.size() - 1) >= (position)) {
            holder.item2.setVisibility(View.VISIBLE);
            final ShortVideoTalkCxt talk2 = rightItems.get(position);
            UserAccount user2 = talk2.userAccount;
            if(user2 != null){
                talk2.shortVideoEntity.userAccount = user2;
            }
            holder.bgImage2.setImageURI(talk2.shortVideoEntity.posterUlr);

            if(talk2.isExample == 0){
                holder.topImage2.setVisibility(View.GONE);
            }else{
                holder.topImage2.setVisibility(View.VISIBLE);
            }

            String content2 = CountFormatter.formatCount(talk2.shortVideoEntity.pv, context);
            holder.loveNum2.setText(""+content2);

            holder.content2.setText(talk2.shortVideoEntity.description);
            if(talk2.shortVideoEntity.userAccount != null){
                holder.header2.setImageURI(talk2.shortVideoEntity.userAccount.headerPhoto);
                holder.name2.setText(talk2.shortVideoEntity.userAccount.name);
            }
            // Same contentType routing as the left cell, but for the right item.
            holder.item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShortVideoEntity itemData = talk2.shortVideoEntity;
                    if (itemData.contentType == 0) {
                        ShortVideoDetailActivity2.startById(context, itemData.id, false, null);
                    } else {
                        ImageDetailActivity.start(context, itemData.id, false);
                    }
                }
            });

            // The author photo on each side opens TeacherHomeActivity2 with the author's id under
            // KEY_TEACHER_ID, and does nothing when the entity has no userAccount.
            holder.header2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(talk2.shortVideoEntity.userAccount != null){
                        Bundle b = new Bundle();
                        b.putLong("KEY_TEACHER_ID", talk2.shortVideoEntity.userAccount.id);
                        TeacherHomeActivity2.start(context, b);
                    }
                }
            });
        }else{
            holder.item2.setVisibility(View.INVISIBLE);
        }


        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(talk.shortVideoEntity.userAccount != null){
                    Bundle b = new Bundle();
                    b.putLong("KEY_TEACHER_ID", talk.shortVideoEntity.userAccount.id);
                    TeacherHomeActivity2.start(context, b);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the views of both cells; fields ending in 2 belong to the right cell and the others to
     * the left.
     */
    class TopicViewHolder{

        public RelativeLayout poster;
        public SimpleDraweeView bgImage;
        public ImageView topImage;
        public TextView loveNum;

        public RelativeLayout poster2;
        public SimpleDraweeView bgImage2;
        public ImageView topImage2;
        public TextView loveNum2;

        public TextView content;
        public SimpleDraweeView header;
        public TextView name;

        public RelativeLayout item2;
        public RelativeLayout item1;

        public TextView content2;
        public SimpleDraweeView header2;
        public TextView name2;
    }
}
