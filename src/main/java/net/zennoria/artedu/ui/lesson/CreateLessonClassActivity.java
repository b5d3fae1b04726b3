/*
 * Edits the class schedule of one lesson through LessonClassAdapter. It first shows the list
 * passed in by launch, then reloads the lesson and its classes from the server on each resume. The
 * adapter calls onDataChanged, which posts the whole list, and onClassAction, which posts a single
 * deletion after confirmation. Both post to the updateclass endpoint and reload the detail on
 * success, so the server's list replaces the local one. The add button opens a separate screen
 * whose result, under request code 105, replaces the shown list.
 */
package net.zennoria.artedu.ui.lesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonClassAdapter;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.request.UpdateLessonClassParam;
import net.zennoria.artedu.model.request.WsClass;
import net.zennoria.artedu.model.response.LessonHomeResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_create_lesson_class)
public class CreateLessonClassActivity extends BaseTitleBarActivity implements LessonClassAdapter.LessonClassActionListener {
    @ViewInject(R.id.lesson_class_listview)
    private ListView lessonListView;
    @ViewInject(R.id.lesson_class_add)
    private View addButton;

    /**
     * lessonId comes from the extras and is used in every request. lesson and classList also start
     * from the extras, and each successful detail load replaces them.
     */
    private long lessonId;
    private LessonClassAdapter adapter;
    private List<LessonLiveClassEntity> classList;
    private LessonLiveEntity lesson;
    /**
     * Taken from isShowAddLesson. A missing extra reads as false, which hides the add button.
     */
    private boolean showAddLesson = true;


    /**
     * On success, replaces both lesson and classList with the server copy and redraws. A response
     * without data shows showError's fixed fallback text.
     */
    private void loadLessonDetail(long lessonId) {
        String url = "/lesson/teacher/manager/lesson/detail?lessonId=" + lessonId;
        HttpUtils.doGet(url, null, new IHttpCallback<LessonHomeResult>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int error, String errorMsg) {
                showError(errorMsg);
            }

            @Override
            public void onNetSuccess(LessonHomeResult result) {
                LessonLiveEntity lessonLiveEntity = result.data;

                if (lessonLiveEntity == null) {
                    showError(null);
                } else {
                    lesson = lessonLiveEntity;
                    classList = result.data.classList;
                    refreshList();
                }
            }
        });
    }

    /**
     * An empty or null message falls back to a fixed text.
     */
    private void showError(String error) {
        if (TextUtils.isEmpty(error)) {
            Toast.makeText(this, "删除课表失败!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Creates the adapter once. Each later call pushes the current lesson and list into it and
     * notifies, so it must follow every change to classList or lesson.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new LessonClassAdapter(this, classList);
            adapter.setOnListItemClickListener(this);
            lessonListView.setAdapter(adapter);
        }
        adapter.setLessonLive(lesson);
        adapter.setClasses(classList);
        adapter.notifyDataSetChanged();
        lessonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Sends the adapter's whole list as updates, numbering each class by its position. For
     * example, three rows go out with num 0, 1 and 2, so the adapter's order becomes the stored
     * order. For a null or empty classList nothing is sent and a toast is shown. On success the
     * detail is reloaded instead of keeping the local list.
     */
    private void saveClassList() {
        if (classList != null && classList.size() >= 1) {
            UpdateLessonClassParam param = new UpdateLessonClassParam();
            param.lessonId = lessonId;
            param.updateList = new ArrayList<>();

            // Iterates adapter.getClasses(), which refreshList set from classList.
            for (int i = 0; i < adapter.getClasses().size(); i++) {
                LessonLiveClassEntity entity = (LessonLiveClassEntity) adapter.getClasses().get(i);
                WsClass wsClass = new WsClass();
                wsClass.title = entity.title;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
                wsClass.advanceTime = entity.advanceTime;
                wsClass.advanceDuration = entity.advanceDuration;
                wsClass.freeType = entity.freeType;
                wsClass.groupPrice = entity.groupPrice;
                wsClass.isLive = entity.isLive;
                wsClass.id = entity.id;
                wsClass.num = i;
                param.updateList.add(wsClass);

            }

            String url = "/lesson/teacher/manager/updateclass?lessonId=" + lessonId;
            HttpUtils.doPostWithObject(url, param, new IHttpCallback<LessonHomeResult>() {
                @Override
                public void onNetResult() {

                }

                @Override
                public void onNetFail(int error, String errorMsg) {
                    showError(errorMsg);
                }

                @Override
                public void onNetSuccess(LessonHomeResult result) {
                    loadLessonDetail(lessonId);
                }
            });

        } else {
            ToastUtils.show(activityContext, "请先新建课程");
        }
    }

    @Event(value = {R.id.lesson_class_add})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.lesson_class_add:
                // Request code 105 ties this call to the matching case in onActivityResult.
                AddLessonActivity2.start(this, lessonId, null, 105, lesson);
                break;
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume. The list returned here is therefore shown first,
        // then replaced when onResume reloads the detail.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 105:
                    if (data != null) {
                        classList = (List<LessonLiveClassEntity>) data.getSerializableExtra("EXTRA_RESULT");
                        refreshList();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonId = intentExtras.getLong("KEY_LESSON_ID");
        int isPackage = intentExtras.getInt("isPackage");
        showAddLesson = intentExtras.getBoolean("isShowAddLesson");
        lesson = (LessonLiveEntity) intentExtras.getSerializable("LessonLiveEntity");
        // refreshList below shows this list at once, before the server copy arrives in onResume.
        classList = (List<LessonLiveClassEntity>) intentExtras.getSerializable("KEY_LESSON_CLASS_DATA");

        setTitle("编辑课表");
        if (showAddLesson) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        refreshList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the add screen.
        loadLessonDetail(lessonId);
    }

    @Override
    public void onDataChanged() {
        saveClassList();
    }

    /**
     * lesson must be non-null because its isPakcetPrice is read. classList must be a Serializable
     * list implementation, or the cast fails.
     */
    public static void launch(Activity activity, long lessonId,
                              LessonLiveEntity lesson, List<LessonLiveClassEntity> classList, boolean isShowAddLesson) {
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_LESSON_ID", lessonId);
        bundle.putInt("isPackage", lesson.isPakcetPrice);
        bundle.putSerializable("LessonLiveEntity", lesson);
        bundle.putBoolean("isShowAddLesson", isShowAddLesson);
        bundle.putSerializable("KEY_LESSON_CLASS_DATA", (Serializable) classList);
        Intent intent = new Intent(activity, CreateLessonClassActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Asks for confirmation, then posts an update whose deleteList holds only this class id. On
     * success the detail is reloaded, so the removed class leaves the list.
     */
    @Override
    public void onClassAction(final long classId, String classTitle) {
        DialogHelper.showConfirmDialog(CreateLessonClassActivity.this, "您要删除【" + classTitle + "】?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateLessonClassParam param = new UpdateLessonClassParam();
                        param.lessonId = lessonId;
                        param.deleteList = new ArrayList<>(1);
                        param.deleteList.add(classId);
                        String url = "/lesson/teacher/manager/updateclass?lessonId=" + lessonId;
                        HttpUtils.doPostWithObject(url, param, new IHttpCallback<LessonHomeResult>() {
                            @Override
                            public void onNetResult() {

                            }

                            @Override
                            public void onNetFail(int error, String errorMsg) {
                                showError(errorMsg);
                            }

                            @Override
                            public void onNetSuccess(LessonHomeResult result) {
                                loadLessonDetail(lessonId);
                            }
                        });
                    }
                }, null);
    }
}
