package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/***活动投票*/
public class ActivityVoteEntity implements BaseData {

    /**
     * All fields are primitives, so an unset one reads 0. Status 0 is not among the listed 1 to 5,
     * and flags 0 and 1 cannot tell absent from "no".
     */
    public long id;
    /**
     * 用户id
     */
    public long userId;
    /**
     * 栏目课程或栏目id
     */
    public long classId;
    /**
     * 是否关联栏目课程 0-不关联 1-关联
     */
    public int isRelatedClass;
    /**
     * 投票主题
     */
    public String title;
    /**
     * 投票主题(评选赛练习生,模特集训营...)
     */
    public String titlefriends;
    /**
     * 投票描述
     */
    public String description;
    /**
     * 图片链接
     */
    public String posterUrl;
    /**
     * 投票类型 0-图片投票 1-视频投票
     */
    public int voteType;
    /**
     * 开始时间
     */
    public long startTime;

    /**
     * 预计开始时间
     */
    public long expectStartTime;
    /**
     * 结束时间
     */
    public long endTime;
    /**
     * 预计结束时间
     */
    public long expectEndTime;

    /**
     * 投票数量
     */
    public int voteCount;
    /*** 投票活动是否是直播投票活动 0-不是 1-是*/
    public int isLiveVote;
    /**
     * 现在的投票活动项
     */
    public long currentVoteItem;
    /**
     * 是否开始全站投票，0-否1-是
     */
    public int isStartAllVote;
    /**
     * 实际人气
     */
    public int popularityCount;
    /**
     * 状态 1.待开始 2.进行中 3.暂停 4.完结 5.取消
     */

    public int status;
    /***发布时间*/
    public long releaseTime;
    /***分享图片地址*/
    public String shareImageUrl;
    /***取消时间*/
    public long cancelTime;
    /***创建时间*/
    public long createTime;

    /*** 关联的UserAccount*/
    public UserAccount userAccount;

}
