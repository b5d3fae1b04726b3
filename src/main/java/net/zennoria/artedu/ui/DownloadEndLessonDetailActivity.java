/*
 * Shows the downloaded items of one live lesson by hosting DownloadEndLessonDetailFragment, with
 * the lesson from the "data" extra as the title. A title-bar icon toggles a delete mode. Its
 * selected state means the fragment's bottom bar is hidden, and each click flips the icon, the
 * selected state and the bar together.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import me.nereo.multi_image_selector.model.LiveLesson;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.DownloadEndLessonDetailFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_list)
public class DownloadEndLessonDetailActivity extends BaseTitleBarActivity {


    private DownloadEndLessonDetailFragment fragment;

    @ViewInject(R.id.iv_right)
    ImageView deleteButton;

    private void initDeleteButton() {

        deleteButton.setVisibility(View.VISIBLE);
        // Selected means delete mode is off, and the icon must match, because the click handler
        // branches on isSelected.
        deleteButton.setSelected(true);
        deleteButton.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_down_open_delete));

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isSelected = deleteButton.isSelected();
                if (isSelected) {
                    deleteButton.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_down_close_delete));
                    deleteButton.setSelected(false);
                    fragment.setBottomBarVisibility(View.VISIBLE);
                } else {
                    deleteButton.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_down_open_delete));
                    deleteButton.setSelected(true);
                    fragment.setBottomBarVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null; the title is then left unchanged, but the fragment is still created with
        // null.
        LiveLesson liveLesson = (LiveLesson) intentExtras.getSerializable("data");

        if (liveLesson != null) {
            setTitle(liveLesson.lessonLiveTitle);
        }

        fragment = (DownloadEndLessonDetailFragment) DownloadEndLessonDetailFragment.newInstance(liveLesson);
        replaceFragment(R.id.id_content, fragment);

        // Must run after fragment is assigned, since the click handler calls into it.
        initDeleteButton();
    }

    /**
     * The bundle is expected to carry a LiveLesson under "data"; true is passed as the helper's
     * first flag.
     */
    public static final void start(Context context, Bundle data) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, data, DownloadEndLessonDetailActivity.class);
    }
}
