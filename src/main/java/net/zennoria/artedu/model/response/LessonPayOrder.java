package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * Payment order for a class; price is boxed and may be null.
 */
public class LessonPayOrder implements BaseData {

    public int id; //订单表ID
    public long payUserId;  //支付用户的ID
    public long classId; //课程ID
    public long lessonId; //课时ID
    /**
     * Unboxing a missing price throws NullPointerException.
     */
    public Float price; // 支付金额
    public String payBody;// 支付信息 json
    public String orderNum; // 订单号
    public int payStatus;// 支付状态 0-未支付 1-已支付
    public long payTime;// 支付时间
    public String comments;
    public int isPacket;
    public long refundCount;
   public int salesSource;//课时来源
    public int validDayCount;//有效期'
    public long sellUserId;//学者ID'
    public long createTime;
   public LessonLiveClassEntity classEntity;
    public LessonLiveEntity lessonEntity;
    public int isCoin; //是否支持学币
    public UserAccount userAccount;
    public UserAccount payUserAccount;
}
