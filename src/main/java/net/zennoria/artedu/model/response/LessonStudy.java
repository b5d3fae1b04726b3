/*
 * Records one student's enrollment in a lesson, with the lesson nested in lessonEntity; flags such
 * as isPay are ints.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonStudy implements BaseData {
    public LessonLiveEntity lessonEntity;
    public long id;
    public long lessonId;
    public long studentUserId;
    public long applyTime;
    public int isPay;
    public long payTime;
    public int status;
    public int isValid;
    public long validStartTime;
    public long validEndTime;
}
