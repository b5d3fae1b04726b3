/*
 * Inflates one row per WsUserHome and fills it with a poster sized to the screen width, the header
 * photo, an optional mini-program badge, the name, fan count and rating, and lesson and video
 * counts. Tapping a row opens TeacherHomeActivity2 with that teacher's id.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

/**
 * Binds one recommended teacher per row. Every field is set on each bind; the poster is cleared
 * when homeInfor is null.
 */
public class RecommendTeacherAdapter extends BaseListAdapter<WsUserHome> {

    public RecommendTeacherAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        RecommendTeacherViewHolder holder;

        if (convertView == null) {
            holder = new RecommendTeacherViewHolder();
            convertView = View.inflate(context, R.layout.item_recommend_teacher_fragment, null);
            holder.posterView = (SimpleDraweeView) convertView.findViewById(R.id.iv_poster);
            holder.headerView = (CustomImageView) convertView.findViewById(R.id.iv_header);
            holder.smallTypeView = (ImageView)convertView.findViewById(R.id.iv_small_type);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.fansView = (TextView) convertView.findViewById(R.id.tv_fans);
            holder.rateView = (TextView) convertView.findViewById(R.id.tv_haopinglv);
            holder.lessonCountView = (TextView) convertView.findViewById(R.id.tv_kaike_num);
            holder.videoCountView = (TextView) convertView.findViewById(R.id.tv_short_video_num);
            // Poster size is fixed once per inflated row. Width is the screen width minus 60 px
            // and height keeps a 582:360 ratio, so a 1080 px screen gives 1020 by 630, with
            // integer division dropping the fraction.
            ViewGroup.LayoutParams params = holder.posterView.getLayoutParams();
            int width = convertView.getResources().getDisplayMetrics().widthPixels - 60;
            int height = width * 360 / 582;
            params.width = width;
            params.height = height;
            holder.posterView.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (RecommendTeacherViewHolder) convertView.getTag();
        }

        final WsUserHome item = getItem(position);
        // The badge is hidden before checking wxThird so a recycled row from a teacher with a
        // badge does not keep it.
        holder.smallTypeView.setVisibility(View.GONE);
        holder.posterView.setImageURI(item.homeInfor != null ? item.homeInfor.posterUrl : null);
        // A missing headerPhoto falls back to the bundled default header instead of fetching a
        // URL.
        if (item.headerPhoto == null) {
            holder.headerView.setImageResource(R.drawable.default_header);
        } else {
            ImageFetcher.getInstance().setImageFromUrl(holder.headerView, item.headerPhoto);
        }
        if (item.wxThird != null) {
            holder.smallTypeView.setVisibility(View.VISIBLE);
            // principal_type 1 picks the qiye badge, and any other value picks the geren badge.
            if (item.wxThird.principal_type == 1){
                holder.smallTypeView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
            }else {
                holder.smallTypeView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
            }
        }
        holder.titleView.setText(item.name);
        // Concatenating with an empty string passes text; an int handed to setText would be
        // treated as a resource id.
        holder.fansView.setText(""+item.fansCount);
        // favorableRate is formatted into the recommend_teacher_good string resource.
        holder.rateView.setText(context.getResources().getString(R.string.recommend_teacher_good,item.favorableRate));
        holder.lessonCountView.setText(item.lessonCount + "个");
        holder.videoCountView.setText(item.shortVideoCount + "个");

        // The click listener is replaced on every bind so it opens the teacher currently shown,
        // passing the id under KEY_TEACHER_ID.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", item.id);
                TeacherHomeActivity2.start(context,bundle);
            }
        });

        return convertView;
    }

    class RecommendTeacherViewHolder {
        public SimpleDraweeView posterView;
        public CustomImageView headerView;
        public ImageView smallTypeView;
        public TextView titleView;
        public TextView fansView;
        public TextView rateView;
        public TextView lessonCountView;
        public TextView videoCountView;
    }
}
