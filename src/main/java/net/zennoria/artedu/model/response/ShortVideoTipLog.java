/*
 * A tip payment: order number, pay time, video and a user account. BigDecimal keeps the tip amount
 * as an exact decimal.
 */
package net.zennoria.artedu.model.response;

import java.math.BigDecimal;

import net.zennoria.artedulib.net.model.BaseData;

public class ShortVideoTipLog implements BaseData {
    public String orderNum;
    public BigDecimal tip;
    public Long payTime;
    public ShortVideoEntity shortVideo;
    public UserAccount sveUserAccount;
}
