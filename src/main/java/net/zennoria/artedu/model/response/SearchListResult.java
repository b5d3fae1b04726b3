/*
 * Search reply that groups four result lists: teachers, talks, short videos and lessons.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseData;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class SearchListResult extends BaseResult {

    private static final long serialVersionUID = 3939554471891049463L;

    /**
     * A static nested class, so it can be created without an instance of SearchListResult.
     */
    public static class SearchListData  implements BaseData {
        public List<UserAccount> teacherList;
        public List<ShortVideoTalk> talkList;
        public List<ShortVideoEntity> shortVideoList;
        public List<LessonLiveEntity> lessonList;
    }
    public SearchListData data;
}
