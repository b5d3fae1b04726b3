/*
 * A plain holder, filled by field name, for one account's profile, counters, third-party
 * authorization and lessons.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

/**
 * A user's account as the backend sends it (login, register, user information, and inside lists).
 * The flags are 0 for "not yet" and 1 for "done".
 */
public class UserAccount implements BaseData {
    /**
     * A fixed serialVersionUID lets a serialized account still be read back after fields are
     * added.
     */
    private static final long serialVersionUID = 1L;
    public long id;
    public String token;
    public String name;
    public String headerPhoto;
    public String mobilePhone;
    public String city;
    /** 1 male, 0 female */
    public Integer gender;
    public String section;
    public int isRegisterComplete;
    public int isBaseComplete;
    public int isHomeComplete;
    public int isComplateLessionInfo;
    /** 0 none, 1 verified */
    public int authenticationState;
    public int interestCount;
    public int fansCount;
    public int favoriteCount;
    public int lessonCount;
    public int shortVideoCount;
    public int isNewFuns;
    public float favorableRate;
    public WxThirdpartyAuthorizeAccess wxThird;
    /**
     * May be null when the reply does not include lessons.
     */
    public List<LessonLiveEntity> userLessonList;
}
