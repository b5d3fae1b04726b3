/*
 * Response data object for a home page: a completion flag held as an int, poster URL,
 * introduction, lesson types and optTime.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

public class WsMyHomeInfo implements BaseData {
    private static final long serialVersionUID = 7736745446350663348L;

    public int isHomeComplete;
    public String posterUrl;
    public String introduction;
    public List<LessonLiveType> lessonTypeList;

    public long optTime;

}
