/*
 * Binds one private small-class lesson order to each list row. The hosting fragment's status field
 * switches the row between an upcoming-order layout and a past-order layout. An upcoming order
 * shows one of two things: a countdown to the lesson start, or, within 15 minutes of the start,
 * the in-room entry. It also offers a refund action that calls the cancel endpoint and then
 * reloads the fragment. A past order shows payment, settlement or refund details and the lesson
 * outcome. setFragment must be called before any row is bound, because bindView and the countdown
 * and network callbacks all read or reload that fragment.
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
import net.zennoria.artedu.fragment.LessonSmallStudentOrderFragment;
import net.zennoria.artedu.model.response.PrivateLessonOrder;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallRoomActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.CountDownView;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class LessonSmallOrderAdapter2 extends BaseListAdapter<PrivateLessonOrder> {
    /**
     * Host fragment. Its status picks the row layout, and its reload runs from the countdown and
     * from a successful cancel. It stays null until setFragment is called.
     */
    private LessonSmallStudentOrderFragment fragment;

    public LessonSmallOrderAdapter2(Context context) {
        super(context);
    }

    /**
     * A recycled view reuses the holder stored in its tag; otherwise the row is inflated and its
     * child views are cached. The countdown's colour and day setting are applied only at
     * inflation, and everything else on every bind.
     */
    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        final PrivateLessonOrder order;
        LessonSmallOrderViewHolder holder;
        if (view == null) {
            holder = new LessonSmallOrderViewHolder();
            view = View.inflate(context, R.layout.item_lesson_small_order, null);
            holder.header = (SimpleDraweeView) view.findViewById(R.id.iv_header);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.startTime = (TextView) view.findViewById(R.id.tv_start_time);
            holder.endTime = (TextView) view.findViewById(R.id.tv_end_time);
            holder.splitScore = (TextView) view.findViewById(R.id.tv_zhongfen);
            holder.countDownContainer = (LinearLayout) view.findViewById(R.id.ly_count_down_view);
            holder.countDown = (CountDownView) view.findViewById(R.id.count_down);
            holder.inRoomLayout = (LinearLayout) view.findViewById(R.id.ly_in_room);
            holder.lessonTimeTypeLayout = (LinearLayout) view.findViewById(R.id.ly_lesson_time_type);
            holder.actualTime = (TextView) view.findViewById(R.id.tv_shiji);
            holder.typeInfo = (TextView) view.findViewById(R.id.tv_type_info);
            holder.payType = (TextView) view.findViewById(R.id.tv_pay_type);
            holder.payTime = (TextView) view.findViewById(R.id.tv_pay_time);
            holder.payMoney = (TextView) view.findViewById(R.id.tv_pay_money);
            holder.orderNum = (TextView) view.findViewById(R.id.tv_pay_order_num);
            holder.expectedSettleTime = (TextView) view.findViewById(R.id.tv_yuji_time);
            holder.refundButton = (TextView) view.findViewById(R.id.tv_tuike);
            holder.orderType = (TextView) view.findViewById(R.id.tv_order_type);

            holder.countDown.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.countDown.setShowtimeDay(0);
            view.setTag(holder);
        } else {
            holder = (LessonSmallOrderViewHolder) view.getTag();
        }
        // A recycled row keeps the visibility it had for the previous order. So every optional
        // part is hidden first, and only the branch that needs it shows it again.
        holder.countDownContainer.setVisibility(View.GONE);
        holder.inRoomLayout.setVisibility(View.GONE);
        holder.lessonTimeTypeLayout.setVisibility(View.GONE);
        holder.actualTime.setVisibility(View.GONE);
        holder.expectedSettleTime.setVisibility(View.GONE);
        holder.refundButton.setVisibility(View.GONE);
        holder.orderType.setVisibility(View.INVISIBLE);
        order = getItem(i);

        UserAccount userAccount = order.userAccount;
        // An order without an account clears the avatar and name, so a recycled row does not keep
        // the previous student.
        if (userAccount != null) {
            holder.header.setImageURI(userAccount.headerPhoto);
            holder.name.setText(order.userAccount.name);
        } else {
            holder.header.setImageURI((Uri) null);
            holder.name.setText("");
        }
        holder.startTime.setText(DateUtils.formatMonthDayTime(order.bookStartTime));
        holder.endTime.setText(DateUtils.formatTime(order.bookEndTime));
        // isPayCoin 0 shows the price in 元; any other value shows it in 艺贝.
        if (order.isPayCoin == 0) {
            holder.payMoney.setText(order.payPrice + "元");
        } else {
            holder.payMoney.setText(order.payPrice + "艺贝");
        }
        holder.orderNum.setText("订单号： " + order.orderNum);

        // Fragment status 0 selects the upcoming-order layout, with active text colours and the
        // refund button. Any other status falls to the history layout below.
        if (fragment.status == 0) {
            holder.refundButton.setVisibility(View.VISIBLE);
            holder.payType.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.startTime.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.endTime.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.splitScore.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.payTime.setText("支付时间： " + DateUtils.formatMonthDayTime(order.payTime));
            holder.payMoney.setTextColor(context.getResources().getColor(R.color.main_color));
            // 15 minutes is 900,000 ms. If the lesson starts at 10:20 and it is 10:10, the gap is
            // 600,000 ms: the refund button is hidden and the in-room entry is shown. A lesson
            // that has already started gives a negative gap and takes the same path. At 10:00 the
            // gap is 1,200,000 ms, so the countdown is shown instead.
            long currentTime = new Date().getTime();
            long lessonStartTime = order.bookStartTime;
            if (lessonStartTime - currentTime <= 1000 * 60 * 15) {//距离上课时间15分钟，不能退款，显示我已在教室
                holder.inRoomLayout.setVisibility(View.VISIBLE);
                holder.refundButton.setVisibility(View.GONE);
                // Detaches any listener a recycled row's countdown may still carry, so this row
                // does not trigger reloads.
                holder.countDown.setCoundDownListener(null);
            } else {
                // The countdown targets the lesson start in epoch milliseconds, the same value as
                // in the comparison above.
                holder.countDown.setData(lessonStartTime);
                holder.countDown.setShowtimeDay(0);
                holder.countDown.setCoundDownListener(new CountDownView.CountDownListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Once a tick reports 15 minutes or less remaining, the fragment reloads.
                        // This row is then rebound and takes the in-room branch above.
                        if (millisUntilFinished <= 1000 * 60 * 15) {
                            fragment.reload();
                        }
                    }
                });
                holder.countDownContainer.setVisibility(View.VISIBLE);
            }
            // payStatus 2 is labelled as paid. payStatus 3 is labelled as refunded, and it also
            // hides the in-room entry, even inside the 15-minute window.
            if (order.payStatus == 2L) {
                holder.payType.setText("已支付： ");
            } else if (order.payStatus == 3L) {
                //已退款，不显示我已在教室
                holder.inRoomLayout.setVisibility(View.GONE);
                holder.payType.setText("已退款：");
            }
            //退课按钮
            holder.refundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm button cancels this order. The second button is passed no
                    // listener.
                    DialogHelper.showCustomButtonsDialog(context,
                            "是否要退课退款？",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    cancelOrder(order.orderNum);
                                }
                            }, null, "确定 ", "再等等");

                }
            });
        } else {
            // History layout. payStatus 2 shows the paid details. Within it, isFinishBill 0 means
            // settlement is still pending; any other value greys the amount and shows the settled
            // time.
            if (order.payStatus == 2) {
                if (order.isFinishBill == 0) {
                    holder.payType.setText("已支付： ");
                    holder.payType.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                    holder.payMoney.setTextColor(context.getResources().getColor(R.color.main_color));
                    holder.expectedSettleTime.setText("预计结算时间： " + DateUtils.formatMonthDayTime(order.billExpireTime));
                } else {
                    holder.payType.setText("已支付: ");
                    holder.payType.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.payMoney.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.expectedSettleTime.setText("结算时间： " + DateUtils.formatMonthDayTime(order.billTime) + " 请到您的钱包中核对到账金额");
                }
                holder.payTime.setText("支付时间： " + DateUtils.formatMonthDayTime(order.payTime));
                holder.actualTime.setVisibility(View.VISIBLE);
                // The actual lesson length is the real end minus the real start in milliseconds.
                // For example, 14:00 to 14:45 gives 2,700,000 before formatting.
                holder.typeInfo.setText(DateUtils.formatDuration(order.realEndTime - order.realStartTime));
                holder.typeInfo.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.expectedSettleTime.setVisibility(View.GONE);
                // Order status 3 replaces the duration with the dropped-lesson label. Status 4 or
                // 5 replaces it with the red teacher-exception label. Both cases hide the
                // actual-time row.
                if (order.status == 3L) {
                    holder.actualTime.setVisibility(View.GONE);
                    holder.typeInfo.setText("退课");
                    holder.typeInfo.setTextColor(context.getResources().getColor(R.color.color_search_text));
                } else if (order.status == 4L || order.status == 5L) {
                    holder.actualTime.setVisibility(View.GONE);
                    holder.typeInfo.setText("老师授课异常");
                    holder.typeInfo.setTextColor(context.getResources().getColor(R.color.red2));
                }
            } else if (order.payStatus == 3L) {
                // A refunded order shows the refund time in place of the pay time, and its
                // actual-time row stays hidden.
                holder.payType.setText("已退款：");
                holder.payType.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                holder.payTime.setText("退款时间： " + DateUtils.formatMonthDayTime(order.refundTime));
                holder.payMoney.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                holder.actualTime.setVisibility(View.GONE);
                if (order.status == 3L) {
                    holder.typeInfo.setText("退课");
                    holder.typeInfo.setTextColor(context.getResources().getColor(R.color.color_search_text));
                } else if (order.status == 4L || order.status == 5L) {
                    holder.typeInfo.setText("老师授课异常");
                    holder.typeInfo.setTextColor(context.getResources().getColor(R.color.red2));
                }
            }
            // These grey colours apply to every past order whatever its pay status, and the lesson
            // time and type block is shown for all of them.
            holder.startTime.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.endTime.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.splitScore.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.lessonTimeTypeLayout.setVisibility(View.VISIBLE);
        }
        // The in-room listener is attached on every bind, even while the layout is hidden. Its
        // dialog offers two choices: the QR-code screen for this order, or entry to the lesson
        // room.
        holder.inRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showLeftRightDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, QRcodeActivity.class);
                        intent.putExtra("mType", 4);
                        intent.putExtra("plessonOrderNum", order.orderNum);
                        context.startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The room screen receives four things: the order number, the booking
                        // user's id, the account, and the whole order. The last two go in as
                        // Serializable extras.
                        Bundle args = new Bundle();
                        args.putString("orderNum", order.orderNum);
                        args.putLong("userId", order.bookFromUserId);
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
     * Sends the cancel request with the order number appended to the query string. On failure, a
     * toast shows the server's error message. On success, a toast confirms the cancel and the
     * fragment reloads.
     */
    private void cancelOrder(String orderNum) {
        HttpUtils.doGet("/private/lesson/student/order/cancel?orderNum=" + orderNum, null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int errno, String errmsg) {
                ToastUtils.show(context, errmsg);
            }

            @Override
            public void onNetSuccess(ResponseString data) {
                ToastUtils.show(context, "退课成功");
                fragment.reload();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    public void setFragment(LessonSmallStudentOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Caches the child views of one row, so a recycled row skips findViewById.
     */
    class LessonSmallOrderViewHolder {
        public SimpleDraweeView header;
        public TextView name;
        public TextView startTime;
        public TextView endTime;
        public TextView splitScore;
        public LinearLayout countDownContainer;
        public CountDownView countDown;
        public LinearLayout lessonTimeTypeLayout;
        public TextView actualTime;
        public TextView typeInfo;
        public LinearLayout inRoomLayout;
        public TextView payType;
        public TextView payTime;
        public TextView payMoney;
        public TextView orderNum;
        public TextView expectedSettleTime;
        public TextView refundButton;
        public TextView orderType;

    }
}
