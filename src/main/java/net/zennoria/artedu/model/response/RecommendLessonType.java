/*
 * Describes one recommended lesson category with its icon, name and status, and carries its own
 * lessons in lessonList.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

public class RecommendLessonType implements BaseData {
    private static final long serialVersionUID = -9106626514714863852L;

    public long id;
    public long parentId;
    public int priority;
    public String iconUrl;
    public String name;
    public String comment;
    public int status;
    public List<LessonLiveEntity> lessonList;
}
