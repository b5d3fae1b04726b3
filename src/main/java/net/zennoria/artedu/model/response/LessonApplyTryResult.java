package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseResult;

/**
 * data is a boxed Boolean, so it may be null as well as true or false.
 */
public class LessonApplyTryResult extends BaseResult {

    public Boolean data;
}
