/*
 * Per-lesson rating summary: one combined synScore plus design, teaching and video dimension
 * scores as floats, with a status and a creatTime.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonDimensionSynEvaluate implements BaseData {

    /*** 课程ID*/
    public long lessonId;
    /*** design_score + teaching_score + video_score) / 总分数  **/
    public float synScore;
    /*** 0,1,2*/
    public float designSynScore;
    /**     * 0,1,2     */
    public float teachingSynScore;
    /**     * 0,1,2     */
    public float videoSynScore;
    /**     * 状态  默认0     */
    public int status;
    /**创建时间*/
    public long creatTime;


}
