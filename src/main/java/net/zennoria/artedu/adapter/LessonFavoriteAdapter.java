/*
 * Binds favorited lessons (LessonLiveEntity) into item_favorite rows that show poster, title,
 * lesson count, creation time and a heat figure. Child views are looked up once per inflated row
 * and cached in a FavoriteHolder stored as the row's tag, so a recycled row skips findViewById and
 * only rebinds its text and image.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.util.DateUtils;

public class LessonFavoriteAdapter extends BaseListAdapter<LessonLiveEntity> {

    public LessonFavoriteAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        FavoriteHolder holder;
        // A null convertView means the list has no recycled row to offer, so a new one is inflated
        // and its holder attached; otherwise the holder saved earlier by setTag is reused.
        if (convertView == null) {
            holder = new FavoriteHolder();
            convertView = View.inflate(context, R.layout.item_favorite, null);
            holder.poster = (SimpleDraweeView) convertView.findViewById(R.id.iv_poster);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.iv_new);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.sumCount = (TextView) convertView.findViewById(R.id.tv_sum_count);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.applyCount = (TextView) convertView.findViewById(R.id.tv_apply_count);

            convertView.setTag(holder);
        } else {
            holder = (FavoriteHolder) convertView.getTag();
        }

        LessonLiveEntity entity = getItem(position);
        String posterUrl = entity.posterUrl;
        // Both branches set the image, so a recycled row never keeps the previous lesson's poster;
        // a null URL falls back to default_im.
        if (posterUrl == null) {
            holder.poster.setImageResource(R.drawable.default_im);
        } else {
            holder.poster.setImageURI(posterUrl);
        }
        String sumCountStr;
        // The lesson count is the size of classList, with a null list counted as 0, formatted
        // through lesson_sum_count; a list of 5 classes passes 5 to the resource.
        if (entity.classList != null) {
            sumCountStr = context.getResources().getString(
                    R.string.lesson_sum_count, entity.classList.size());
        } else {
            sumCountStr = context.getResources().getString(R.string.lesson_sum_count, 0);
        }
        String applyCountStr = f_2
                .b(entity.applyUserCount, context);
        // createTime is formatted by DateUtils.formatMonthDayTime and the result becomes the
        // argument of the lesson_time format string.
        String timeStr = context.getResources().getString(R.string.lesson_time,
                DateUtils.formatMonthDayTime(entity.createTime));
        holder.title.setText(entity.title);
        holder.time.setText(timeStr);
        holder.sumCount.setText(sumCountStr);
        holder.applyCount.setText("热度" + applyCountStr);

        return convertView;
    }

    class FavoriteHolder {

        public SimpleDraweeView poster;
        public ImageView newBadge;
        public TextView title;
        public TextView sumCount;
        public TextView time;
        public TextView applyCount;

    }
}
