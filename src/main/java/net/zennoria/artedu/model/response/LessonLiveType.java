/*
 * A lesson category that may hold child categories in lessonLiveSubTypes and points to its parent
 * through parentId, so categories form a tree.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonLiveType implements BaseData ,Cloneable{

    private static final long serialVersionUID = -9106626514714863852L;

    public long id;
    public String name;

    public int isNoLevel;  // 微课相关的限制等级是否无分类:0:否,1:是
    public int isActivity;  // 是否是活动：0 否，1是
    public int priority; //分类优先级''

    public String comment;//评论
    public String iconUrl;  //分类图标
    public long parentId; // 父级ID
    public List<LessonLiveType> lessonLiveSubTypes;// 子类

    public int status; // 分类状态（0:未审核，1:已审核，2：拒审）
    public boolean isSelect;//是否选择

    /**
     * Builds a new instance field by field instead of calling super.clone, so the copy has no
     * children and resets isSelect, isNoLevel and isActivity to false, 0 and 0. Example: cloning a
     * selected category with three subtypes gives an unselected category whose subtype list is
     * null.
     */
    @Override
    public LessonLiveType clone() {
        LessonLiveType item = new LessonLiveType();
        item.name = this.name;
        item.id = this.id;
        item.comment = this.comment;
        item.parentId = this.parentId;
        item.iconUrl = this.iconUrl;
        item.status = this.status;
        item.priority = this.priority;
        item.lessonLiveSubTypes = null;
        return item;
    }
}
