/*
 * Wallet figures held as boxed Float fields, which default to null rather than 0, mostly in amount
 * and Coin pairs, plus a payPwd string.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class UserWallet implements BaseData {
    public Float balance;
    public Float balanceCoin;
    public Float sumIncome;
    public Float sumIncomeCoin;
    public Float lessionIncome;
    public Float lessionIncomeCoin;
    public Float askIncome;
    public Float svTipIncome;
    public Float svTipIncomeCoin;
    public Float svAnswerIncome;
    public Float svAnswerIncomeCoin;
    public Float svAskIncome;
    public Float svAskIncomeCoin;
    public String payPwd;
}
