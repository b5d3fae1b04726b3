/*
 * Renders each bargain log entry as a row with the helper's avatar, a descending sequence number,
 * the helper's name and the amount cut, as 砍 followed by the price and 元. Rows are recycled
 * through a view holder kept in the view's tag.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonSalesBargainLog;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

public class BargainLogAdapter extends BaseListAdapter<LessonSalesBargainLog> {
    public BargainLogAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        final BargainLogViewHolder holder;
        // A fresh row is inflated and its child views looked up once; recycled rows reuse the
        // holder from the tag, so findViewById runs only on inflation.
        if (convertView == null) {
            holder = new BargainLogViewHolder();
            convertView = View.inflate(context, R.layout.item_bargain_record_my_detail, null);
            holder.headerImage = (CustomImageView) convertView.findViewById(R.id.iv_header);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.bargainNumView = (TextView) convertView.findViewById(R.id.tv_kanjia_num);
            convertView.setTag(holder);
        } else {
            holder = (BargainLogViewHolder) convertView.getTag();
        }
        final LessonSalesBargainLog event = getItem(position);
        // event.user must be non-null, since its photo and name are read without a check.
        ImageFetcher.getInstance().setImageFromUrl(holder.headerImage, event.user.headerPhoto);
        // Numbers count down from the list size: with 5 items, position 0 shows "5" and position 4
        // shows "1".
        holder.numberView.setText("" + (getItems().size() - position));
        holder.nameView.setText(event.user.name);
        holder.bargainNumView.setText("砍" + event.price + "元");
        return convertView;
    }

    class BargainLogViewHolder {
        public CustomImageView headerImage;
        public TextView numberView;
        public TextView nameView;
        public TextView bargainNumView;
    }
}
