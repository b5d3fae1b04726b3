/*
 * Runs the teacher workbench screen: it shows a banner advert sized to the screen width and four
 * buttons that open lesson creation, the lesson type picker, the teacher's lessons and their
 * orders. The lesson type tree is kept in lessonTypes, read from AppCache under "KEY_LESSON_TYPES"
 * on create and again on every resume. The lesson type button fetches the user's chosen types from
 * the server and marks the matching sub types in the cached tree as selected. It then passes the
 * tree as JSON to LessonTypeSelectActivity, started for a result with request code 114.
 */
package net.zennoria.artedu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.AppCache;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.WorkDeskAdverResponse;
import net.zennoria.artedu.model.response.WorkDeskClassTypeResponse;
import net.zennoria.artedu.ui.lesson.CreateLessonActivity;
import net.zennoria.artedu.ui.lesson.MyLessonActivity;
import net.zennoria.artedu.ui.order.OrderOfTeacherActivity;
import net.zennoria.artedu.ui.user.LessonTypeSelectActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_desk)
public class WorkDeskActivity extends BaseTitleBarActivity {

    /**
     * The cached tree of parent types and their lessonLiveSubTypes; selection flags are written
     * directly into these cached objects.
     */
    List<LessonLiveType> lessonTypes;

    @ViewInject(R.id.tv_image)
    SimpleDraweeView bannerImage;

    // Marks the first sub type with the given id as selected
    private void selectLessonType(long subTypeId) {
        // The labeled break leaves both loops at the first match, so if the same id appears under
        // two parents, only the first occurrence is marked; an unknown id marks nothing.
        outer:
        for (LessonLiveType typeParent : lessonTypes) {
            for (LessonLiveType typeSub : typeParent.lessonLiveSubTypes) {
                if (typeSub.id == subTypeId) {
                    typeSub.isSelect = true;
                    break outer;
                }
            }
        }
    }

    /**
     * On success the response list is used only as a source of ids to mark; a null response or
     * null data does nothing, so the picker does not open.
     */
    private void requestClassTypes() {
        HttpUtils.doGet("/account/get/user/lessonType", null,
            new IHttpCallback<WorkDeskClassTypeResponse>() {

                @Override public void onNetFail(int code, String message) {
                    ToastUtils.show(activityContext, "课程类型获取失败：" + message);
                }

                @Override public void onNetResult() {

                }

                @Override public void onNetSuccess(final WorkDeskClassTypeResponse response) {
                    if (null != response && null != response.data) {
                        List<LessonLiveType> lessonTypes = response.data;
                        openLessonTypeSelect(lessonTypes);
                    }
                }
            });
    }

    /**
     * Reads the cached tree and then starts loading the banner.
     */
    private void loadLessonTypes() {
        lessonTypes = (List<LessonLiveType>)AppCache.getInstance().get("KEY_LESSON_TYPES");
        loadAdvert();
    }

    /**
     * Binds clicks on these four view ids to onBtnClick.
     */
    @Event({
        R.id.ty_cread_class, R.id.tv_class_type,R.id.tv_my_class,R.id.tv_class_order
    })
    private void onBtnClick(View v) {
        switch (v.getId()) {
        case R.id.ty_cread_class:
            CreateLessonActivity.launchWithEntity((Activity)this, (LessonLiveEntity)null, false);
            break;
        case R.id.tv_class_type:
            requestClassTypes();
            break;
        case R.id.tv_my_class:
            MyLessonActivity.start(this,1,false);
            break;
        case R.id.tv_class_order:
            OrderOfTeacherActivity.start(this);
            break;
        default:
            break;
        }
    }

    private void loadAdvert() {
        // Keeps a 640:160 aspect ratio at full screen width, e.g. a width of 1080 gives a height
        // of 270.
        float bannerHeight = ArtEduApplication.screenWidth * 160 / 640;
        bannerImage.setLayoutParams(new LinearLayout.LayoutParams(ArtEduApplication.screenWidth,
            (int)bannerHeight));
        HttpUtils.doGet("/lesson/teacher/manager/workshop/adver", null,
            new IHttpCallback<WorkDeskAdverResponse>() {

            @Override public void onNetFail(int code, final String message) {
                ToastUtils.show(activityContext, "工作台广告获取失败：" + message);
            }

            @Override public void onNetResult() {

            }

            @Override public void onNetSuccess(final WorkDeskAdverResponse response) {
                // A response without data leaves the banner empty without any message.
                if (null == response || null == response.data) {
                    return;
                }

                WorkDeskAdverResponse.WorkDeskAdverResponse1 wsAdverData = response.data;
                bannerImage.setImageURI(wsAdverData.advertEntity.picUrl);
            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle("工作台");
        loadLessonTypes();
    }

    @Override protected void onResume() {
        super.onResume();
        // Re-reads the cache on every resume so the next picker launch sees the tree as last
        // stored.
        lessonTypes = (List<LessonLiveType>)AppCache.getInstance().get("KEY_LESSON_TYPES");
    }

    /**
     * The parameter shadows the field: the server list only provides sub type ids, while the
     * bundle is built from this.lessonTypes, the cached tree with the selections applied.
     */
    private void openLessonTypeSelect(List<LessonLiveType> lessonTypes) {

        for (LessonLiveType class1 : lessonTypes) {
            for (LessonLiveType class2 : class1.lessonLiveSubTypes) {
                selectLessonType(class2.id);
            }
        }
        //需要传递的参数
        final Bundle bundle = new Bundle();
        bundle.putSerializable(LessonTypeSelectActivity.typeKey, JSON.toJSONString(this.lessonTypes));
        navigateForResult(LessonTypeSelectActivity.class, bundle, 114);
    }
}
