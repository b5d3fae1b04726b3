/*
 * Records one user's favorite state for a lesson: the user, the lesson, the time it was set and
 * the isFavorite flag.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonLiveUserFavorite implements BaseData {

    public long id;
    public long userId;
    public long lessonId;
    public long optTime;
    public int isFavorite;
}
