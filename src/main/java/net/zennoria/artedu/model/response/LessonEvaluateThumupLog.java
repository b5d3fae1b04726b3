package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

/**课程评论点赞
 *
 */
public class LessonEvaluateThumupLog implements BaseData{

    /*** Id*/
    public Long id;
    /*** 评论id*/
    public Long evaluateId;
    /*** 状态  0-点赞 1-取消 */
    public int status;
}
