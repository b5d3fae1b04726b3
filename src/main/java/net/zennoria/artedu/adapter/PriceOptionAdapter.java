/*
 * Shows each PriceBean as a checkbox labelled with its day count followed by 天有效, so a dayCount of
 * 30 reads 30天有效; the box is checked when isTrue is set. The checked state comes from the bean on
 * every bind, so a recycled row never keeps another option's check.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.PriceBean;

public class PriceOptionAdapter extends BaseListAdapter<PriceBean>{

	public PriceOptionAdapter(Context context) {
		super(context);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		PriceViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PriceViewHolder();
			convertView = View.inflate(context, R.layout.item_lesson_collage_add,
					null);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.add_lesson_rb_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PriceViewHolder) convertView.getTag();
		}

		PriceBean bean = getItem(position);
		viewHolder.checkBox.setText(bean.dayCount+"天有效");
		viewHolder.checkBox.setChecked(bean.isTrue);
		return convertView;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	class PriceViewHolder {
		public CheckBox checkBox;
	}

}
