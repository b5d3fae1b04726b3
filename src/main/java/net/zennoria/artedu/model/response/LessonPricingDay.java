/*
 * Pairs an item id with its period in days and an isPacket flag.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonPricingDay implements BaseData {

    public long id; //课程包实例ID
    public long dayCount; //对应的天数，周期
    public int isPacket;

}
