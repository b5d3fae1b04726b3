/*
 * One user's entry under a sales-channel promotion rule for a lesson, tracking order counts, the
 * promotion ratio, total and latest settled amounts and expiry, with rule, lesson and owner
 * attached.
 */
package net.zennoria.artedu.model.response;

import java.math.BigDecimal;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonSellChannelLog implements BaseData {

    public long id;

    public long ruleId;//规则Id

    public long ruleCreateUserId; //规则创建者的用户ID',

    public long lessonId;
    public int status;//状态，0：未结算；1：已结算；2，失效
    public long createTime; //创建时间

    public long ownedUserId;    //所属用户ID

    public int orderCount; //订单成交量

    public long orderCounts; //订单总量

    /**
     * Ratios and amounts here are BigDecimal, so compare them with compareTo rather than equals,
     * which also checks scale.
     */
    public BigDecimal promMoneyScale;//推广比例',

    public BigDecimal billAllCoin;// 结算佣金的总额度,

    public BigDecimal billAllCash;//结算集团收益总额度

    public long expiryTime;//失效时间
    public BigDecimal billCoin;//本次结算数额

    public BigDecimal billCash;//本次结算额收益

    public LessonLiveEntity lessonEntity;

    public LessonSellChannelRule sellChannelRule;

    public UserAccount ownedUserAccount;

    public long ruleLinkId; //活动关联id',
}
