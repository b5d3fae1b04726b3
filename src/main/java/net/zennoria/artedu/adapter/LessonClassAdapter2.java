/*
 * Fills list rows with per-class sales figures: each LessonLiveClassEntity becomes a row showing
 * its title plus paid, quit and agent counts, a cash income and a classCashSumBei total, each
 * number placed into a string resource. Rows come from BaseListAdapter's bindView callback, and
 * the looked-up TextViews are cached in a ClassViewHolder stored as the row's tag so recycled rows
 * skip the findViewById calls.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;

public class LessonClassAdapter2 extends BaseListAdapter<LessonLiveClassEntity> {

    public LessonClassAdapter2(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // six TextViews are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ClassViewHolder();
            convertView = View.inflate(context, R.layout.item_order_teacher_lesson, null);
            holder.cancelCount = (TextView) convertView.findViewById(R.id.tv_cancel);
            holder.income = (TextView) convertView.findViewById(R.id.tv_income);
            holder.soldCount = (TextView) convertView.findViewById(R.id.tv_selled_count);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.distributionCount = (TextView) convertView.findViewById(R.id.tv_fenxiao_num);
            holder.doubleCount = (TextView)convertView.findViewById(R.id.tv_yibei_num);
            convertView.setTag(holder);
        }else{
            holder = (ClassViewHolder) convertView.getTag();
        }
        final LessonLiveClassEntity item = getItem(position);
        // The three counts share the count_dan format, while classCashSumIncome and
        // classCashSumBei use their own resources; each value is passed as the format argument.
        String soldText = context.getResources().getString(R.string.count_dan, item.classPayCount);
        String cancelText = context.getResources().getString(R.string.count_dan, item.classQuitCount);
        String agentText = context.getResources().getString(R.string.count_dan, item.classAgentCount);
        String incomeText = context.getResources().getString(R.string.income2, item.classCashSumIncome);
        String coinText = context.getResources().getString(R.string.count_ge, item.classCashSumBei);
        // Every field is written on each bind because a recycled row still shows the previous
        // item's text.
        holder.cancelCount.setText(cancelText);
        holder.income.setText(incomeText);
        holder.soldCount.setText(soldText);
        holder.title.setText(item.title);
        holder.distributionCount.setText(agentText);
        holder.doubleCount.setText(coinText);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    class ClassViewHolder {
        public TextView title;
        public TextView soldCount;
        public TextView cancelCount;
        public TextView income;
        public TextView distributionCount;
        public TextView doubleCount;
    }
}
