/*
 * Holds the id and display name of one recommended lesson title.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class RecommendLessonTitle implements BaseData {
    private static final long serialVersionUID = 9180901266528891930L;
    public long id;
    public String name;
}
