/*
 * Records a booked lesson order in full: planned and real start and end times, payment and refund
 * details, and billing amounts for the receiving user. bookFromUserId and bookToUserId identify
 * the two sides of the booking.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class PrivateLessonOrder implements BaseData {
    public long realEndTime;
    public float payPrice;
    public float refundPrice;
    public long payTime;
    public int payStatus;
    public String orderNum;
    public long bookEndTime;
    public long bookFromUserId;
    public long bookStartTime;
    public long bookToUserId;
    public long createTime;
    public long realStartTime;
    public int status;


    /**
     * isPayCoin is an int flag.
     */
    public int isPayCoin;
    public UserAccount userAccount;
    public long billTime;

    public String refundMark;
    public int refundStatus;
    public long refundTime;
    public int isFinishBill;
    public float toUserBill;
    public float toUserRealBill;
    public long billExpireTime;
}
