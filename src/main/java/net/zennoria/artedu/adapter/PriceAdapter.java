/*
 * Binds PriceBean options into single-checkbox rows from item_lesson_promotons_add, labelling each
 * with its day count and checking it when isTrue is set, and reuses rows through a holder kept in
 * the view tag.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.PriceBean;

public class PriceAdapter extends BaseListAdapter<PriceBean> {

    public PriceAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        View rootView;
        PriceViewHolder holder;
        if (convertView == null) {
            holder = new PriceViewHolder();
            rootView = View.inflate(context, R.layout.item_lesson_promotons_add,null);

            holder.checkBox = (CheckBox)rootView.findViewById(R.id.add_lesson_rb_price);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (PriceViewHolder)rootView.getTag();
        }

        PriceBean priceBean = getItem(position);
        holder.checkBox.setText(priceBean.dayCount +"天有效");
        // The checked state comes from the bean on every bind, so the selection lives in the data
        // rather than in the recycled view.
        holder.checkBox.setChecked(priceBean.isTrue);

        return rootView;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    class PriceViewHolder {
        public CheckBox checkBox;
    }
}
