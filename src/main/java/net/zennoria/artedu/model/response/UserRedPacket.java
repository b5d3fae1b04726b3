/*
 * Plain BaseData record; money is a BigDecimal, so amounts stay exact, and payTime is a boxed Long
 * that may be null.
 */
package net.zennoria.artedu.model.response;

import java.math.BigDecimal;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * One red packet the user sent: amount, message and receiver.
 */
public class UserRedPacket implements BaseData {
    public long id;
    public BigDecimal money;
    public String message;
    public String orderNum;
    public Long payTime;
    public long receiveUserId;
    public UserAccount receiveUserAccount;
}
