/*
 * Edits the user's profile and home page as one form. onCreate fills the basic fields from the
 * cached account, and loadHome fills the poster, introduction and lesson types from the server.
 * Tapping the avatar, poster or lesson types opens another screen for a result, and
 * onActivityResult writes what comes back into photoUrl, posterUrl and lessonTypes. submit sends
 * those three fields with the current inputs and the stored location in a single post, then asks
 * UserInforActivity to reload the account.
 */
package net.zennoria.artedu.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.HttpPath;
import net.zennoria.artedu.model.request.WsUserBaseInfoAndHome;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.UserHomeResult;
import net.zennoria.artedu.model.response.WsMyHomeInfo;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.ui.RealNameAuthenticationActivity;
import net.zennoria.artedu.util.AppCache;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * My profile and home page: avatar, name, gender, poster, introduction, lesson types and the
 * real-name check; saved together through /account/perfect/baseandhome.
 */
@ContentView(R.layout.activity_user_home)
public class UserHomeActivity extends BaseTitleBarActivity {

    /**
     * The avatar reuses UserInforActivity.REQ_AVATAR and is checked first in onActivityResult, so
     * a code here equal to it would be handled as an avatar.
     */
    private static final int REQ_POSTER = 12;
    private static final int REQ_TYPES = 13;
    private static final int REQ_AUTH = 14;

    @ViewInject(R.id.iv_header)
    private SimpleDraweeView headerImage;
    @ViewInject(R.id.edt_name)
    private EditText nameInput;
    @ViewInject(R.id.rg_gender)
    private RadioGroup genderGroup;
    @ViewInject(R.id.iv_poster)
    private SimpleDraweeView posterImage;
    @ViewInject(R.id.edt_introduction)
    private EditText introductionInput;
    @ViewInject(R.id.tv_lesson_type)
    private TextView lessonTypeText;
    @ViewInject(R.id.tv_real_name)
    private TextView realNameText;

    /**
     * These hold the values submit sends. They change only from the cached account, the home load
     * or a returned result, never from the views.
     */
    private String photoUrl;
    private String posterUrl;
    /**
     * Parents each carrying only the sub types the user teaches. It stays null until loadHome or
     * the type screen provides a list.
     */
    private List<LessonLiveType> lessonTypes;

    public static void start(Context context, Bundle data) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, data, UserHomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("个人主页");
        // Without a stored user the basic fields stay blank and only the home load fills anything.
        UserAccount account = UserSession.getUser();
        if (account != null) {
            photoUrl = account.headerPhoto;
            headerImage.setImageURI(photoUrl);
            nameInput.setText(account.name);
            // A null gender leaves both buttons unchecked; 1 checks male and any other value
            // checks female.
            if (account.gender != null)
                genderGroup.check(account.gender == 1 ? R.id.rb_male : R.id.rb_female);
            showAuthState(account.authenticationState);
        }
        loadHome();
    }

    private void showAuthState(int state) {
        // Only state 1 counts as verified; every other value shows the prompt to verify.
        realNameText.setText(state == 1 ? "实名认证：已认证" : "实名认证：去认证");
    }

    /**
     * Also stores the list, so what is shown is what submit sends. Sub type names are joined with
     * 、: parents A with x and y, and B with z, give x、y、z. With no sub types the text shows 未设置.
     */
    private void showTypes(List<LessonLiveType> types) {
        lessonTypes = types;
        StringBuilder names = new StringBuilder();
        if (types != null)
            for (LessonLiveType parent : types)
                if (parent.lessonLiveSubTypes != null)
                    for (LessonLiveType sub : parent.lessonLiveSubTypes)
                        names.append(names.length() > 0 ? "、" : "").append(sub.name);
        lessonTypeText.setText("擅长类型：" + (names.length() > 0 ? names : "未设置"));
    }

    /**
     * Until this returns, posterUrl and lessonTypes stay null, and a submit sent in that window
     * carries them as null.
     */
    private void loadHome() {
        HttpUtils.doGet(HttpPath.HTTP_GET_USER_HOME, null, new IHttpCallback<UserHomeResult>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(UserHomeResult result) {
                WsMyHomeInfo home = result.data;
                // A missing data object leaves the poster, introduction and types as they were.
                if (home == null)
                    return;
                posterUrl = home.posterUrl;
                posterImage.setImageURI(posterUrl);
                introductionInput.setText(home.introduction);
                showTypes(home.lessonTypeList);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /** All lesson types (AppCache) as JSON, with the sub types I already teach marked. */
    private String buildTypesJson() {
        // The cached value is round-tripped through JSON into new typed objects, so setting
        // isSelect below does not touch the cached list.
        List<LessonLiveType> all = JSON.parseArray(JSON.toJSONString(AppCache.getInstance().get("KEY_LESSON_TYPES")), LessonLiveType.class);
        // A sub type is marked when any of the user's sub types has the same id, matched across
        // all parents; for example, the user's id 7 ticks id 7 in the full list. Without the cache
        // list or the user's types, nothing is marked.
        if (all != null && lessonTypes != null)
            for (LessonLiveType parent : all)
                if (parent.lessonLiveSubTypes != null)
                    for (LessonLiveType sub : parent.lessonLiveSubTypes)
                        for (LessonLiveType mine : lessonTypes)
                            if (mine.lessonLiveSubTypes != null)
                                for (LessonLiveType mySub : mine.lessonLiveSubTypes)
                                    if (mySub.id == sub.id)
                                        sub.isSelect = true;
        return JSON.toJSONString(all);
    }

    @Event({R.id.iv_header, R.id.iv_poster, R.id.tv_lesson_type, R.id.tv_real_name, R.id.btn_submit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header:
                // The avatar is cropped to 200×200, and its result is routed by
                // UserInforActivity.REQ_AVATAR.
                UploadImageActivity.start(this, 200, 200, UserInforActivity.REQ_AVATAR);
                break;
            case R.id.iv_poster:
                // The poster is cropped to a 640:360 ratio and downscaled to 640×360 when wider.
                UploadImageActivity.start(this, 640, 360, REQ_POSTER);
                break;
            case R.id.tv_lesson_type: {
                Bundle bundle = new Bundle();
                // Sent as a JSON string under typeKey, the form LessonTypeSelectActivity reads.
                bundle.putSerializable(LessonTypeSelectActivity.typeKey, buildTypesJson());
                navigateForResult(LessonTypeSelectActivity.class, bundle, REQ_TYPES);
                break;
            }
            case R.id.tv_real_name:
                // Opens verification only for a stored user who is not verified yet; for a
                // verified user the tap does nothing.
                if (UserSession.getUser() != null && UserSession.getUser().authenticationState != 1)
                    RealNameAuthenticationActivity.startForResult(this, REQ_AUTH);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Only the name is required; every other field may be sent empty or null.
        if (EditTextChecker.isEmpty(nameInput)) {
            ToastUtils.show(this, "请输入昵称");
            return;
        }
        WsUserBaseInfoAndHome param = new WsUserBaseInfoAndHome();
        param.photo = photoUrl;
        param.name = nameInput.getText().toString();
        // The checked radio button is converted to the gender value by UserInforActivity.genderOf.
        param.gender = UserInforActivity.genderOf(genderGroup);
        param.wsMyHome = new WsUserBaseInfoAndHome.WsMyHome();
        param.wsMyHome.introduction = introductionInput.getText().toString();
        param.wsMyHome.posterUrl = posterUrl;
        param.wsMyHome.lessonTypeList = lessonTypes;
        // The stored location is attached to every save.
        param.wsMyHome.wsUserLocation = UserLocalStore.getInstance().getLocation();
        HttpUtils.doPost(param, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(BaseResult result) {
                ToastUtils.show(getBaseContext(), getString(R.string.success));
                // The cached account is refreshed through UserInforActivity.reloadAccount instead
                // of being edited here, and the screen stays open.
                UserInforActivity.reloadAccount(UserHomeActivity.this);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed screen leaves every field unchanged.
        if (resultCode != RESULT_OK)
            return;
        // The url extra for the avatar and poster comes from UploadImageActivity.
        if (requestCode == UserInforActivity.REQ_AVATAR) {
            photoUrl = data.getStringExtra("url");
            headerImage.setImageURI(photoUrl);
        } else if (requestCode == REQ_POSTER) {
            posterUrl = data.getStringExtra("url");
            posterImage.setImageURI(posterUrl);
        } else if (requestCode == REQ_TYPES) {
            // Replaces lessonTypes with the selection, which holds only parents with ticked sub
            // types.
            showTypes(JSON.parseArray(data.getStringExtra(LessonTypeSelectActivity.typeKey), LessonLiveType.class));
        } else if (requestCode == REQ_AUTH) {
            // An OK result from verification is taken as verified: state 1 is stored and shown
            // locally without asking the server.
            UserAccount account = UserSession.getUser();
            account.authenticationState = 1;
            UserSession.saveAccount(account);
            showAuthState(1);
        }
    }
}
