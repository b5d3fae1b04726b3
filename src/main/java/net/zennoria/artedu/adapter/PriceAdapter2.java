/*
 * Shows price options in a grid. Each cell gives the price with a yuan suffix and the number of
 * viewing days, and it gets a highlighted background when the option's isTrue flag is set. Cells
 * are inflated once and reused through a PriceHolder tag.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.view.HeaderHomeClassDetailView1;

public class PriceAdapter2 extends BaseListAdapter<PriceBean> {

    public PriceAdapter2(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View view;
        PriceHolder holder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_pop_lesson_home_detail_list_grideview, null);
            holder = new PriceHolder();
            holder.layout = view.findViewById(R.id.ly_all_bg);
            holder.moneyText = view.findViewById(R.id.tv_money_num);
            holder.dayText = view.findViewById(R.id.tv_day_num);
            view.setTag(holder);
        } else {
            holder = (PriceHolder) convertView.getTag();
            view = convertView;
        }
        PriceBean price = getItem(position);
        // A price of 30 with a dayCount of 90 reads "30元" and "可以看90天".
        holder.moneyText.setText(price.price + "元");
        holder.dayText.setText("可以看" + price.dayCount + "天");

        // Both branches set a background, so a reused cell never keeps the previous option's
        // highlight.
        if (price.isTrue) {
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.bg_select_money_in));
        } else {
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.bg_select_money_out));
        }
        return view;
    }

    public void setSelectedPriceId(long selectedPriceId) {
    }

    public void onHeaderStateChanged(HeaderHomeClassDetailView1.ClassDetailListener classDetailListener) {
    }

    class PriceHolder {
        public LinearLayout layout;
        public TextView moneyText;
        public TextView dayText;
    }
}
