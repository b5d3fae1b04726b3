/*
 * Lets the user set an avatar, nickname and gender, posts them, and refreshes the stored account.
 * onCreate fills the fields from UserSession. Tapping the avatar opens UploadImageActivity, and
 * its result comes back through onActivityResult into photoUrl. Submitting checks the nickname,
 * posts a WsUpdateUserInfor and, on success, calls reloadAccount, which fetches the account again,
 * saves it into UserSession and closes the screen.
 */
package net.zennoria.artedu.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.WsUpdateUserInfor;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Completes the basic profile (avatar, nickname, gender) after login or registration.
 */
@ContentView(R.layout.activity_user_infor)
public class UserInforActivity extends BaseTitleBarActivity {

    /**
     * Request code for the avatar upload screen; onActivityResult only accepts a result that
     * carries this code.
     */
    static final int REQ_AVATAR = 11;

    @ViewInject(R.id.iv_header)
    private SimpleDraweeView headerImage;

    @ViewInject(R.id.edt_name)
    private EditText nameInput;

    @ViewInject(R.id.rg_gender)
    private RadioGroup genderGroup;

    /**
     * Avatar URL sent on submit. It starts as the session's current photo and is replaced by each
     * uploaded one, so submitting without a new avatar sends the old URL again.
     */
    private String photoUrl;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserInforActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("完善资料");
        UserAccount account = UserSession.getUser();
        // With no logged-in account the fields stay empty and photoUrl stays null.
        if (account != null) {
            photoUrl = account.headerPhoto;
            headerImage.setImageURI(photoUrl);
            nameInput.setText(account.name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled upload keeps the previous photoUrl and picture.
        if (requestCode == REQ_AVATAR && resultCode == RESULT_OK) {
            photoUrl = data.getStringExtra("url");
            headerImage.setImageURI(photoUrl);
        }
    }

    @Event({R.id.iv_header, R.id.btn_submit})
    private void onClick(View view) {
        if (view.getId() == R.id.iv_header) {
            UploadImageActivity.start(this, 200, 200, REQ_AVATAR);
            return;
        }
        // Only the nickname is required; the photo and the gender may both be null.
        if (EditTextChecker.isEmpty(nameInput)) {
            ToastUtils.show(this, "请输入昵称");
            return;
        }
        WsUpdateUserInfor param = new WsUpdateUserInfor();
        param.photo = photoUrl;
        param.name = nameInput.getText().toString();
        param.gender = genderOf(genderGroup);
        HttpUtils.doPost(param, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(BaseResult result) {
                ToastUtils.show(getBaseContext(), getString(R.string.success));
                // Closing the screen is left to reloadAccount. A failed post only shows a toast,
                // so the screen stays open for another try.
                reloadAccount(UserInforActivity.this);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /** 1 male, 0 female, null when none is checked. */
    static Integer genderOf(RadioGroup group) {
        // getCheckedRadioButtonId gives -1 when nothing is checked, which matches neither button
        // and yields null.
        int id = group.getCheckedRadioButtonId();
        // Integer.valueOf keeps every branch boxed; with bare int literals the null branch would
        // be unboxed and throw a NullPointerException.
        return id == R.id.rb_male ? Integer.valueOf(1) : id == R.id.rb_female ? Integer.valueOf(0) : null;
    }

    /** Reloads the account from the server into the session (its completion flags), then closes. */
    static void reloadAccount(final Activity activity) {
        HttpUtils.doGet("/account/get/userinformation", null, new IHttpCallback<BaseDataResult<UserAccount>>() {
            @Override
            public void onNetSuccess(BaseDataResult result) {
                // The parsed account replaces the session copy. saveAccount keeps the old token
                // when this one has none, and it also resets the request header.
                UserSession.saveAccount(JSON.toJavaObject((JSONObject) result.data, UserAccount.class));
            }

            @Override
            public void onNetFail(int errorCode, String message) {
            }

            @Override
            public void onNetResult() {
                // Closing sits in onNetResult rather than onNetSuccess, so it is not tied to the
                // reload succeeding.
                activity.finish();
            }
        });
    }
}
