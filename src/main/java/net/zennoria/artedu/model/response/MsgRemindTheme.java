package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class MsgRemindTheme implements BaseData {

    /**
     * An id of 0 marks a placeholder theme with no stored data.
     */
    public Long id;// 会话ID :有数据得的Id  ，无数据的Id就  0 的
    // 用户ID
    public Long toUserId;
    /*不能区分官方爱笛客不好，两都都显示，要拼接一个 */
    //区别类型
    public int type;//:  用户标识 ：0：接收到的爱笛客    1：收到的官方关注 2：接收
    // 短视频消息 //（三种数据分1和2两种情况处理） // 短视频会话列表
    // 收到的课程推荐或点赞或晒课程
    //3：课程。

    // 官方关注 0 官方消息推荐 1 官方关注人员 2  短视频数据
    // 3短信数据（私聊）  //4 课程 // 5  更多 //6 删除一个

    //title 拼接规则1-16：他的昵称:和你讨论点课 112-32:之前的优化
    public String title;
    //图片
    public String iconUrl;
    //是否需要推到顶上，默认的均是0,有箭头得小视频得那个默认都是1
    public Integer isPush;//是否需要同时推送进入这里在插入数据的
    // 友盟提醒成功后在更新到0（不用传这个到本地）
    public Long lastMsgRemindId;//包括评论
    /**
     * Boxed, so it may be null when the server omits it.
     */
    public Integer isRead;//是否已读，
    public MsgRemindContentEntity msgRemindContentEntity;
    /**
     * Controls pinning independently of isPush.
     */
    public int isLessonExchange;//0不置顶 1 置顶：老用户用
}
