/*
 * Adapts a list of LessonSalesBargainRule items into rows showing the course title, a difficulty
 * icon, start and end times, participation and success counts, and a status label. The status
 * decides the row colours and which of the modify, progress and delete actions are visible. Modify
 * opens BargainRecordCreateActivity with type 1, and progress opens BargainRecordProgressActivity
 * with the rule id. Delete runs through DeleteClickListener and ConfirmDeleteListener before
 * deleteRule sends the request. After a successful delete the owning fragment reloads, which is
 * how the list reflects the removal.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.BargainRecordFragment;
import net.zennoria.artedu.model.response.LessonSalesBargainRule;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.bargain.BargainRecordCreateActivity;
import net.zennoria.artedu.ui.bargain.BargainRecordProgressActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class BargainRecordAdapter extends BaseListAdapter<LessonSalesBargainRule> {

    /**
     * Fragment whose reload() is called after the server confirms a delete; the adapter itself
     * never removes the item from its data.
     */
    private BargainRecordFragment fragment;

    public BargainRecordAdapter(Context context, BargainRecordFragment fragment){
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        BargainRecordViewHolder holder;

        // A holder is built only when a new row is inflated and is stored as the view's tag, so a
        // recycled row skips the findViewById lookups and gets its holder back from getTag.
        if (convertView == null) {
            holder = new BargainRecordViewHolder();
            convertView = View.inflate(context, R.layout.item_bargain_record, null);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_start_type);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_shanchu);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.partakeCountView = (TextView) convertView.findViewById(R.id.tv_all_num);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.joinView = (TextView) convertView.findViewById(R.id.tv_canyu);
            holder.successLabel = (TextView) convertView.findViewById(R.id.tv_chenggong);
            holder.successCountView = (TextView) convertView.findViewById(R.id.tv_chenggong_num);
            holder.levelView = (ImageView) convertView.findViewById(R.id.iv_nandu);
            holder.modifyView = (TextView) convertView.findViewById(R.id.tv_xiuigai);
            holder.progressView = (TextView) convertView.findViewById(R.id.tv_jindu);


            convertView.setTag(holder);
        } else {
            holder = (BargainRecordViewHolder) convertView.getTag();
        }
        // Recycled rows keep the visibility left by their previous item, so all three actions are
        // hidden first and the status branch below shows only the ones that apply.
        holder.modifyView.setVisibility(View.GONE);
        holder.progressView.setVisibility(View.GONE);
        holder.deleteView.setVisibility(View.GONE);

        final LessonSalesBargainRule item = getItem(position);
        // isPackage 0 takes the title from classEntity and any other value takes it from
        // lessonEntity, so the entity for that case must be non-null.
        if (item.isPackage == 0) {
            holder.titleView.setText(item.classEntity.title);
        } else {
            holder.titleView.setText(item.lessonEntity.title);
        }
        // degree 0 shows icon_yi, 1 shows icon_zhong, and every other value, such as 2 or -1,
        // falls through to icon_nan.
        if (item.degree == 0){
            holder.levelView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_yi));
        }else if (item.degree == 1){
            holder.levelView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zhong));
        }else {
            holder.levelView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nan));
        }
        holder.startTimeView.setText("开始时间：" + DateUtils.formatYearMonthDayTime(item.startTime));
        holder.endTimeView.setText("结束时间：" + DateUtils.formatYearMonthDayTime(item.endTime));
        holder.partakeCountView.setText(item.partakeCount + "次");
        holder.successCountView.setText(item.successCount + "单");

        // Default colours are reapplied on every bind because the ended branch greys the whole
        // row, and a recycled view would otherwise carry that grey into a row of another status.
        holder.statusView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
        holder.startTimeView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        holder.partakeCountView.setTextColor(context.getResources().getColor(R.color.main_color));
        holder.endTimeView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        holder.joinView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        holder.successLabel.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        holder.successCountView.setTextColor(context.getResources().getColor(R.color.main_color));

        // Status 3 is labelled ended, keeps the progress action and greys every text. Status 2 is
        // labelled started and keeps progress. Any other value, such as 0 or 1, is labelled not
        // started and offers delete and modify instead.
        if (item.status == 3) {
            holder.statusView.setText("已结束");
            holder.progressView.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.startTimeView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.partakeCountView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.endTimeView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.joinView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.successLabel.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.successCountView.setTextColor(context.getResources().getColor(R.color.color_search_text));
        }else if (item.status == 2) {
            holder.statusView.setText("已开始");
            holder.progressView.setVisibility(View.VISIBLE);
        }else {
            holder.statusView.setText("未开始");
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.modifyView.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind and capture the current item, so a recycled row
        // acts on the rule it now shows; type 1 is passed along with both entities.
        holder.modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("lessonLiveEntity", item.lessonEntity);
                bundle.putSerializable("entity", item.classEntity);
                bundle.putInt("type", 1);
                BargainRecordCreateActivity.start(context, bundle);
            }
        });
        holder.progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only the rule id travels to the progress screen, under the key ruleId.
                bundle.putLong("ruleId", item.id);
                BargainRecordProgressActivity.start(context, bundle);
            }
        });
        // Deleting needs confirmation first: the listener shows a dialog, and only its confirm
        // action calls deleteRule with this item's id.
        holder.deleteView.setOnClickListener(new DeleteClickListener(this,item));
        return convertView;
    }

    /**
     * Sends a GET to the delete endpoint with the rule id in the query string. On failure the
     * server message is shown as a toast. On success the fragment reloads so the list is fetched
     * again. onNetResult does nothing.
     */
    public void deleteRule(long ruleId){
        HttpUtils.doGet("/lesson/bargain/delete?ruleId=" + ruleId,
                null,
                new IHttpCallback<ResponseString>() {
                    @Override
                    public void onNetResult() {

                    }

                    @Override
                    public void onNetFail(int responseCode, String message) {
                        ToastUtils.show(context, message);
                    }

                    @Override
                    public void onNetSuccess(ResponseString entity) {
                        fragment.reload();
                    }
                });
    }

    /**
     * Caches the row's child views so each bind only sets values instead of searching the layout
     * again.
     */
    class BargainRecordViewHolder {
        public TextView statusView; //状态
        public TextView deleteView; //删除
        public TextView titleView; //标题
        public TextView startTimeView; //开始时间
        public TextView partakeCountView; //参与次数
        public TextView endTimeView; //结束时间
        public TextView joinView; //参与：
        public TextView successLabel;//成功：
        public TextView successCountView;//成功单数
        public ImageView levelView; //难度
        public TextView modifyView; //修改
        public TextView progressView; //查看进度
    }
}
