/*
 * Per-class sales summary for a teacher: sell, refund and agent counts, plus cash and coin amounts
 * held as floats.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class OrderOfTeacherDankeDetail implements BaseData {
    //今日成交
    public int classSellCount;
    public float classCashSumIncome;
    public float classCashSumBei;
    public long classId;

    public String classTitle;
    //等待结算
    public float waitBillCoinIncome;
    public float waitBillCashIncome;
    //退款
    public int classQuitCount;

    //代理
    public int classAgentCount;


}
