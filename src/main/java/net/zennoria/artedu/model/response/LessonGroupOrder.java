package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * One member's order inside a group-buy round, tied to the round by gLogId.
 */
public class LessonGroupOrder implements BaseData{

    public long id;             //主键

    public long gLogId;         //接龙记录客户端ID
    public long gId;            //接龙信息ID
    public long lessonId;       //课程ID

    /**
     * Only status 1 counts as paid; 0 and 2 must not be treated as joined.
     */
    public int status;       //状态0待支付，1已支付，2无效
    public long createTime;     //创建时间

    public String orderNum;		//用户订单ID
    public long payTime; 		//支付时间
    public long payUserId; 		//支付用户ID

    public float price; 		//单价
    public int isCoin; 		    //1学币数额
    public int dayCount; 		    //周期

    public UserAccount userAccount;
}
