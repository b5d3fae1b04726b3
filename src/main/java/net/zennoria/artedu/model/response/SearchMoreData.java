/*
 * Holds a type code and display name for one search entry. It shares its serialVersionUID value
 * with RecommendLessonTitle.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class SearchMoreData implements BaseData {
    private static final long serialVersionUID = 9180901266528891930L;
    public int type;
    public String name;
}
