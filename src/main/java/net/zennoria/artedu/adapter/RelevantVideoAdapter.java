/*
 * Binds short videos into a two-column grid. Each cell shows the video's poster, a count built
 * from its pv field, the description, and the uploader's avatar and name. The poster size is
 * computed from the screen width only when a cell view is first inflated. A recycled view reuses
 * the holder cached in its tag.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import com.xiao.nicevideoplayer.f_2;

public class RelevantVideoAdapter extends BaseListAdapter<ShortVideoEntity> {

    public RelevantVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        final ShortVideoEntity item;
        RelevantVideoViewHolder holder;
        if (view == null) {
            holder = new RelevantVideoViewHolder();
            view = View.inflate(context, R.layout.item_grid_view_relevant, null);
            holder.bgImage = (SimpleDraweeView) view.findViewById(R.id.iv_bg_image);
            holder.topImage = (ImageView) view.findViewById(R.id.iv_top_image);
            holder.loveNum = (TextView) view.findViewById(R.id.tv_love_num);
            holder.item1Layout = (RelativeLayout) view.findViewById(R.id.rl_item1);
            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.header = (SimpleDraweeView) view.findViewById(R.id.iv_header);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.posterLayout  = (RelativeLayout) view.findViewById(R.id.rl_poster);


            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // The cell width is half the screen width minus 34 px, and the height follows a
            // 318:180 ratio. On a 1080 px wide screen that gives 506 by 286, since 506 * 180 / 318
            // = 286.4 and integer division drops the fraction.
            int width = wm.getDefaultDisplay().getWidth();
            int viewWidth = width / 2 - 34;//两个视频时的宽度
            int viewHeight = viewWidth * 180 / 318;
            ViewGroup.LayoutParams backM = holder.bgImage.getLayoutParams();
            backM.height = viewHeight;
            holder.bgImage.setLayoutParams(backM);
            ViewGroup.LayoutParams posterParams = holder.posterLayout.getLayoutParams();
            posterParams.width = viewWidth;
            posterParams.height = viewHeight;
            holder.posterLayout.setLayoutParams(posterParams);
            view.setTag(holder);
        } else {
            holder = (RelevantVideoViewHolder) view.getTag();
        }
        item = getItem(i);
        holder.bgImage.setImageURI(item.posterUlr);
        String count = f_2.b(item.pv, context);
        holder.loveNum.setText(count);
        holder.content.setText(item.description);
        // The avatar and name are set only when the video has an account attached.
        if (item.userAccount != null) {
            holder.header.setImageURI(item.userAccount.headerPhoto);
            holder.name.setText(item.userAccount.name);
        }
        return view;
    }

    /**
     * Cached child views of one grid cell, stored as the view's tag.
     */
    class RelevantVideoViewHolder {
        public SimpleDraweeView bgImage;
        public ImageView topImage;
        public TextView loveNum;
        public RelativeLayout item1Layout;
        public TextView content;
        public SimpleDraweeView header;
        public TextView name;
        public RelativeLayout posterLayout;
    }
}
