/*
 * Lists LessonSellChannelLog records, one row per record. Each row shows the record's lesson
 * (poster, title, class counts, rate and hot count), its commission rule, promotion rate, paid
 * order count, expiry date and bill totals. Rates are multiplied by 100 and shown as whole
 * percents through scaleToPercent, and amounts pass through nullToZero so a missing value prints
 * as zero. Records with status 0 or 2 are greyed out and lose their share button. A poster tap
 * goes to the caller's OnItemClickListener. The share button runs shareLesson, which fetches share
 * data from the server and opens ShareMoreActivity. A tap on the rest of the row opens
 * MyAgentLessonListSecondActivity.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonSellChannelLog;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.order.MyAgentLessonListSecondActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class AgentLessonAdapter extends BaseListAdapter<LessonSellChannelLog> {

    /**
     * Receives poster taps. It stays null until setOnItemClickListener is called, and while it is
     * null a poster tap does nothing.
     */
    private OnItemClickListener listener;

    public AgentLessonAdapter(Context context) {
        super(context);
    }
    /**
     * Turns a fraction into a whole percent by multiplying by 100 and then truncating toward zero
     * with intValue. So 0.125 becomes 12.5 and then 12, and -0.057 becomes -5.7 and then -5, while
     * null gives 0. The result has scale 0, so it prints without decimals when joined with "%".
     */
    public BigDecimal scaleToPercent(BigDecimal decimal){
        if(decimal == null) {
            return new BigDecimal(0);
        }

        BigDecimal bigDecimal0 = decimal.multiply(new BigDecimal(100));
        int val = bigDecimal0.intValue();
        return new BigDecimal(val);
    }

    /**
     * Returns the amount unchanged, or a new zero when it is null, so string concatenation prints
     * "0" rather than "null".
     */
    public BigDecimal nullToZero(BigDecimal decimal){
        if(decimal == null)
            return new BigDecimal(0);
        else
            return decimal;
    }

    /**
     * Called with the row's lesson when that row's poster is tapped.
     */
    public interface OnItemClickListener {
        void onLessonClick(LessonLiveEntity lesson);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Views are inflated and looked up only when convertView is null. After that, every bind
     * resets each text, colour, visibility and listener that varies by row, because a recycled
     * view still carries the previous row's state.
     */
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        AgentLessonViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new AgentLessonViewHolder();
            convertView = View.inflate(context, R.layout.item_my_agent_lesson, null);
            viewHolder.posterImage = (SimpleDraweeView) convertView.findViewById(R.id.item_my_lesson_img);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_my_lesson_title);
            viewHolder.advanceCountText = (TextView) convertView.findViewById(R.id.item_my_lesson_advance_count);
            viewHolder.finishCountText = (TextView) convertView.findViewById(R.id.item_my_lesson_finish_count);
            viewHolder.userCountText = (TextView) convertView.findViewById(R.id.item_my_lesson_user_count);
            viewHolder.rateText = (TextView) convertView.findViewById(R.id.item_my_lesson_rate);

            viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);

            viewHolder.evaluateView = convertView.findViewById(R.id.item_my_lesson_evaluate);
            viewHolder.shareView  = convertView.findViewById(R.id.item_my_lesson_share);
            viewHolder.startView = (convertView.findViewById(R.id.item_my_lesson_start));

            viewHolder.pvText = (TextView)convertView.findViewById(R.id.tv_pv);
            viewHolder.orderCountText = (TextView) convertView.findViewById(R.id.tv_order_count);

            viewHolder.myOrderCountText = (TextView) convertView.findViewById(R.id.tv_my_order_count);
            viewHolder.commissionTypeText = (TextView) convertView.findViewById(R.id.tv_ticheng_type);
            viewHolder.commissionMoneyText = (TextView) convertView.findViewById(R.id.tv_ticheng_money);
            viewHolder.dividerText = (TextView) convertView.findViewById(R.id.tv_fengexian);
            viewHolder.commissionType2Text = (TextView) convertView.findViewById(R.id.tv_ticheng_type2);
            viewHolder.commissionMoney2Text = (TextView) convertView.findViewById(R.id.tv_ticheng_money2);

            viewHolder.rewardMoneyText = (TextView) convertView.findViewById(R.id.tv_rangli_money);
            viewHolder.payCountText = (TextView) convertView.findViewById(R.id.tv_is_pay_num);
            viewHolder.expiryTimeText= (TextView) convertView.findViewById(R.id.tv_end_time);
            viewHolder.endMoneyText = (TextView) convertView.findViewById(R.id.tv_end_money);
            viewHolder.rewardTitleText = (TextView) convertView.findViewById(R.id.tv_rangli_title);
            viewHolder.sellText = (TextView)convertView.findViewById(R.id.tv_shoumai);
            viewHolder.taskLayout = (LinearLayout) convertView.findViewById(R.id.ly_renwu_all_view);

            // The holder is stored as the view's tag, so the else branch can take it back from a
            // recycled view without repeating the findViewById calls.
            convertView.setTag(viewHolder);

            // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is
            // first given a 10dp square. This runs once per inflated view, since the icons are the
            // same on every row.
            int iconSize = DensityUtils.dpToPx(context, 10.0F);
            Drawable drawable = context.getResources().getDrawable(R.drawable.ind_advant_count);
            drawable.setBounds(0, 0, iconSize, iconSize);
            viewHolder.advanceCountText.setCompoundDrawables(drawable, null, null, null);

            Drawable drawable2 = context.getResources().getDrawable(R.drawable.ind_class_end_count);
            drawable2.setBounds(0, 0, iconSize, iconSize);
            viewHolder.finishCountText.setCompoundDrawables(drawable2, null, null, null);

            Drawable drawable3 = context.getResources().getDrawable(R.drawable.ind_apply_count);
            drawable3.setBounds(0, 0, iconSize, iconSize);
            viewHolder.userCountText.setCompoundDrawables(drawable3, null, null, null);

            Drawable drawable4 = context.getResources().getDrawable(R.drawable.ind_lesson_rate);
            drawable4.setBounds(0, 0, iconSize, iconSize);
            viewHolder.rateText.setCompoundDrawables(drawable4, null, null, null);
        } else {
            viewHolder = (AgentLessonViewHolder) convertView.getTag();
        }
        // The second-tier block is hidden on each bind and shown again below only for tiered
        // rules, so a recycled row from a tiered record does not keep it visible.
        viewHolder.taskLayout.setVisibility(View.GONE);
        // The record and its lessonEntity are read without null checks, so each record must carry
        // a lesson. Both are final because the click listeners below capture them.
        final LessonSellChannelLog item = getItem(position);
        final LessonLiveEntity lesson = item.lessonEntity;
        String posterUrl = lesson.posterUrl;

        // Only a null URL falls back to the bundled default image; any other value goes to the
        // drawee view as is.
        if(posterUrl == null) {
            viewHolder.posterImage.setImageResource(R.drawable.default_im);
        } else {
            viewHolder.posterImage.setImageURI(posterUrl);
        }

            List<LessonLiveClassEntity> classList = lesson.classList;
            int advanceCount = classList == null ? 0 : classList.size();
        advanceCount = lesson.classCount;
        // The lesson_advance_count format string is filled with the lesson's classCount.
        String advanceCountStr = context.getResources().getString(R.string.lesson_advance_count, advanceCount);
        long userCount = lesson.applyUserCount;
        String userCountStr = com.xiao.nicevideoplayer.f_2.b(Long.valueOf(userCount), context);
        int finishCount = lesson.finishedClassCount;
        String finishCountStr = context.getResources().getString(R.string.lesson_class_end_count, finishCount);
        viewHolder.titleText.setText(lesson.title);

        viewHolder.rateText.setText( lesson.favorableRate+"%" );
        viewHolder.advanceCountText.setText(advanceCountStr);
        viewHolder.userCountText.setText("热度"+userCountStr);
        viewHolder.finishCountText.setText(finishCountStr);

        // A rule of type 1 is tiered: the first taskCount orders use pushMoneyScaleTBefore and
        // later orders use pushMoneyScaleTAfter. With taskCount 10 and rates 0.2 and 0.1, the
        // labels read 前10单每单提成： 20% and 自第11单后每单提成： 10%. Any other type shows one flat rate from
        // pushMoneyScale. In every case sellChannelRule must not be null.
        if(item.sellChannelRule.type ==1){
            viewHolder.commissionTypeText.setText("前"+item.sellChannelRule.taskCount+"单每单提成： ") ;
            viewHolder.commissionMoneyText.setText(scaleToPercent(item.sellChannelRule.pushMoneyScaleTBefore)+"%");

            viewHolder.taskLayout.setVisibility(View.VISIBLE);
            viewHolder.commissionType2Text.setText("自第"+(item.sellChannelRule.taskCount+1)+"单后每单提成： ") ;
            viewHolder.commissionMoney2Text.setText(scaleToPercent(item.sellChannelRule.pushMoneyScaleTAfter)+"%");
        }else{
            viewHolder.commissionTypeText.setText("每单提成： ") ;
            viewHolder.commissionMoneyText.setText(scaleToPercent(item.sellChannelRule.pushMoneyScale)+"%");
        }

        // The promotion rate and bill amounts go through the same helpers: a promMoneyScale of
        // 0.05 shows as 5%, and a null billCash shows as 0元.
        viewHolder.rewardMoneyText.setText(scaleToPercent(item.promMoneyScale)+"%");
        viewHolder.payCountText.setText(item.orderCounts+"单");
        // DateUtils formats expiryTime as a year-month-day date after the fixed label.
        viewHolder.expiryTimeText.setText("有效期截止： "+ DateUtils.formatYearMonthDay(item.expiryTime));

        viewHolder.pvText.setText(nullToZero(item.billAllCash)+"元");
        viewHolder.orderCountText.setText(nullToZero(item.billAllCoin)+"艺贝");

        viewHolder.endMoneyText.setText(nullToZero(item.billCash)+"元");
        viewHolder.myOrderCountText.setText(nullToZero(item.billCoin)+"艺贝");

        // Listeners are replaced on each bind so that taps on a recycled view act on the lesson
        // and record now shown, not on the ones captured at an earlier bind.
        viewHolder.posterImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onLessonClick(lesson);
                }
            }
        });

        // The share button passes the record's own id, which shareLesson sends as
        // sellChannelLogId.
        viewHolder.shareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareLesson(item.id);
            }
        });
        Date date = new Date();
        long currentTime = date.getTime();

        // Status 0 or 2 greys every commission, reward and order text with color_search_text and
        // hides the share button. Any other status restores the gold, theme and category colours
        // and shows the button. Both branches set every one of these views, since a recycled row
        // may come from either case.
        if(item.status ==2|| item.status ==0){
            viewHolder.commissionTypeText.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.commissionMoneyText.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.dividerText.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.commissionType2Text.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.commissionMoney2Text.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.rewardTitleText.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.rewardMoneyText.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.sellText.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.payCountText.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.expiryTimeText.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.shareView.setVisibility(View.GONE);
        }else{
            viewHolder.commissionTypeText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            viewHolder.commissionMoneyText.setTextColor(context.getResources().getColor(R.color.gold2));
            viewHolder.dividerText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            viewHolder.commissionType2Text.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            viewHolder.commissionMoney2Text.setTextColor(context.getResources().getColor(R.color.gold2));
            viewHolder.rewardTitleText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            viewHolder.rewardMoneyText.setTextColor(context.getResources().getColor(R.color.gold2));
            viewHolder.sellText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            viewHolder.payCountText.setTextColor(context.getResources().getColor(R.color.main_color));
            viewHolder.expiryTimeText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            viewHolder.shareView.setVisibility(View.VISIBLE);
        }
        // A tap elsewhere on the row opens the second-level list, with the record's id under
        // "lessonId" and the lesson title under "title".
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("lessonId", item.id);
                bundle.putString("title", lesson.title);
                MyAgentLessonListSecondActivity.start(context, bundle);
            }
        });
        return convertView;
    }
    /**
     * Requests share details for one record by GET, with the record id as the sellChannelLogId
     * query parameter. On failure the returned error message is shown as a toast. On success each
     * ShareData field is copied into a bundle, with key_is_copy_url and key_weibo set to false,
     * and ShareMoreActivity is started with it.
     */
    private void shareLesson(long chanId){

        String url = "/lesson/sell/channel/to/user/linkUrl?sellChannelLogId=" + chanId;

        HttpUtils.doGet(url, null, new IHttpCallback<BaseDataResult<net.zennoria.artedu.model.response.ShareData>>(){

            @Override
            public void onNetFail(int errorNo, String errorMsg) {
                ToastUtils.show(context, errorMsg);
            }

            @Override
            public void onNetSuccess(BaseDataResult dataObject) {
                // The cast expects fastjson to have left data as a JSONObject. toJavaObject then
                // maps its fields onto ShareData by name.
                JSONObject jo = (JSONObject)dataObject.data;
                net.zennoria.artedu.model.response.ShareData sd = JSON.toJavaObject(jo, net.zennoria.artedu.model.response.ShareData.class);

                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_copy_url", false);
                bundle.putBoolean("key_weibo", false);
                bundle.putString("key_share_content", sd.content);
                bundle.putString("key_share_title", sd.title);
                bundle.putString("key_share_titlefriends", sd.titlefriends);
                bundle.putString("key_share_url", sd.shareurl);
                bundle.putString("key_share_icon", sd.shareicon);
                bundle.putString("key_share_title_wb", sd.webotext);
                bundle.putString("key_is_share_image_wb", sd.weboimage);
                BaseActivity.startActivityIfNetworkAvailable(true, context, bundle,
                        ShareMoreActivity.class);
            }

            @Override
            public void onNetResult() {

            }

        });
    }


    /**
     * Holds the views found once at inflation; bindView keeps it as the row view's tag and reads
     * it back for recycled views.
     */
    class AgentLessonViewHolder {
        public SimpleDraweeView posterImage;
        public TextView titleText;
        public TextView advanceCountText;
        public TextView finishCountText;
        public TextView userCountText;
        public TextView rateText;
        public LinearLayout detailLayout;
        public View evaluateView;
        public View shareView;
        public View startView;
        public TextView pvText;
        public TextView orderCountText;

        public TextView commissionTypeText;//每单提成
        public TextView commissionMoneyText;//每单提成钱
        public TextView dividerText;//分割
        public TextView commissionType2Text;//每单提成
        public TextView commissionMoney2Text;//每单提成钱
        public TextView rewardMoneyText;
        public TextView payCountText;//已付费订单数
        public TextView expiryTimeText;//有效期
        public TextView endMoneyText;
        public TextView myOrderCountText;
        public TextView rewardTitleText;
        public TextView sellText;
        public LinearLayout taskLayout;

    }
}
