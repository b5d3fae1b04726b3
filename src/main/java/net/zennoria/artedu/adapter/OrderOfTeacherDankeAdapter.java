/*
 * Binds a teacher's per-course order summary into list rows, using a view holder kept in the view
 * tag to recycle rows. Each row shows the course title, the quit, sold and agent order counts with
 * the 单 unit, and pending cash and coin income.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.OrderOfTeacherDankeDetail;

public class OrderOfTeacherDankeAdapter extends BaseListAdapter<OrderOfTeacherDankeDetail> {
    public OrderOfTeacherDankeAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        OrderOfTeacherViewHolder holder;
        // A new row inflates the layout and caches its child views; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            holder = new OrderOfTeacherViewHolder();
            view = View.inflate(context, R.layout.item_order_of_teacher_danke, null);
            holder.cancelView = (TextView) view.findViewById(R.id.tv_cancel);
            holder.incomeView = (TextView) view.findViewById(R.id.tv_income);
            holder.selledCountView = (TextView) view.findViewById(R.id.tv_selled_count);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.fenxiaoNumView = (TextView) view.findViewById(R.id.tv_fenxiao_num);
            holder.yibeiNumView = (TextView) view.findViewById(R.id.tv_yibei_num);
            view.setTag(holder);
        } else {
            holder = (OrderOfTeacherViewHolder) view.getTag();
        }

        OrderOfTeacherDankeDetail detail = getItem(position);

        // Every text is set on every bind, so a recycled row shows none of the previous item's
        // values.
        holder.cancelView.setText(detail.classQuitCount + "单");
        holder.selledCountView.setText(detail.classSellCount + "单");
        holder.titleView.setText(detail.classTitle);
        holder.fenxiaoNumView.setText(detail.classAgentCount + "单");
        // The pending cash and coin incomes are both passed through f_2.a. The cash result is
        // given the 元 unit and the coin result the 个 unit.
        holder.incomeView.setText(com.xiao.nicevideoplayer.f_2.a(detail.waitBillCashIncome) + "元");
        holder.yibeiNumView.setText(com.xiao.nicevideoplayer.f_2.a(detail.waitBillCoinIncome) + "个");
        return view;
    }

    class OrderOfTeacherViewHolder {
        public TextView selledCountView;
        public TextView incomeView;
        public TextView cancelView;
        public TextView titleView;
        public TextView fenxiaoNumView;
        public TextView yibeiNumView;
    }
}
