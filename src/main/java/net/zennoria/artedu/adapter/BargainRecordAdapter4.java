/*
 * Renders a bargain log as rows that together look like one rounded card: each shows the helper's
 * avatar, name and the amount cut, and the row's position chooses its background. Views are
 * recycled through a holder stored in the view tag.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonSalesBargainLog;

public class BargainRecordAdapter4 extends BaseListAdapter<LessonSalesBargainLog> {
    public BargainRecordAdapter4(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        BargainLogHolder holder = null;
        if (convertView == null) {
            holder = new BargainLogHolder();
            convertView = View.inflate(context, R.layout.item_bargain_record_list, null);
            holder.root = (LinearLayout) convertView.findViewById(R.id.ly_all_view);
            holder.headerView = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.listNumText = (TextView) convertView.findViewById(R.id.tv_list_num);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_people_num);
            holder.peopleText = (TextView) convertView.findViewById(R.id.tv_people_num);
            convertView.setTag(holder);
        } else {
            holder = (BargainLogHolder) convertView.getTag();
        }
        LessonSalesBargainLog item = getItem(position);
        holder.headerView.setImageURI(item.user.headerPhoto);
        holder.nameText.setText(item.user.name);
        holder.priceText.setText("砍" + item.price + "元");
        // The content line is never shown in this list.
        holder.contentText.setVisibility(View.GONE);
        // The first row gets the rounded-top drawable, the last row the rounded-bottom one, and
        // middle rows a flat colour; with 3 items that is top, flat, bottom. A single item matches
        // position 0 first and so gets only the top drawable.
        if (position == 0) {
            holder.root.setBackground(context.getResources().getDrawable(R.drawable.bg_yuanjiao_vote_list_top));
        } else if (position == getItems().size() - 1) {
            holder.root.setBackground(context.getResources().getDrawable(R.drawable.bg_yuanjiao_vote_list_botton));
        } else {
            // A colour is set here too, or a recycled view would keep a rounded background from
            // its old position.
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.color_search_bg));
        }
        return convertView;
    }

    class BargainLogHolder {
        public LinearLayout root;
        public SimpleDraweeView headerView;
        public TextView nameText;
        public TextView contentText;
        public TextView priceText;
        public TextView peopleText;
        public TextView listNumText;
    }
}
