/*
 * Home page recommendation response. data is one CateRecommendData that groups recommended and new
 * lessons, recommended teachers, adverts and second-level lesson types, so one request fills all
 * these sections.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseData;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class HomeRecommendResult extends BaseResult
{

    private static final long serialVersionUID = -3085818063999726165L;

    public CateRecommendData  data;



    /**
     * Static nested BaseData class, so it is built without an outer HomeRecommendResult instance.
     */
    public static class CateRecommendData implements BaseData
    {

        private static final long serialVersionUID = -2380730866653092153L;

        public List<LessonLiveEntity> recommendLessonList;

        public List<LessonLiveEntity> newLessonList;

        public List<WsUserHome> recommendTeacherList;

        /***广告*/
        public List<AdvertData> advertEntityList;

        /***二级分类列表*/
        public List<RecommendLessonType> lessonSubTypeList;
    }
}
