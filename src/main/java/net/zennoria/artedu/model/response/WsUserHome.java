package net.zennoria.artedu.model.response;

import java.util.List;

/**
 * Extends UserAccount with an interest flag that defaults to true, interest details, home info and
 * a lesson list.
 */
public class WsUserHome extends UserAccount {
    private static final long serialVersionUID = -4573510416316299331L;

    public boolean isInterest = true;
    public UserInterest userInterest;
    public WsMyHomeInfo homeInfor;
    public List<LessonLiveEntity> lessonList;

}
