/*
 * Lets a logged-in teacher fill in and submit a lesson's type, sub-type, optional level, poster,
 * title and description, either creating a new lesson or updating the one passed in under
 * KEY_LESSON_DATA. onCreate reads the extras, locks some fields when isSend is set, sizes the
 * poster view and calls fillForm to prefill from the entity, while onStart refetches the type list
 * that showTypePicker needs. The pickers and the upload result write into the id and URL fields.
 * The title-bar button runs submit, which checks those fields with validateForm, packs them with
 * buildParam and posts them. The static launch methods gate entry on the user's profile state and
 * open this screen only when every check passes.
 */
package net.zennoria.artedu.ui.lesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.AppCache;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.request.CreateLessonParam;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.UserHomeResult;
import net.zennoria.artedu.model.response.WsMyHomeInfo;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.ui.WebActivity;
import net.zennoria.artedu.ui.user.LessonTypeSelectActivity;
import net.zennoria.artedu.ui.user.UploadImageActivity;
import net.zennoria.artedu.ui.user.UserHomeActivity;
import net.zennoria.artedu.ui.user.UserRegisterActivity2;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedu.view.LessonLevelView;
import net.zennoria.artedu.view.LessonTypeItemView;
import net.zennoria.artedu.view.LessonTypeView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_create_lesson)
public class CreateLessonActivity extends BaseTitleBarActivity {
    @ViewInject(R.id.create_lesson_root_type)
    private View typeRootView;
    @ViewInject(R.id.create_lesson_txt_type)
    private TextView typeText;
    @ViewInject(R.id.create_lesson_root_level)
    private View levelRootView;
    @ViewInject(R.id.create_lesson_txt_level)
    private TextView levelText;
    @ViewInject(R.id.create_lesson_img_poster)
    private SimpleDraweeView posterImage;
    @ViewInject(R.id.create_lesson_txt_poster)
    private TextView posterText;
    @ViewInject(R.id.create_order_edit_title)
    private EditText titleEdit;
    @ViewInject(R.id.create_order_edit_desc)
    private EditText descEdit;

    /**
     * Null in create mode. In edit mode it holds the lesson being changed, and its id goes into
     * the update URL. After a successful create it is replaced by the lesson the server returns,
     * just before the detail screen opens.
     */
    private LessonLiveEntity lessonEntity;

    /**
     * Set once in onCreate from whether lessonEntity arrived. It decides whether a successful
     * submit opens the new lesson's detail before finishing.
     */
    private boolean isCreateMode;
    private LessonTypeView typeView;
    private LessonLevelView levelView;

    /**
     * Selections that validateForm checks and buildParam sends. fillForm sets them in edit mode
     * and the picker callbacks set them later; posterUrl also comes from the upload result.
     */
    private Long lessonTypeId;
    private Long lessonSubTypeId;
    private Long levelId;
    private String posterUrl;
    /**
     * Set only by a successful /account/gethome response. While it is null or empty,
     * showTypePicker shows typeDialog instead of the picker.
     */
    private List<LessonLiveType> lessonTypes;

    private CompleteInfoDialog typeDialog;
    private boolean isSend;
    /**
     * Guards against double submission. The title-bar button clears it before calling submit, and
     * submit sets it back on every path that keeps the screen open: no session, a validation
     * message, or a network failure. On success the activity finishes instead.
     */
    private boolean canSubmit=true;

    /**
     * Returns the message for the first missing field, checked in this order: type and sub-type
     * together, level only while the level row is visible, poster, description, title. A null
     * result means the form may be sent. For example, with a type chosen, the level row hidden and
     * no poster, the poster message is returned and the text fields are never checked.
     */
    private String validateForm() {
        if ((lessonTypeId != null && lessonSubTypeId != null)) {
        } else {
            return getResources().getString(R.string.please_select_lesson_type_1);
        }
        // Hiding the level row (a sub-type with isOne == 1) drops the level requirement.
        if (levelRootView.getVisibility() == View.VISIBLE) {
            if (levelId == null) {
                return getResources().getString(R.string.please_select_lesson_level);
            }
        }
        // Only null counts as a missing poster here.
        if (posterUrl == null) {
            return getResources().getString(R.string.please_select_poster);
        }
        // The test is length zero, so whitespace-only text passes. The watcher added in fillForm
        // empties a description that is only a single newline, so that case is caught here.
        if (descEdit.getText() == null || descEdit.getText().toString() == null || descEdit.getText().toString().length() == 0) {
            return getResources().getString(R.string.please_input_lesson_des);
        }
        if (titleEdit.getText() == null || titleEdit.getText().toString() == null || titleEdit.getText().toString().length() == 0) {
            return getResources().getString(R.string.please_input_lesson_title);
        }
        return null;
    }

    /**
     * Runs from the title-bar button after canSubmit was cleared, and returns silently when no
     * user is logged in. The endpoint is the create path, or the update path with lessonEntity.id
     * when editing. The result is handled in the callback.
     */
    private synchronized void submit() {
        if (!UserSession.isLoggedIn()) {
            canSubmit=true;
            return;
        }
        final String msg = validateForm();

        if (msg != null) {
            ToastUtils.show(this, msg);
            canSubmit=true;
            return;
        }


        String method = "/lesson/teacher/manager/";
        // A non-null lessonEntity means edit mode, so the lesson id goes on as a query parameter;
        // lesson 42 gives /lesson/teacher/manager/update?lessonId=42.
        if (lessonEntity != null) {
            method += ("update?lessonId=" + lessonEntity.id);
        } else {
            method += "create";
        }

        final CreateLessonParam param = buildParam();

        HttpUtils.doPostWithObject(method, param, new IHttpCallback<BaseDataResult<LessonLiveEntity>>() {
            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetFail(int error, String errorMsg) {
                // Re-enables the submit button so the user can retry after the error toast.
                canSubmit=true;
                ToastUtils.show(getBaseContext(), errorMsg);
            }

            @Override
            public void onNetSuccess(BaseDataResult result) {
                ToastUtils.show(getBaseContext(), getBaseContext().getString(R.string.success));

                // result.data arrives as a fastjson JSONObject and is converted to
                // LessonLiveEntity, so the detail screen gets the new lesson. In edit mode the
                // screen just closes.
                if (isCreateMode) {
                    lessonEntity = JSON.toJavaObject((JSONObject) result.data, LessonLiveEntity.class);
                    LessonDetailActivity2.startDetail(CreateLessonActivity.this, lessonEntity);
                }
                finish();
            }
        });
    }
    /**
     * Dispatches the bound views. The type and level rows open overlay pickers, the poster text
     * starts an image upload, and the protocol row opens a web page.
     */
    @Event(value ={  R.id.create_lesson_root_type,R.id.create_lesson_root_level, R.id.create_lesson_txt_poster ,R.id.ll_lesson_protocl,R.id.create_order_edit_desc})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_lesson_root_type:
                showTypePicker();
                break;
            case R.id.create_lesson_root_level:
                showLevelPicker();
                break;
            case R.id.create_lesson_txt_poster:
                // Request code 2 must match the check in onActivityResult, which reads the
                // uploaded URL.
                UploadImageActivity.start(this, 640, 360, 2);
                break;
            case R.id.ll_lesson_protocl:
                WebActivity.open(this, "开课须知", "https://mapi.lesson.example//static/app/lessonprotocol.html");

        }
    }

    /**
     * Copies the current selections and editor text into the request object at submit time. A null
     * level is sent as 0L; that happens when the level row stays hidden and no level was ever
     * picked.
     */
    private CreateLessonParam buildParam() {
        CreateLessonParam param = new CreateLessonParam();
        param.lessonTypeId = lessonTypeId;
        param.lessonSubTypeId = lessonSubTypeId;
        if (levelId == null) {
            param.levelId = 0L;
        } else {
            param.levelId = levelId;
        }
        param.title = titleEdit.getText().toString();
        param.posterUrl = posterUrl;
        param.description = descEdit.getText().toString();
        param.createChannel = 1;
        return param;
    }

    /**
     * In edit mode, copies the entity's ids, names, poster, title and description into the fields
     * and views, so an untouched form resubmits the lesson's existing values.
     */
    private void fillForm() {
        if (lessonEntity != null) {
            // posterUrl is assigned inside the condition, so it takes the entity's value even when
            // the image and label are left unchanged.
            if (!TextUtils.isEmpty(posterUrl = lessonEntity.posterUrl)) {
                posterImage.setImageURI(lessonEntity.posterUrl);
                posterText.setText("修改课程海报");
            }
            lessonTypeId = lessonEntity.lessonTypeId;
            lessonSubTypeId = lessonEntity.lessonSubTypeId;
            typeText.setText(lessonEntity.lessonTypeName + ":" + lessonEntity.lessonSubTypeName);

            levelId = lessonEntity.levelId;
            levelText.setText(lessonEntity.levelName);
            titleEdit.setText(lessonEntity.title);
            descEdit.setText(lessonEntity.description);
            // 如果是修改的话，可以选择级别
            levelRootView.setVisibility(View.VISIBLE);
        }

        // The listener is added after the setText calls above, so prefilling does not trigger it.
        // It is added in both modes.
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = descEdit.getText().toString();
                if(string.length() ==1 && string.equals("\n")){
                    // This setText re-enters the watcher, but the text is then empty and fails the
                    // length check, so the recursion stops after one step.
                    descEdit.setText("");
                }
            }
        });

    }




    /**
     * load types
     */
    private void loadLessonTypes() {
        // Cleared first, so the type picker falls back to typeDialog until this request succeeds.
        // A failed request, or one with no data, leaves the list null.
        lessonTypes = null;

        HttpUtils.doGet("/account/gethome", null, new IHttpCallback<UserHomeResult>() {
            @Override
            public void onNetResult() {
            }

            @Override
            public void onNetFail(int error, String errorMsg) {
            }

            @Override
            public void onNetSuccess(UserHomeResult result) {
                WsMyHomeInfo data = result.data;

                if (data != null) {
                    CreateLessonActivity.this.lessonTypes = data.lessonTypeList;
                }
            }
        });
    }

    /**
     * Builds the full-screen level overlay on first use and adds it over the content; later calls
     * only show it again. Picking a level stores its id, shows its text and hides the overlay.
     */
    private void showLevelPicker() {
        if (levelView == null) {
            levelView = new LessonLevelView(this);
            addContentView(levelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            levelView.setLevelClickListener(new LessonLevelView.LevelClickListener() {
                @Override
                public void onLevelSelected(long id, String text) {
                    levelId = id;
                    levelText.setText(text);
                    levelView.setVisibility(View.GONE);
                }
            });
        }

        levelView.setVisibility(View.VISIBLE);
    }

    private void showTypePicker() {
        // With no types yet (request pending, failed, or returned none), the CompleteInfoDialog is
        // shown instead. It is created once and reused.
        if (lessonTypes == null || lessonTypes.size() ==0) {
            if (typeDialog == null) {
                typeDialog = new CompleteInfoDialog(this);
            }
            typeDialog.show();
            return;
        }
        // The overlay is built once, with the list held at that moment. Later reloads in onStart
        // replace lessonTypes but not the data already set on typeView.
        if (typeView == null) {
            typeView = new LessonTypeView(this);
            typeView.setData(lessonTypes);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(typeView, params);
            typeView.setOnSubTypeClickListener(new LessonTypeItemView.OnSubTypeClickListener() {
                @Override
                public void onSubTypeClickWithParent(long id, String text, long subId, String subtext, Integer isOne) {
                    lessonTypeId = id;
                    lessonSubTypeId = subId;
                    typeText.setText(text + ":" + subtext);

                    typeView.setVisibility(View.GONE);

                    // When isOne equals 1, the level row is hidden, so validateForm skips the
                    // level. buildParam then sends 0, or any level picked earlier. Any other
                    // value, including null, shows the row again.
                    if(isOne != null && isOne == 1){
                        levelRootView.setVisibility(View.GONE);
                    }else{
                        levelRootView.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onSubTypeClick(long id, String text,Integer isOne) {
                }
            });
        }
        typeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the upload started with request code 2. The returned url replaces posterUrl
        // and the preview, so data must carry extras with a url string.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            posterUrl = data.getExtras().getString("url");
            posterImage.setImageURI(posterUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // KEY_LESSON_DATA picks the mode: when it is absent the screen is in create mode, and when
        // it is present it edits that lesson.
        lessonEntity = (LessonLiveEntity) intentExtras.getSerializable("KEY_LESSON_DATA");
        isSend = intentExtras.getBoolean("isSend");
        // With isSend set, the type row, level row and title editor become non-interactive and the
        // poster label is hidden. The description stays editable.
        if(isSend){
            typeRootView.setClickable(false);
            levelRootView.setClickable(false);
            posterText.setVisibility(View.GONE);
            titleEdit.setClickable(false);
            titleEdit.setEnabled(false);
            titleEdit.setFocusable(false);
            titleEdit.setKeyListener(null);
        }
        String title;
        if (lessonEntity == null) {
            isCreateMode = true;
            title = "创建新课/内容";
        } else {
            isCreateMode = false;
            title = "修改课程信息";
        }

        setTitleWithRightButton(title, "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSubmit is cleared before submit runs, so repeated taps while a request is in
                // flight do nothing.
                if(canSubmit){
                    canSubmit=false;
                    submit();
                }
            }
        });

        int screenWidth = ArtEduApplication.screenWidth;
        // The poster height comes from the screen width minus twice the ms_12dp dimension. With a
        // 1080 px screen and a 36 px dimension, posterWidth is 1008 and the height is (int)(1008 *
        // 0.53125) = 535. The view's width is still set to the full screen width.
        int posterWidth = (int) (screenWidth - getResources().getDimension(R.dimen.ms_12dp) * 2);
        int posterHeight = (int) (posterWidth * 0.53125f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) posterImage.getLayoutParams();
        params.height = posterHeight;
        params.width = screenWidth;
        posterImage.setLayoutParams(params);

        // Runs after the mode fields are set, since it reads lessonEntity and fills the injected
        // views.
        fillForm();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including the return from the upload screen, so the type list is
        // refetched each time.
        loadLessonTypes();
    }

    /**
     *@param finishAfter 跳转后是否关闭此Activity
     * */
    public static void launchWithBundle(Activity activity,  Bundle bundle , boolean finishAfter ){
        // Does nothing without a logged-in user. Checks run in order: unfinished registration,
        // then missing authentication or home info, then missing lesson info. Each failed check
        // opens a dialog leading to the screen that completes it. Only a user who passes all three
        // reaches this activity with the caller's bundle.
        if(UserSession.isLoggedIn()){
            if(UserSession.getUser().isRegisterComplete==0){
                DialogHelper.showConfirmDialog(activity , activity.getString(R.string.please_complete_phone), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finishAfter closes the caller only after the user confirms in the
                        // dialog.
                        BaseActivity.startActivityIfNetworkAvailable(true,activity,null,UserRegisterActivity2.class);
                        if(finishAfter)
                        activity.finish();
                    }
                },null);
            }else{
                if(UserSession.getUser().authenticationState==0||UserSession.getUser().isHomeComplete==0){
                    DialogHelper.showCustomButtonsDialog(activity, activity.getString(R.string.please_complete_home), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseActivity.startActivityIfNetworkAvailable(true, activity, null, UserHomeActivity.class);
                            if(finishAfter)
                            activity.finish();
                        }
                    }, null, "去完善 ", "再等等");

                }else if(UserSession.getUser().isComplateLessionInfo==0){
                    DialogHelper.showCustomButtonsDialog(activity, activity.getString(R.string.classinfo_isok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cached lesson types are passed as a JSON string. This path does
                            // not close the caller even when finishAfter is set.
                            List<LessonLiveType> list = (List<LessonLiveType>) AppCache.getInstance().get("KEY_LESSON_TYPES");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(LessonTypeSelectActivity.typeKey, JSON.toJSONString(list));
                            BaseActivity.startActivityIfNetworkAvailable(true, activity, bundle, LessonTypeSelectActivity.class);
                        }
                    }, null, "去设置 ", "再等等");
                }else{
                    // The caller's bundle becomes the extras onCreate reads, so it supplies
                    // KEY_LESSON_DATA for edit mode and isSend.
                    BaseActivity.startActivityIfNetworkAvailable(false,activity,bundle,CreateLessonActivity.class);
                }
            }
        }
    }

    /**
     *@param finishAfter 跳转后是否关闭此Activity
     * */
    public static void launchWithEntity(Activity activity, LessonLiveEntity lessonData, boolean finishAfter){


        // Uses the same gating as launchWithBundle. When every check passes, it wraps lessonData
        // under KEY_LESSON_DATA itself, so a null entity opens create mode and a non-null one
        // opens edit mode. finishAfter then closes the caller right after the start.
        if(UserSession.isLoggedIn()){

            if(UserSession.getUser().isRegisterComplete==0){
                DialogHelper.showConfirmDialog(activity , activity.getString(R.string.please_complete_phone), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity.startActivityIfNetworkAvailable(true,activity,null,UserRegisterActivity2.class);
                        if(finishAfter)
                        activity.finish();
                    }
                },null);
            }else{
                if(UserSession.getUser().authenticationState==0||UserSession.getUser().isHomeComplete==0){
                    DialogHelper.showCustomButtonsDialog(activity, activity.getString(R.string.please_complete_home), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseActivity.startActivityIfNetworkAvailable(true, activity, null, UserHomeActivity.class);
                            if(finishAfter)
                            activity.finish();
                        }
                    }, null, "去完善 ", "再等等");
                }else if(UserSession.getUser().isComplateLessionInfo==0){
                    DialogHelper.showCustomButtonsDialog(activity, activity.getString(R.string.classinfo_isok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<LessonLiveType> list = (List<LessonLiveType>) AppCache.getInstance().get("KEY_LESSON_TYPES");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(LessonTypeSelectActivity.typeKey, JSON.toJSONString(list));
                            BaseActivity.startActivityIfNetworkAvailable(true, activity, bundle, LessonTypeSelectActivity.class);
                        }
                    }, null, "去设置 ", "再等等");
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_LESSON_DATA", lessonData);
                    Intent intent = new Intent(activity, CreateLessonActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    if(finishAfter)
                    activity.finish();
                }

            }
        }

    }

}
