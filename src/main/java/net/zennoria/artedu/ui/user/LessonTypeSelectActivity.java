/*
 * Builds a checklist from a JSON list of lesson types. Each parent type becomes a plain label, and
 * each of its sub types becomes a checkbox whose toggle writes straight into the parsed object.
 * save then walks that same types list, which is the only state shared between building the view
 * and saving, and posts only what is ticked. On success it marks the cached account as done and
 * hands the selection back as JSON.
 */
package net.zennoria.artedu.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.WorkDeskClassTypeParam;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Ticks the sub types the user teaches (typeKey: JSON of all types, isSelect marks the current
 * ones) and saves them; the result carries the chosen types as JSON under typeKey.
 */
@ContentView(R.layout.activity_lesson_type_select)
public class LessonTypeSelectActivity extends BaseTitleBarActivity {

    /**
     * The same key is used for the input extra and the result extra, and UserHomeActivity also
     * reads the full type list from AppCache under this string.
     */
    public static final String typeKey = "KEY_LESSON_TYPES";

    @ViewInject(R.id.ll_types)
    private LinearLayout typesLayout;

    /**
     * Parsed objects whose isSelect flags the checkboxes edit in place; save reads them from here.
     */
    private List<LessonLiveType> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithRightButton("选择课程类型", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The extra is read as a Serializable and cast to String, so the caller must put a JSON
        // string there.
        String json = (String) intentExtras.getSerializable(typeKey);
        // If the extra is missing or the parse yields null, the list is empty. The screen then
        // shows nothing, and save reports that no type was chosen.
        types = json == null ? null : JSON.parseArray(json, LessonLiveType.class);
        if (types == null)
            types = new ArrayList<>();
        for (LessonLiveType parent : types) {
            TextView title = new TextView(this);
            title.setText(parent.name);
            typesLayout.addView(title);
            // A parent with no sub types still gets its title, but no checkboxes.
            if (parent.lessonLiveSubTypes == null)
                continue;
            for (final LessonLiveType sub : parent.lessonLiveSubTypes) {
                CheckBox box = new CheckBox(this);
                box.setText(sub.name);
                // Pre-ticked from the isSelect flags the caller set, such as UserHomeActivity's
                // buildTypesJson.
                box.setChecked(sub.isSelect);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The listener captures the sub type object itself, so toggling changes
                        // the entry held in types and save needs no view lookups.
                        sub.isSelect = isChecked;
                    }
                });
                typesLayout.addView(box);
            }
        }
    }

    /** Sends each parent that has ticked sub types, with only those sub types. */
    private void save() {
        // final so the network callback can serialize it into the result.
        final List<LessonLiveType> selected = new ArrayList<>();
        for (LessonLiveType parent : types) {
            List<LessonLiveType> subs = new ArrayList<>();
            if (parent.lessonLiveSubTypes != null)
                for (LessonLiveType sub : parent.lessonLiveSubTypes)
                    if (sub.isSelect)
                        subs.add(sub.clone());
            if (!subs.isEmpty()) {
                // The parent is cloned before its lessonLiveSubTypes is replaced, so the entry in
                // types keeps all its sub types if save runs again.
                LessonLiveType item = parent.clone();
                item.lessonLiveSubTypes = subs;
                selected.add(item);
            }
        }
        // Nothing is posted while no sub type is ticked.
        if (selected.isEmpty()) {
            ToastUtils.show(this, "请选择课程类型");
            return;
        }
        WorkDeskClassTypeParam param = new WorkDeskClassTypeParam();
        param.lessonTypeList = selected;
        HttpUtils.doPost(param, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(BaseResult result) {
                // On success the cached account gets isComplateLessionInfo set to 1 locally, with
                // no refetch; this is skipped when no user is stored.
                UserAccount account = UserSession.getUser();
                if (account != null) {
                    account.isComplateLessionInfo = 1;
                    UserSession.saveAccount(account);
                }
                ToastUtils.show(getBaseContext(), getString(R.string.success));
                // The result holds only parents with ticked sub types, the same shape
                // UserHomeActivity passes to showTypes.
                setResult(RESULT_OK, new Intent().putExtra(typeKey, JSON.toJSONString(selected)));
                finish();
            }

            @Override
            public void onNetResult() {
            }
        });
    }
}
