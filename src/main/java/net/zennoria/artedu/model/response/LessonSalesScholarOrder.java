/*
 * A per-order share record linking a buyer's lesson order to the scholar who earns from it and the
 * lower-level scholar it came from, with status, billing times and amount.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonSalesScholarOrder implements BaseData {

    public long id; //主键 用作对应课程id
    public long lessonId; //微课ID
    public long classId; //课程ID

    public int status;               //状态：0：待结算，1：已结算，2：订单失效，3，失效结算完成

    public long createTime; //创建时间
    public long billTime;   //结算时间
    public long billExpireTime; //结算过期时间

    /**
     * Each side, to and from, is given as both a scholar id and a user id; keep each pair
     * consistent.
     */
    public long toAuthorUserId; //对应学者用户ID
    public long toAuthorId;     //对应学者ID
    public long fromAuthorId;   //下级学者用户id
    public long fromAuthorUserId;   //下级学者用户ID
    public long payedUserId;      //买家用户ID

    public float money;     //订单金额

    public int isCoin;

    public String clsOrderNum;

    public String pckOrderNum;

    public LessonLiveOrder lessonLiveOrder;
}
