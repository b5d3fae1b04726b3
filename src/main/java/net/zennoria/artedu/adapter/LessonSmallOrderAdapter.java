/*
 * Binds each private lesson order into a list row, with one of two layouts chosen by the attached
 * fragment's status. Status 0 shows upcoming lessons, each with either a countdown or an
 * enter-room area. Any other status shows finished or refunded orders with settlement, refund and
 * actual-duration details. Rows are recycled through a holder kept in the view tag, so bindView
 * first hides every optional section and then shows only what the current order needs. setFragment
 * must run before the first bind, because bindView reads the fragment's status and the countdown
 * calls its reload.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.LessonSmallOrderFragment;
import net.zennoria.artedu.model.response.PrivateLessonOrder;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallRoomActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.view.CountDownView;
import net.zennoria.artedu.view.DialogHelper;

public class LessonSmallOrderAdapter extends BaseListAdapter<PrivateLessonOrder> {
    /**
     * Supplies the status that picks the row layout and receives reload calls from countdowns; it
     * stays null until setFragment is called.
     */
    private LessonSmallOrderFragment fragment;

    public LessonSmallOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(final int position, View view, ViewGroup parent) {
        LessonOrderViewHolder holder;
        // Only a freshly inflated row looks up its child views; a recycled row takes the cached
        // holder from its tag instead.
        if (view == null) {
            holder = new LessonOrderViewHolder();
            view = View.inflate(context, R.layout.item_lesson_small_order, null);
            holder.headerView = (SimpleDraweeView) view.findViewById(R.id.iv_header);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
            holder.endTimeView = (TextView) view.findViewById(R.id.tv_end_time);
            holder.zhongfenView = (TextView) view.findViewById(R.id.tv_zhongfen);
            holder.countDownLayout = (LinearLayout) view.findViewById(R.id.ly_count_down_view);
            holder.countDownView = (CountDownView) view.findViewById(R.id.count_down);
            holder.inRoomLayout = (LinearLayout) view.findViewById(R.id.ly_in_room);
            holder.lessonTimeTypeLayout = (LinearLayout) view.findViewById(R.id.ly_lesson_time_type);
            holder.shijiView = (TextView) view.findViewById(R.id.tv_shiji);
            holder.typeInfoView = (TextView) view.findViewById(R.id.tv_type_info);
            holder.payTypeView = (TextView) view.findViewById(R.id.tv_pay_type);
            holder.payTimeView = (TextView) view.findViewById(R.id.tv_pay_time);
            holder.payMoneyView = (TextView) view.findViewById(R.id.tv_pay_money);
            holder.payOrderNumView = (TextView) view.findViewById(R.id.tv_pay_order_num);

            holder.yujiTimeView = (TextView) view.findViewById(R.id.tv_yuji_time);   //预计结算时间
            holder.orderTypeView = (TextView) view.findViewById(R.id.tv_order_type);

            // The countdown color does not depend on the order, so it is set once per inflated row
            // rather than on every bind.
            holder.countDownView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            view.setTag(holder);
        } else {
            holder = (LessonOrderViewHolder) view.getTag();
        }

        // These sections are hidden on every bind so a recycled row does not keep sections from
        // the order it showed before; the branches below turn back on only the ones this order
        // needs.
        holder.countDownLayout.setVisibility(View.GONE);
        holder.inRoomLayout.setVisibility(View.GONE);
        holder.lessonTimeTypeLayout.setVisibility(View.GONE);
        holder.shijiView.setVisibility(View.GONE);

        holder.yujiTimeView.setVisibility(View.GONE);

        final PrivateLessonOrder order = getItem(position);
        // When userAccount is null, the avatar and name are cleared, so a recycled row does not
        // keep the previous order's values.
        if (order.userAccount != null) {
            holder.headerView.setImageURI(order.userAccount.headerPhoto);
            holder.nameView.setText(order.userAccount.name);
        } else {
            holder.headerView.setImageURI((Uri) null);
            holder.nameView.setText("");
        }
        // The start is formatted with month, day and time, while the end shows only hour and
        // minute beside it.
        holder.startTimeView.setText(DateUtils.formatMonthDayTime(order.bookStartTime));
        holder.endTimeView.setText(DateUtils.formatHourMinute(order.bookEndTime));

        // isPayCoin 0 labels the price in 元; any other value labels it in 艺贝.
        if (order.isPayCoin == 0) {
            holder.payMoneyView.setText(order.payPrice + "元");
        } else {
            holder.payMoneyView.setText(order.payPrice + "艺贝");
        }

        holder.payOrderNumView.setText("订单号： " + order.orderNum);
        // The refund branches set this view INVISIBLE, so it is made visible again on every bind
        // before the branch for this order runs.
        holder.orderTypeView.setVisibility(View.VISIBLE);

        if (fragment.status == 0) {
            if (order.payStatus == 2) {   //已支付
                if (order.isFinishBill == 0) {  //0: false[1: true]
                    holder.payTypeView.setText("已支付:");
                    holder.orderTypeView.setText("未结算");
                } else {
                    holder.payTypeView.setText("已支付:");
                    holder.orderTypeView.setText("已结算");
                }
            } else if (order.payStatus == 3) {  //已退款
                holder.payTypeView.setText("退款：");
                holder.orderTypeView.setVisibility(View.INVISIBLE);

            }
            holder.payTypeView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.startTimeView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.endTimeView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.zhongfenView.setTextColor(context.getResources().getColor(R.color.color_cate_text));

            holder.payTimeView.setText("支付时间： " + DateUtils.formatMonthDayTime(order.payTime));
            holder.payMoneyView.setTextColor(context.getResources().getColor(R.color.main_color));



            // An order starting within 15 minutes (15 * 60 * 1000 = 900000 ms), or already past
            // its start so the difference is negative, shows the enter-room area. For example, a
            // start 10 minutes away gives 600000 <= 900000, so the room area is shown and no
            // countdown.
            long curTime = new Date().getTime();
            if (order.bookStartTime - curTime <= 15 * 60 * 1000) {
                holder.inRoomLayout.setVisibility(View.VISIBLE);
                // This clears a listener left from an earlier bind of this recycled row, so its
                // ticks stop calling reload.
                holder.countDownView.setCoundDownListener(null);
            } else {
                holder.countDownView.setData(order.bookStartTime);
                holder.countDownView.setShowtimeDay(0);
                // The listener is replaced on every bind, so only the order now shown drives
                // reload.
                holder.countDownView.setCoundDownListener(new CountDownView.CountDownListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long curTime = new Date().getTime();
                        // Once the remaining time reaches 900000 ms, reload is called on each tick
                        // until the list rebinds. When the list rebinds, this order falls into the
                        // enter-room branch above.
                        if (millisUntilFinished <= 15 * 60 * 1000) {
                            fragment.reload();
                        }
                    }
                });
                holder.countDownLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // This is the finished-orders layout. The same payStatus values pick paid or refunded,
            // but each branch also sets colors, times and the lesson outcome.
            if (order.payStatus == 2) {  //已支付
                if (order.isFinishBill == 0) {  //0: false[1: true]
                    holder.payTypeView.setText("已支付:");
                    holder.orderTypeView.setText("未结算");
                    holder.payTypeView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                    holder.payMoneyView.setTextColor(context.getResources().getColor(R.color.main_color));
                    // An unsettled order shows when settlement is expected (billExpireTime). A
                    // settled order instead shows billTime and the real settled amount.
                    holder.yujiTimeView.setText("预计结算时间： " + DateUtils.formatMonthDayTime(order.billExpireTime));
                } else {
                    holder.payTypeView.setText("已支付：");
                    if (order.isPayCoin == 0) { //人民币
                        // The settled amount uses the same unit as the payment: 元 when isPayCoin
                        // is 0, otherwise 艺贝.
                        holder.orderTypeView.setText("实际结算： " + order.toUserRealBill + "元");
                    } else {
                        holder.orderTypeView.setText("实际结算： " + order.toUserRealBill + "艺贝");
                    }
                    holder.payTypeView.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.payMoneyView.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.yujiTimeView.setText("结算时间： " + DateUtils.formatMonthDayTime(order.billTime) + " 请到您的钱包中核对到账金额");
                }
                holder.payTimeView.setText("支付时间： " + DateUtils.formatMonthDayTime(order.payTime));
                holder.shijiView.setVisibility(View.VISIBLE);
                // The actual lesson length is realEndTime minus realStartTime. For example, 10:00
                // to 10:45 passes 2700000 ms to formatDurationHm.
                holder.typeInfoView.setText(DateUtils.formatDurationHm(order.realEndTime - order.realStartTime));
                holder.typeInfoView.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.yujiTimeView.setVisibility(View.VISIBLE);
                // Statuses 3, 4 and 5 replace the duration just written with a label and hide the
                // label view that goes with the duration.
                if (order.status == 3) {  //学生退课
                    holder.shijiView.setVisibility(View.GONE);
                    holder.typeInfoView.setText("学生退课");
                    holder.typeInfoView.setTextColor(context.getResources().getColor(R.color.color_search_text));
                } else if (order.status == 4 || order.status == 5) { //授课异常
                    holder.shijiView.setVisibility(View.GONE);
                    holder.typeInfoView.setText("授课异常");
                    holder.typeInfoView.setTextColor(context.getResources().getColor(R.color.red2));
                }
            } else if (order.payStatus == 3) {  //已退款
                holder.payTypeView.setText("退款：");
                holder.orderTypeView.setVisibility(View.INVISIBLE);
                holder.payTypeView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                // Refunded rows show refundTime in place of the payment time. Status 3 is labelled
                // as a student withdrawal, and every other status gets the red 授课异常 label.
                holder.payTimeView.setText("退款时间： " + DateUtils.formatMonthDayTime(order.refundTime));
                holder.payMoneyView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                holder.shijiView.setVisibility(View.GONE);
                if (order.status == 3) {
                    holder.typeInfoView.setText("学生退课");
                    holder.typeInfoView.setTextColor(context.getResources().getColor(R.color.color_search_text));
                } else {
                    holder.typeInfoView.setText("授课异常");
                    holder.typeInfoView.setTextColor(context.getResources().getColor(R.color.red2));
                }
            }

            // Finished rows draw their times in the muted color and always show the outcome
            // section.
            holder.startTimeView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.endTimeView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.zhongfenView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.lessonTimeTypeLayout.setVisibility(View.VISIBLE);
        }


        // The listener is attached on every bind, even for rows where inRoomLayout stays hidden.
        // Each new listener captures the current order, so a recycled row acts on the order it
        // shows now.
        holder.inRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first dialog button opens the QR code screen with mType 4 and the order
                // number. The second button opens the lesson room with the order number,
                // bookToUserId as userId, the user account, and the whole order.
                DialogHelper.showLeftRightDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QRcodeActivity.class);
                        intent.putExtra("mType", 4);
                        intent.putExtra("plessonOrderNum", order.orderNum);
                        context.startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putString("orderNum", order.orderNum);
                        args.putLong("userId", order.bookToUserId);
                        args.putSerializable("userInfo", order.userAccount);
                        args.putSerializable("dataInfo", order);
                        LessonSmallRoomActivity.launch(context, args);
                    }
                });
            }
        });

        return view;
    }

    /**
     * This must be called before the adapter binds any row. Without it, bindView fails on
     * fragment.status.
     */
    public void setFragment(LessonSmallOrderFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Caches the child views found once per inflated row, so binding does not repeat findViewById
     * lookups.
     */
    class LessonOrderViewHolder {
        public SimpleDraweeView headerView;
        public TextView nameView;
        public TextView startTimeView;
        public TextView endTimeView;
        public TextView zhongfenView;

        public LinearLayout countDownLayout;
        public CountDownView countDownView;
        public LinearLayout inRoomLayout;
        public LinearLayout lessonTimeTypeLayout;
        public TextView shijiView;
        public TextView typeInfoView;

        public TextView payTypeView;
        public TextView payTimeView;
        public TextView payMoneyView;
        public TextView payOrderNumView;

        public TextView yujiTimeView;
        public TextView orderTypeView;
    }
}
