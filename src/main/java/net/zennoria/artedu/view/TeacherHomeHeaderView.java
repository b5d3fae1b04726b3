/*
 * Inflates the header layout into itself, then xUtils injects the annotated views and the follow
 * click handler. bindData must run before a follow tap does anything, because it stores the
 * WsUserHome that the click reads and edits. A tap sends the opposite of the current followed
 * state to the interest endpoint. Only on success does it flip the button, adjust the stored fans
 * count and notify the listener.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Teacher home header: poster, avatar, name, introduction, fans and follow counts, and a follow
 * button that follows the teacher, keeps the fans count in step and reports the new state (1 followed)
 * to the listener.
 */
public class TeacherHomeHeaderView extends LinearLayout {
    @ViewInject(R.id.iv_poster)
    ImageView posterImage;
    @ViewInject(R.id.iv_header)
    ImageView headerImage;
    @ViewInject(R.id.tv_name)
    TextView nameText;
    @ViewInject(R.id.tv_content)
    TextView introText;
    @ViewInject(R.id.tv_fans_num)
    TextView fansText;
    @ViewInject(R.id.tv_interest)
    TextView interestText;
    @ViewInject(R.id.cb_guanzhu)
    TextView followText;

    private WsUserHome userHome;
    private HeaderClickListener listener;

    public interface HeaderClickListener {
        void onHeaderClick(int followStatus);
    }

    public TeacherHomeHeaderView(Context context) {
        this(context, null);
    }

    public TeacherHomeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_teacher_home_header, this);
        // Injection must come after inflation because the annotated ids live in the inflated
        // layout; it also registers onFollowClick.
        x.view().inject(this);
    }

    public void bindData(WsUserHome userHome, int type) {
        this.userHome = userHome;
        // Poster and introduction are set only when homeInfor is present; otherwise those views
        // keep their previous content.
        if (userHome.homeInfor != null) {
            ImageFetcher.getInstance().setImageFromUrl(posterImage, userHome.homeInfor.posterUrl, R.drawable.icon_default);
            introText.setText(userHome.homeInfor.introduction);
        }
        ImageFetcher.getInstance().setCircleImageFromUrl(headerImage, userHome.headerPhoto);
        nameText.setText(userHome.name);
        fansText.setText(String.valueOf(userHome.fansCount));
        interestText.setText(String.valueOf(userHome.interestCount));
        // Only isInterest equal to 1 counts as followed; a null userInterest or any other value
        // shows the follow button.
        setFollowStatus(userHome.userInterest == null || userHome.userInterest.isInterest != 1);
        // Hides the button when the logged-in user's id equals the bound id; bindData never makes
        // it visible again.
        if (UserSession.isLoggedIn() && UserSession.getUser().id == userHome.id) {
            followText.setVisibility(GONE);
        }
    }

    /**
     * true shows the follow button (not followed yet), false shows the followed state.
     */
    public void setFollowStatus(boolean canFollow) {
        // Selected means followed, and onFollowClick reads this state back to choose the request.
        followText.setSelected(!canFollow);
        followText.setText(canFollow ? "+关注" : "已关注");
    }

    public void setOnClickLinster(HeaderClickListener listener) {
        this.listener = listener;
    }

    @Event(R.id.cb_guanzhu)
    private void onFollowClick(View v) {
        // An unbound header, or a false result from checkLogin, drops the tap.
        if (userHome == null || !UserSession.checkLogin(getContext())) {
            return;
        }
        // Currently followed sends 0 (unfollow), and otherwise 1 (follow).
        final int newStatus = followText.isSelected() ? 0 : 1;
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        params.put("toUserId", userHome.id);
        params.put("isInterest", newStatus);
        HttpUtils.doGet("/interest/user", params, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetSuccess(BaseResult result) {
                // After a follow succeeds, status 1 shows the followed state and the count rises
                // by one, e.g. from 120 to 121. An unfollow does the reverse.
                setFollowStatus(newStatus == 0);
                userHome.fansCount += newStatus == 1 ? 1 : -1;
                fansText.setText(String.valueOf(userHome.fansCount));
                if (listener != null) {
                    listener.onHeaderClick(newStatus);
                }
            }

            @Override
            public void onNetFail(int errno, String error) {
                // A failure changes nothing but shows a toast with the server's message.
                ToastUtils.show(getContext(), error);
            }
        });
    }
}
