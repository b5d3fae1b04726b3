/*
 * Renders one row per bargain event: the participant's avatar and name, the original price with a
 * validity period, the amount already bargained and the number of cuts. A status of 2 swaps the
 * progress amount for a success marker. Views are recycled through a holder stored in the view
 * tag, so every visibility is set explicitly on each bind.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonSalesBargainEvent;
import net.zennoria.artedu.model.response.LessonSalesBargainRule;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

public class BargainProgressAdapter extends BaseListAdapter<LessonSalesBargainEvent> {
    public BargainProgressAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        BargainProgressHolder holder = null;
        if (convertView == null) {
            holder = new BargainProgressHolder();
            convertView = View.inflate(context, R.layout.item_bargain_record_progress, null);
            holder.headerImage = (CustomImageView) convertView.findViewById(R.id.header_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceInfoText = (TextView) convertView.findViewById(R.id.tv_price_info);
            holder.yikanText = (TextView) convertView.findViewById(R.id.tv_yikan);
            holder.yikanNumText = (TextView) convertView.findViewById(R.id.tv_yikan_num);
            holder.kanNumText = (TextView) convertView.findViewById(R.id.tv_kan_num);
            holder.successText = (TextView) convertView.findViewById(R.id.tv_success);
            convertView.setTag(holder);
        } else {
            holder = (BargainProgressHolder) convertView.getTag();
        }
        // Reset before binding; the status branch below sets it again either way.
        holder.successText.setVisibility(View.GONE);
        LessonSalesBargainEvent event = getItem(position);
        // event.user and event.ruleEntity are dereferenced without checks, so every event must
        // carry both.
        ImageFetcher.getInstance().setImageFromUrl(holder.headerImage, event.user.headerPhoto);
        holder.nameText.setText(event.user.name);
        float originPrice = event.srcPrice;
        LessonSalesBargainRule rule = event.ruleEntity;
        int validDays = rule.days;
        String priceInfo = "";
        // isPackage 1 switches to the per-set wording. Both forms embed the float price as Java
        // prints it, so a price of 99 shows as 99.0, followed by rule.days as the viewing period.
        if (rule.isPackage == 1) {
            priceInfo = "原价" + originPrice + "元/套 可看" + validDays + "天";
        } else {
            priceInfo = "原价" + originPrice + "元 可看" + validDays + "天";
        }

        holder.priceInfoText.setText(priceInfo);
        holder.yikanNumText.setText(event.progressPrice + "元");
        holder.kanNumText.setText(event.bargainCount + "刀");
        // status is a boxed number and must be non-null. A value of 2 shows the success text and
        // hides the already-bargained label and amount; any other value shows them.
        if (event.status.intValue() == 2) {
            holder.successText.setVisibility(View.VISIBLE);
            holder.yikanText.setVisibility(View.GONE);
            holder.yikanNumText.setVisibility(View.GONE);
        } else {
            holder.successText.setVisibility(View.GONE);
            holder.yikanText.setVisibility(View.VISIBLE);
            holder.yikanNumText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class BargainProgressHolder {
        public CustomImageView headerImage;
        public TextView nameText;
        public TextView priceInfoText;
        public TextView yikanText;
        public TextView yikanNumText;
        public TextView kanNumText;
        public TextView successText;
    }

}
