/*
 * Plain response data object with four public integer fields for order counts and an income sum.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class WsClassOrder implements BaseData {
    private static final long serialVersionUID = -2968500789967196416L;

    public int applyCount;
    public int cancelCount;
    public int payCount;
    public int sumIncome;

}
