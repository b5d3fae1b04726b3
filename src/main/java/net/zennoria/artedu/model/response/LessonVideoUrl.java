/*
 * Describes one video address for a class, with its format and an isLive flag. screenOrientation
 * is a primitive int, so a missing value reads as zero.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseData;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LessonVideoUrl implements BaseData {
    private static final long serialVersionUID = -4611734034853544122L;

    public Integer isLive;
    public Long classId;
    public String url;
    public String format;
    public int screenOrientation;
}
