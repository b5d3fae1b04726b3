/*
 * Lays out topic entries two per list row: the row at position n shows leftItems[n] on the left
 * and, when it exists, rightItems[n] on the right. The column lists are filled by addItems and
 * emptied by clearColumns, and bindView reads its data only from them, never calling getItem. Both
 * cells are sized once from the display width, when a row is first inflated. Tapping either cell
 * opens the video detail screen for contentType 0 and the image detail screen otherwise.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoTalkCxt;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;

public class ShortVideoTopicAdapter2 extends BaseListAdapter<ShortVideoTalkCxt> {
    /**
     * Column data: index n of each list feeds row n. Binding row n requires leftItems to hold
     * index n, while rightItems may be shorter.
     */
    private List<ShortVideoTalkCxt> leftItems = new ArrayList<ShortVideoTalkCxt>();
    private List<ShortVideoTalkCxt> rightItems = new ArrayList<ShortVideoTalkCxt>();

    public ShortVideoTopicAdapter2(Context context) {
        super(context);
    }

    /**
     * Appends to both columns without clearing them and without calling notifyDataSetChanged. A
     * full reload therefore needs clearColumns first, and the list view still has to be refreshed
     * separately.
     */
    public void addItems(List<ShortVideoTalkCxt> items1,List<ShortVideoTalkCxt> items2){
        leftItems.addAll(items1);
        rightItems.addAll(items2);
    }

    public void clearColumns() {
        leftItems.clear();
        rightItems.clear();
     }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View rootView;
        ShortVideoTopicHolder holder;
        if (convertView == null) {
            holder = new ShortVideoTopicHolder();
            rootView = View.inflate(context, R.layout.item_short_video_topic_more_info, null);
            holder.bgImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_bg_image);
            holder.topImage = (ImageView) rootView.findViewById(R.id.iv_top_image);
            holder.loveNum = (TextView) rootView.findViewById(R.id.tv_love_num);
            holder.item1 = (RelativeLayout) rootView.findViewById(R.id.rl_item1);
            holder.content = (TextView) rootView.findViewById(R.id.tv_content);
            holder.header = (SimpleDraweeView) rootView.findViewById(R.id.iv_header);
            holder.name = (TextView) rootView.findViewById(R.id.tv_name);
            holder.poster = (RelativeLayout) rootView.findViewById(R.id.rl_poster);
            holder.poster2 = (RelativeLayout) rootView.findViewById(R.id.rl_poster2);
            holder.bgImage2 = (SimpleDraweeView) rootView.findViewById(R.id.iv_bg_image2);
            holder.topImage2 = (ImageView) rootView.findViewById(R.id.iv_top_image2);
            holder.loveNum2 = (TextView) rootView.findViewById(R.id.tv_love_num2);
            holder.item2 = (RelativeLayout) rootView.findViewById(R.id.rl_item2);
            holder.content2 = (TextView) rootView.findViewById(R.id.tv_content2);
            holder.header2 = (SimpleDraweeView) rootView.findViewById(R.id.iv_header2);
            holder.name2 = (TextView) rootView.findViewById(R.id.tv_name2);

            WindowManager wm=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width0 =  rootView.getResources().getDisplayMetrics().widthPixels;
            DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // Each cell gets half of the display width left after 110 px of margins, and the
            // images and poster frames keep a 318:180 ratio. On a 1080 px display, (1080 - 110) /
            // 2 = 485 and 485 * 180 / 318 = 274.
            int wdPixels=(wm.getDefaultDisplay().getWidth()-110)/2;
            ViewGroup.LayoutParams para = holder.bgImage.getLayoutParams();
            ViewGroup.LayoutParams  paraItem1 = holder.item1.getLayoutParams();
            ViewGroup.LayoutParams para2 = holder.bgImage2.getLayoutParams();
            ViewGroup.LayoutParams  paraItem2 = holder.item2.getLayoutParams();

            // Cell widths are fixed but their heights wrap the content, so the text under the
            // image sets each cell's height.
            paraItem2.width = wdPixels;
            paraItem2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.item2.setLayoutParams(paraItem2);

            paraItem1.width = wdPixels;
            paraItem1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.item1.setLayoutParams(paraItem1);

            para.width = wdPixels;
            para.height = wdPixels * 180 / 318;
            holder.bgImage.setLayoutParams(para);

            para2.width = wdPixels;
            para2.height = wdPixels * 180/318;
            holder.bgImage2.setLayoutParams(para2);

            ViewGroup.LayoutParams paras = holder.poster.getLayoutParams();
            ViewGroup.LayoutParams paras2 = holder.poster2.getLayoutParams();
            paras.width = wdPixels;
            paras.height = wdPixels * 180/318;
            paras2.width = wdPixels;
            paras2.height = wdPixels * 180/318;
            holder.poster.setLayoutParams(paras);
            holder.poster2.setLayoutParams(paras2);

            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (ShortVideoTopicHolder) rootView.getTag();
        }

        // Both cells start hidden on each bind. The left one is shown once its data is bound, and
        // the right one only if rightItems has an entry for this position.
        holder.item1.setVisibility(View.GONE);
        holder.item2.setVisibility(View.INVISIBLE);

        final ShortVideoTalkCxt item = leftItems.get(position);
        holder.bgImage.setImageURI(item.shortVideoEntity.posterUlr);
        // isExample 0 hides the top marker, and any other value shows it.
        if (item.isExample == 0) {
            holder.topImage.setVisibility(View.GONE);
        } else {
            holder.topImage.setVisibility(View.VISIBLE);
        }
        // The pv count is formatted by f_2.b, using the context, before it is displayed.
        String pvStr = f_2.b(item.shortVideoEntity.pv, context);
        holder.loveNum.setText(pvStr);
        holder.content.setText(item.shortVideoEntity.description);
        if(item.shortVideoEntity.userAccount != null) {
            holder.header.setImageURI(item.shortVideoEntity.userAccount.headerPhoto);
            holder.name.setText(item.shortVideoEntity.userAccount.name);
        }

        holder.item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortVideoEntity videoItem = item.shortVideoEntity;
                if(videoItem.contentType==0){
                    ShortVideoDetailActivity2.startById(context, videoItem.id,
                            false, null);
                }else{
                    ImageDetailActivity.start(context, videoItem.id,false);
                }
            }
        });

        holder.item1.setVisibility(View.VISIBLE);

        // This is the test position < rightItems.size(). With 3 left and 2 right entries, row 2
        // shows only its left cell.
        if(rightItems.size()-1>=position) {
            holder.item2.setVisibility(View.VISIBLE);
            final ShortVideoTalkCxt item1 = rightItems.get(position);
            holder.bgImage2.setImageURI(item1.shortVideoEntity.posterUlr);
            if (item1.isExample == 0) {
                holder.topImage2.setVisibility(View.GONE);
            } else {
                holder.topImage2.setVisibility(View.VISIBLE);
            }
            String pvStr1 = f_2.b(item1.shortVideoEntity.pv, context);
            holder.loveNum2.setText(pvStr1);
            holder.content2.setText(item1.shortVideoEntity.description);
            if (item1.shortVideoEntity.userAccount != null) {
                holder.header2.setImageURI(item1.shortVideoEntity.userAccount.headerPhoto);
                holder.name2.setText(item1.shortVideoEntity.userAccount.name);
            }

            holder.item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShortVideoEntity videoItem1 = item1.shortVideoEntity;
                    if(videoItem1.contentType==0){
                        ShortVideoDetailActivity2.startById(context, videoItem1.id,
                                false, null);
                    }else{
                        ImageDetailActivity.start(context, videoItem1.id,false);
                    }
                }
            });
        }else{
            // INVISIBLE, unlike GONE, keeps the right cell's space in the row layout.
            holder.item2.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    class ShortVideoTopicHolder {
        public SimpleDraweeView bgImage;
        public ImageView topImage;
        public TextView loveNum;
        public RelativeLayout item1;
        public TextView content;
        public SimpleDraweeView header;
        public TextView name;
        public RelativeLayout poster;
        public RelativeLayout poster2;
        public SimpleDraweeView bgImage2;
        public ImageView topImage2;
        public TextView loveNum2;
        public RelativeLayout item2;
        public TextView content2;
        public SimpleDraweeView header2;
        public TextView name2;
    }
}
