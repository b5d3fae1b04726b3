/*
 * One entry in a vote activity, linked to it by activityId and to a partner lesson or column by
 * activityRelId. It carries display data (name, images, avatar, order number) and running vote and
 * popularity counts. It also holds the window in which votes count and the number of votes the
 * user has left.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

// 投票活动项
public class ActivityVoteItemEntity implements BaseData {

    /**
     * Every numeric field here is primitive, so an unassigned value reads as 0 and cannot be told
     * apart from a real 0.
     */
    public long id;

    /**
     * 创建活动的用户id
     */
    public long userId;

    /**
     * 投票活动id
     */
    public long activityId;

    /**
     * 合作栏目课程或栏目id
     */
    public long activityRelId;

    /**
     * 投票活动项名称
     */
    public String name;

    /**
     * 投票活动项描述
     */
    public String description;

    /**
     * 图片列表
     */
    public String posterList;

    /**
     * 投票活动项分享图
     */
    public String shareImageUrl;

    /**
     * 投票活动项头像
     */
    public String headerUrl;

    /**
     * 排列序号
     */
    public int number;

    /**
     * 活动项状态 1-正常 0-锁定
     */
    public int status;

    /**
     * 投票活动项票数
     */
    public int  voteCount;

    /**
     * 投票活动人气值
     */
    public int popularityCount;

    /**
     * 创建时间
     */
    public long  createTime;

    /**
     * 生效投票结束时间
     */
    public long  endVoteTime;

    /**
     * 生效投票开始时间
     */
    public long startVoteTime;

    /**
     * 上次停止投票时间
     */
    public long lastVoteTime;

    /**
     * 投票状态  1-可投票 2-投票结束
     */
    public int voteStatus;

    /**
     * 用户可投票数量
     */
    public int  _userVoteCount_;

}
