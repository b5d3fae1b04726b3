/*
 * Lists posts that received likes. Each row shows the poster image, description and publish time,
 * a "+N" badge from thumupCount, and a horizontal strip of likers fed from the post's like log.
 * Each row owns a nested RecyclerView with its own ZanDetailRecycleAdapter, which is created once
 * per inflated view and given the current like list on every bind. Tapping the header or the more
 * icon opens the liker detail page for the post; tapping the body opens the video or image detail
 * page, depending on the content type.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoThumup;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.ZanDetailUserInfoActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.UserSession;

public class ZanDetailListAdapter extends BaseListAdapter<ShortVideoThumup> {
    /**
     * This is the same context passed to the base class, and it is used for inflation, the nested
     * adapter and starting activities.
     */
    private Context mContext;

    public ZanDetailListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View bindView(int position, View convertView, final ViewGroup parent) {
        final ZanDetailHolder holder;
        View view;
        if (convertView == null) {
            holder = new ZanDetailHolder();
            view = View.inflate(mContext, R.layout.item_zan_detail, null);
            holder.recyclerView = view.findViewById(R.id.recyclerView);
            holder.tvZanNum = view.findViewById(R.id.tv_zan_num);
            holder.ivPoster = view.findViewById(R.id.iv_poser);
            holder.ivMore = view.findViewById(R.id.iv_more);
            holder.tvContent = view.findViewById(R.id.tv_content);
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.rlAllView = view.findViewById(R.id.rl_all_view);
            holder.lyHeaderAll = view.findViewById(R.id.ly_header_all);
            holder.ivStart = view.findViewById(R.id.iv_start);
            // A horizontal layout makes the liker strip scroll sideways inside the row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            //提高性能
            holder.recyclerView.setHasFixedSize(true);
            // The nested adapter lives in the holder, so a reused row keeps its RecyclerView and
            // only swaps the data further down.
            holder.adapter = new ZanDetailRecycleAdapter(mContext);
            holder.recyclerView.setAdapter(holder.adapter);
            view.setTag(holder);
        } else {
            holder = (ZanDetailHolder) convertView.getTag();
            view = convertView;
        }
        final ShortVideoThumup thumup = (ShortVideoThumup) getItem(position);
        // A count of 0 or less hides the badge, and a count of 3 shows "+3".
        if (thumup.thumupCount < 1) {
            holder.tvZanNum.setVisibility(View.GONE);
        } else {
            holder.tvZanNum.setVisibility(View.VISIBLE);
            holder.tvZanNum.setText("+"+thumup.thumupCount);
        }
        // SimpleDraweeView loads the poster from the posterUlr string through setImageURI.
        holder.ivPoster.setImageURI(thumup.shortVideo.posterUlr);
        holder.tvContent.setText(thumup.shortVideo.description);
        holder.tvTime.setText(DateUtils.formatMonthDayTime(thumup.shortVideo.createTime) + "发布");
        // Setting the items does not redraw the strip by itself; notifyDataSetChanged makes it
        // show this row's likers.
        holder.adapter.setItems(thumup.thumupLog);
        holder.adapter.notifyDataSetChanged();
        holder.ivMore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The user is read when the click happens, not at bind time, and the user's id
                // goes with the post id to the liker detail page; the header area below does the
                // same.
                UserAccount account = UserSession.getUser();
                ZanDetailUserInfoActivity.start(mContext,account.id,thumup.shortVideo.id);
            }
        });
        holder.lyHeaderAll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UserAccount account = UserSession.getUser();
                ZanDetailUserInfoActivity.start(mContext,account.id,thumup.shortVideo.id);
            }
        } );

        // Content type 0 opens ShortVideoDetailActivity2, and any other type opens
        // ImageDetailActivity.
        holder.rlAllView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //小视频(contentType=0)，直接进入详情页面
                if(thumup.shortVideo.contentType==0){
                    //小视频
                    ShortVideoDetailActivity2.startById(mContext, thumup.shortVideo.id, false,null);

                }else{
                    //图片
                    ImageDetailActivity.start(mContext, thumup.shortVideo.id, false);
                }
            }
        } );

        // The play icon follows the same rule and shows only for content type 0; it is set both
        // ways so reused rows stay correct.
        if(thumup.shortVideo.contentType==0){
            holder.ivStart.setVisibility(View.VISIBLE);
        }else{
            holder.ivStart.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Ids are positions, so an item's id changes when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ZanDetailHolder {
        public RecyclerView recyclerView;
        public TextView tvZanNum;
        public SimpleDraweeView ivPoster;
        public ImageView ivMore;
        public ZanDetailRecycleAdapter adapter;
        public TextView tvContent;
        public TextView tvTime;
        public View rlAllView;
        public View lyHeaderAll;
        public ImageView ivStart;
    }
}
