/*
 * Carries one started instance of the relay purchase gId for a lesson: its time window, success
 * time, status, the lesson entity and the list of participant orders.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonGroupLog implements BaseData{
    public long id;            //id

    public long gId;           //接龙id
    public long lessonId;      //微课id

    public long startTime;      //开始时间
    public long endTime;        //结束时间
    /**
     * If parsing leaves successTime unset, it stays 0, because a primitive long defaults to 0.
     */
    public long successTime;    //成功接龙时间

    public long userId;        //发起人id
    public int status;                          //                     状态0进行中，1完成，2过期 3失败('
    public LessonLiveEntity lessonEntity;  //课程实例
    public List<LessonGroupOrder> parterList; //参团用户列表

}
