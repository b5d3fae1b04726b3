package net.zennoria.artedu.model.response;

import java.math.BigDecimal;
import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * Order for one class session; the money fields split between platform, channel and teacher use
 * BigDecimal for exact sums.
 */
public class LessonLiveOrder implements BaseData {

    public long id;
    public long classId;
    public long lessonId;
    public String payOrderNum;//支付订单号
    public long billTime;// 结算时间
    public long payTime;// 支付时间
    public BigDecimal scholarAuthMoney;      //学者分润. 数量
   public long sellUserId;//所属学者ID

    public LessonVideoUrl pushLiveUrl; // 直播地址

    public List<LessonVideoUrl> vodUrlList;// 录播列表

    public long createTime;

    public LessonLiveClassEntity classEntity; // 关联的课时实体

    /**
     * Only 1 and 2 are listed as platforms.
     */
    public int payPlatform;//支付平台(1支付宝 2微信)

    public String orderNum; // 订单号
    //公共字段******
    public int payOrderState;//订单状态(1未支付 2已支付 3已退款)
    /**
     * A float, so it can drift in sums; the BigDecimal fields are exact.
     */
    public float orderPrice;//订单费用
    public float refundMoney;// 退款金额
    public long payUserId;//支付用户id
    /**
     * Starts at -1, meaning not yet set, apart from 0 and 1.
     */
    public int noPayOrderState;// 未支付状态0-未过期1-已过期初始值-1，
    public long agentUserId;//代理用户id
    public int isPayCoin;//默认是否支持学币支付（0-不支持1-支持）

    public int validDayCount;//有效期'

    public int isSee;//否为试看课程（0-否1-是）
    public UserAccount agentAccount;
    public UserAccount payUserAccount;

    public long cancelTime;
    public int isMustPay; // 必须支付
    public LessonEvaluateResult.LessonEvaluateData evaluate; //课程评论数据

    public LessonPacketOrder packetOrder; //课程包订单
    public String packetOrderNum;//课程包订单ID

    public int isFinishBill;//是否结算佣金0.
    public int isCheckBill;//是否提现 0
    public long billExpireTime;//结算截至时间'

    public BigDecimal toSellChannelBillMoney;//推广渠道佣金
    public BigDecimal toZennoriaBillMoney;//平台佣金
    public BigDecimal toTheacherBillRealMoney;//教师佣金
}
