/*
 * Binds each LessonLiveOrder into a recycled order row: title, order number and time, a status
 * icon and time line picked by the class's liveStatus, a fee line, and up to two action buttons
 * picked by isMustPay, the paid or free order state and liveStatus. Row views are looked up once
 * and cached in an OrderViewHolder kept as the row's tag. Each bind first resets text colors,
 * button visibility, styles and click handlers, then applies only the branch for the current item,
 * because a recycled row still carries the previous item's settings. Button taps reach the
 * OnOrderActionListener, which is read at tap time and skipped when null.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveOrder;
import net.zennoria.artedu.util.DateUtils;

public class LessonOrderAdapter extends BaseListAdapter<LessonLiveOrder> {

    /**
     * Receives cancel, pay and join actions from the row buttons. It can be set directly or
     * through setOnClickOrderListener, and each click handler reads its value when tapped, so a
     * listener set after rows are bound still takes effect.
     */
    public OnOrderActionListener listener;

    public LessonOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views cached; otherwise the holder comes from the tag set here earlier.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = View.inflate(context, R.layout.item_order_student_lesson, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.liveTime = (TextView) convertView.findViewById(R.id.tv_live_time);
            holder.feeStatus = (TextView) convertView.findViewById(R.id.tv_fee_status);
            holder.orderNum = (TextView) convertView.findViewById(R.id.tv_ordernum);
            holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.rightButton = (TextView) convertView.findViewById(R.id.btn_right);
            holder.leftButton = (TextView) convertView.findViewById(R.id.btn_left);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // The lines below read order.classEntity without a null check, so every item bound here
        // needs a class entity.
        LessonLiveOrder order = getItem(position);
        // The order number and creation time are placed into format strings; the time goes through
        // DateUtils.formatMonthDayTime first.
        String numInfo = context.getResources().getString(R.string.tag_format_ordernum, order.orderNum);
        String orderTimeInfo = context.getResources().getString(R.string.tag_format_ordertime,
                DateUtils.formatMonthDayTime(order.createTime));
        holder.title.setText(order.classEntity.title);
        holder.orderNum.setText(numInfo);
        holder.orderTime.setText(orderTimeInfo);
        // Default colors are set before the liveStatus branch because liveStatus 3 or 5 greys
        // these three texts; without this reset, a recycled row from an ended class would stay
        // grey when it shows a live one.
        holder.title.setTextColor(context.getResources().getColor(R.color.white));
        holder.liveTime.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        holder.feeStatus.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        // liveStatus picks the icon and time line: 1 shows advanceTime, 2 shows liveBeginTime in
        // the same advance-time format, 3 or 5 show liveEndTime and grey the texts, and 4 shows
        // liveEndTime with the VOD icon. Any other value leaves the icon and time text as they
        // were.
        if (order.classEntity.liveStatus == 1) {
            String info = context.getResources().getString(R.string.tag_format_live_advance_time,
                    DateUtils.formatMonthDayTime(order.classEntity.advanceTime));
            holder.statusIcon.setImageResource(R.drawable.ind_no_start);
            holder.liveTime.setText(info);
        } else if (order.classEntity.liveStatus == 2) {
            holder.statusIcon.setImageResource(R.drawable.ind_living);
            String info = context.getResources().getString(R.string.tag_format_live_advance_time,
                    DateUtils.formatMonthDayTime(order.classEntity.liveBeginTime));
            holder.liveTime.setText(info);
        } else if (order.classEntity.liveStatus == 3 || order.classEntity.liveStatus == 5) {
            holder.statusIcon.setImageResource(R.drawable.ind_end);
            String info = context.getResources().getString(R.string.tag_format_live_end_time,
                    DateUtils.formatMonthDayTime(order.classEntity.liveEndTime));
            holder.liveTime.setText(info);
            holder.title.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.liveTime.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.feeStatus.setTextColor(context.getResources().getColor(R.color.color_search_text));
        } else if (order.classEntity.liveStatus == 4) {
            holder.statusIcon.setImageResource(R.drawable.ind_vod);
            String info = context.getResources().getString(R.string.tag_format_live_end_time,
                    DateUtils.formatMonthDayTime(order.classEntity.liveEndTime));
            holder.liveTime.setText(info);
        }
        // Paid orders show the price with an unpaid or paid label, a cancelled one (4) with the
        // unpaid label; free orders show a free label. Any other payOrderState leaves the fee
        // text unchanged.
        if (order.isMustPay == 1) {
            if (order.payOrderState == 0 || order.payOrderState == 4) {
                String price = context.getResources().getString(R.string.tag_format_live_price_no_pay, order.orderPrice);
                holder.feeStatus.setText(price);
            } else if (order.payOrderState == 1 ||
                    order.payOrderState == 2 ||
                    order.payOrderState == 3) {
                String price = context.getResources().getString(R.string.tag_format_live_price, order.orderPrice);
                holder.feeStatus.setText(price);
            }
        } else {
            holder.feeStatus.setText(context.getString(R.string.free));
        }
        // Both buttons start hidden with the green style on every bind. A branch below shows and
        // restyles only the buttons it needs, so an order that matches no branch ends with no
        // buttons.
        holder.leftButton.setVisibility(View.INVISIBLE);
        holder.rightButton.setVisibility(View.INVISIBLE);
        holder.leftButton.setBackgroundResource(R.drawable.btn_green_bg);
        holder.rightButton.setBackgroundResource(R.drawable.btn_green_bg);
        holder.leftButton.setTextColor(context.getResources().getColor(R.color.green));
        holder.rightButton.setTextColor(context.getResources().getColor(R.color.green));
        // Listeners are cleared here and set again only in branches with an action, so a button
        // shown as a label, such as the ended or refund labels, does nothing when tapped.
        holder.leftButton.setOnClickListener(null);
        holder.rightButton.setOnClickListener(null);
        // For paid orders the buttons follow payOrderState. State 0 offers cancel and pay before
        // the class starts, or pay and join while it is live. State 1 offers cancel before the
        // start, join while live or for liveStatus 4, and the ended label for 3 or 5. States 2, 3
        // and 4 show only a label on the right button.
        if (order.isMustPay == 1) {
            if (order.payOrderState == 0) {
                // Unpaid and not started: the left button is a grey cancel button carrying
                // classId, and the right button is the pay button carrying orderNum.
                if (order.classEntity.liveStatus == 1) {
                    holder.leftButton.setBackgroundResource(R.drawable.btn_gray_bg);
                    holder.leftButton.setTextColor(context.getResources().getColor(R.color.white));
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.leftButton.setText(R.string.btn_order_cancel);
                    // The id is kept in the view tag and read back in onClick; the cast to Long
                    // there needs the tag to be a boxed long.
                    holder.leftButton.setTag(order.classId);
                    holder.leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copying the field to a local makes the null check and the call use
                            // the same reference.
                            OnOrderActionListener listenerState = listener;
                            if (listenerState != null) {
                                listenerState.onCancelOrder((Long) view.getTag());
                            }
                        }
                    });
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setTag(order.orderNum);
                    holder.rightButton.setText(R.string.btn_order_to_pay);
                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OnOrderActionListener listenerState = listener;
                            if (listenerState != null) {
                                listenerState.onPayOrder((String) view.getTag());
                            }
                        }
                    });
                } else if (order.classEntity.liveStatus == 2) {
                    // Unpaid while live: the left button becomes pay, keeping the green style set
                    // above, and the right button joins the room.
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.leftButton.setText(R.string.btn_order_to_pay);
                    holder.leftButton.setTag(order.orderNum);
                    holder.leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OnOrderActionListener listenerState = listener;
                            if (listenerState != null) {
                                listenerState.onPayOrder((String) view.getTag());
                            }
                        }
                    });
                    holder.rightButton.setVisibility(View.VISIBLE);
                    // The whole class entity is tagged so the handler can pass its lessonId and id
                    // to onJoinRoom.
                    holder.rightButton.setTag(order.classEntity);
                    holder.rightButton.setText(R.string.btn_order_join_room);
                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LessonLiveClassEntity classEntity = (LessonLiveClassEntity) view.getTag();
                            OnOrderActionListener listenerState = listener;
                            if (listenerState != null) {
                                listenerState.onJoinRoom(classEntity.lessonId, classEntity.id);
                            }
                        }
                    });
                }
            } else if (order.payOrderState == 1) {
                // Paid and not yet started: only the right button is shown, styled grey, and it
                // calls onCancelOrder with classId.
                if (order.classEntity.liveStatus == 1) {
                    holder.rightButton.setBackgroundResource(R.drawable.btn_gray_bg);
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.white));
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setText(R.string.btn_order_pay_cancel);
                    holder.rightButton.setTag(order.classId);
                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OnOrderActionListener listenerState = listener;
                            if (listenerState != null) {
                                listenerState.onCancelOrder((Long) view.getTag());
                            }
                        }
                    });
                } else if (order.classEntity.liveStatus == 2 || order.classEntity.liveStatus == 4) {
                    // Paid and live, or liveStatus 4: the right button joins using the class
                    // entity's lessonId and id.
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setTag(order.classEntity);
                    holder.rightButton.setText(R.string.btn_order_join_room);
                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LessonLiveClassEntity classEntity = (LessonLiveClassEntity) view.getTag();
                            OnOrderActionListener listenerState = listener;
                            if (listenerState != null) {
                                listenerState.onJoinRoom(classEntity.lessonId, classEntity.id);
                            }
                        }
                    });
                } else if (order.classEntity.liveStatus == 3 || order.classEntity.liveStatus == 5) {
                    // A null background makes the button a plain label; the reset above restores
                    // the green background at the next bind. No click listener is set here, so
                    // tapping does nothing.
                    holder.rightButton.setBackground(null);
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setText("已结束");
                }
            } else if (order.payOrderState == 2) {
                // payOrderState 2, 3 and 4 each show a grey text label on the right button, with
                // no background and no action.
                holder.rightButton.setBackground(null);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.rightButton.setText(R.string.btn_order_cancel_refund);
                holder.rightButton.setTextColor(context.getResources().getColor(R.color.color_search_text));
            } else if (order.payOrderState == 3) {
                holder.rightButton.setBackground(null);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.rightButton.setText(R.string.btn_order_complaints);
                holder.rightButton.setTextColor(context.getResources().getColor(R.color.color_search_text));
            } else if (order.payOrderState == 4) {
                holder.rightButton.setBackground(null);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.rightButton.setText(R.string.btn_order_canceled);
                holder.rightButton.setTextColor(context.getResources().getColor(R.color.color_search_text));
            }
        } else {
            // Free orders act only when noPayOrderState is 0; any other value leaves both buttons
            // hidden. Within it, liveStatus 1 offers cancel, 2 or 4 offer join, and 3 or 5 show
            // the ended label.
            if (order.noPayOrderState == 0) {
                if (order.classEntity.liveStatus == 1) {
                    holder.rightButton.setBackgroundResource(R.drawable.btn_gray_bg);
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.white));
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setTag(order.classId);
                    holder.rightButton.setText(R.string.btn_order_cancel);
                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OnOrderActionListener listenerState = listener;
                            if (listenerState != null) {
                                listenerState.onCancelOrder((Long) view.getTag());
                            }
                        }
                    });
                } else if (order.classEntity.liveStatus == 2 || order.classEntity.liveStatus == 4) {
                    holder.rightButton.setVisibility(View.VISIBLE);
                    // Unlike the paid join branches, this tags the order itself, so the join call
                    // uses order.lessonId and order.classId rather than the class entity's fields.
                    holder.rightButton.setTag(order);
                    holder.rightButton.setText(R.string.btn_order_join_room);
                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OnOrderActionListener listenerState = listener;
                            if (listenerState != null) {
                                LessonLiveOrder order = (LessonLiveOrder) view.getTag();
                                listenerState.onJoinRoom(order.lessonId, order.classId);
                            }
                        }
                    });
                } else if (order.classEntity.liveStatus == 3 || order.classEntity.liveStatus == 5) {
                    holder.rightButton.setBackground(null);
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setText("已结束");
                }
            }
        }
        return convertView;
    }

    public void setOnClickOrderListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches a row's child views so each bind reuses them instead of calling findViewById again.
     */
    class OrderViewHolder {
        public TextView title;
        public ImageView statusIcon;
        public TextView liveTime;
        public TextView feeStatus;
        public TextView orderNum;
        public TextView orderTime;
        public TextView leftButton;
        public TextView rightButton;
    }

    /**
     * Implemented by the host screen to handle the row buttons; its methods are called only while
     * a listener is set.
     */
    public interface OnOrderActionListener {

        void onPayOrder(String orderNum);

        /**
         * Receives the classId stored in the tag of the cancel buttons.
         */
        void onCancelOrder(long classId);

        /**
         * Paid rows pass the class entity's lessonId and id; free rows pass the order's lessonId
         * and classId.
         */
        void onJoinRoom(Long lessonId, Long classId);

    }

}
