/*
 * Records one student's enrollment in one class of a lesson. Every field is a boxed type, so any
 * field missing from the JSON stays null rather than zero.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonStudyClass implements BaseData {
    public static final long serialVersionUID = 4665878810096815617L;

    public Long id;
    public Long lessonId;
    public Long classId;
    public Long studentUserId;
    public Long applyTime;
    public Long payTime;
    public Integer isFree;
    public Integer status;
    public Integer isValid;
    public Long validStartTime;
    public Long validEndTime;
    public Integer isTrySee;
    /**
     * Reuses the evaluate data type nested in LessonEvaluateResult.
     */
    public LessonEvaluateResult.LessonEvaluateData evaluate;
}
