/*
 * One withdrawal record with audit and payment status; subRecords uses this same type, so records
 * can form a tree of any depth.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

public class WithdrawDepositHistoryResponse2 implements BaseData {
    public long money;
    public Long createTime;
    public int authStatus;
    public Long auditTime;
    public int paymentStatus;
    public String paymentRemark;
    public Long realPaymentTime;
    public List<WithdrawDepositHistoryResponse2> subRecords;
}
