/*
 * Holds a teacher's sales totals with the same layout as the Danke reply: today's deals, settled
 * coin and cash income, refund and agent counts, and amounts waiting for settlement.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class OrderOfTeacherTaokeResponse extends BaseResult  {

    public OrderOfTeacherTaokeResponse1  data;
    public class OrderOfTeacherTaokeResponse1 {

        /*今日成交 */
        public int lessonSellCount;
        public float sumIncome;
        /*结算 */
        public float sumBei;
        /**
         * Settled income is split into coin and cash, and waiting amounts are split the same way.
         */
        public float billedCoinIncome;
        public float billedCashIncome;
        /*代理 */
        public int lessonBackCount;//退款
        public int lessonAgentCount;//代理
        /*等待结算 */
        public float billIncome;
        public float waitBillCoinIncome;//等待结算得Coin
        public float waitBillCashIncome;
        public float billBei;
    }
}
