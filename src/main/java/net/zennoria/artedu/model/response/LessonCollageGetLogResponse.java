package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseResult;

/**发起拼团记录
 *
 */
public class LessonCollageGetLogResponse extends BaseResult{

    /**
     * A single group log, not a list.
     */
    public LessonGroupLog data;
}
