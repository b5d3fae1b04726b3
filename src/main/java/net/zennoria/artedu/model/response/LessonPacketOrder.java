package net.zennoria.artedu.model.response;

import java.math.BigDecimal;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * Order for a whole lesson package; all money fields are BigDecimal for exact commission sums.
 */
public class LessonPacketOrder implements BaseData {

    public int id;

    public long payUserId;

    public long lessonId; //课程包ID

    public long activityScalePriceId;//活动编号

     public String orderNum;//订单号

    public String payOrderNum;//支付订单号

    public BigDecimal price; //价格

    public BigDecimal toScholarAuthMoney;//学者分润

    public BigDecimal toZennoriaBillMoney; //平台佣金

    public BigDecimal toSellChannelBillMoney; //推广渠道佣金

    public BigDecimal toAgentBill;//代理商佣金

    public BigDecimal toTheacherBillRealMoney; //教师实际账单佣金数量。

    /**
     * Only 0 and 1 are listed; 1 alone marks a paid package.
     */
    public int payStatus;//0-未支付1-已支付
    public int isFinishBill; //是否结算佣金0-否,1-是,'

    public long payTime; //支付时间
    public long realBillTime; //佣金结算时间'
    public long expireBillTime; //佣金结算截至时间

    public UserAccount payUserAccount;

    public long sellChannelLogId;//渠道推荐id
    public long scholarAuthorId;    //学者id
    public long agentLogId; //代理id
    public long groupOrderId; //接龙理ID'
    public long groupId; //接龙ID'

    public int validDayCount;
    public int isCoin; //是否支持学币
    /**
     * A float, unlike the BigDecimal commission fields, so round before comparing.
     */
    public float packetBackMoney;// 课程包未上课返现课币
    public long createTime; //创建时间
     public int fromSrc;//来源


}
