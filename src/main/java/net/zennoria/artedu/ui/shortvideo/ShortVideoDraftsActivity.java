/*
 * Lists locally stored short-video drafts in a two-column grid and lets the user delete a chosen
 * subset of them. Drafts come from UserLocalStore, and the adapter shows them and reports
 * selections through each draft's isTrue flag. The right icon toggles edit mode, which shows check
 * boxes through editVisibility and reveals the select-all and delete bar. Deleting removes the
 * flagged drafts, writes the rest back to the store and, when none are left, falls back to the
 * empty view and leaves edit mode.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoDraftsRecyclerAdapter;
import net.zennoria.artedu.fragment.ShortVideoDraftsFragment;
import net.zennoria.artedu.model.request.ShortVideoSubmitParam;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.UserLocalStore;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_short_video_drafts)
public class ShortVideoDraftsActivity extends BaseTitleBarActivity {
    @ViewInject(R.id.rl_bottom_view)
    LinearLayout bottomView;
    @ViewInject(R.id.tv_select_all)
    TextView selectAllView;
    @ViewInject(R.id.tv_clean)
    TextView cleanView;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.ic_emp)
    LinearLayout emptyView;
    @ViewInject(R.id.iv_right)
    public ImageView rightIcon;
    private ShortVideoDraftsFragment fragment=new ShortVideoDraftsFragment();
    /**
     * Check-box visibility shared with the adapter; View.GONE means the list is not in edit mode.
     */
    public int editVisibility=View.GONE;
    /**
     * Scratch list of flagged indexes, refilled on each delete click.
     */
    List<Integer> selectedPositions =new ArrayList<>();
    private List<ShortVideoSubmitParam> drafts;
    ShortVideoDraftsRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.my_short_video_draft));
        initViews();

    }
    private void initViews(){
        rightIcon.setVisibility(View.VISIBLE);
        // Selected means edit mode is off and the icon offers to open it; the click handler relies
        // on this to tell the two states apart.
        rightIcon.setSelected(true);
        rightIcon.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_down_open_delete));
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode can only be toggled while at least one draft exists.
                if(drafts!=null&&drafts.size()>=1){
                    if(rightIcon.isSelected()){
                        bottomView.setVisibility(View.VISIBLE);
                        editVisibility=View.VISIBLE;
                        adapter.setCheckVisibility(editVisibility);
                        rightIcon.setSelected(false);
                        rightIcon.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_down_close_delete));
                    }else{
                        bottomView.setVisibility(View.GONE);
                        editVisibility=View.GONE;
                        rightIcon.setSelected(true);
                        adapter.setCheckVisibility(editVisibility);
                        rightIcon.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_down_open_delete));
                    }
                }
            }
        });
        // Empty-state layout added once here and shown later by toggling emptyView.
        LinearLayout emptyLayout = (LinearLayout) View.inflate(activityContext, R.layout.layout_empty, null);
        emptyLayout.findViewById(R.id.empty).setVisibility(View.VISIBLE);
        emptyView.addView(emptyLayout);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new ShortVideoDraftsRecyclerAdapter(this);
        adapter.setCheckVisibility(editVisibility);
        adapter.setSelectAllViews(selectAllView,cleanView);
        // A null or empty draft list hides the grid and shows the empty view; the adapter is still
        // attached so later setItems calls have a target.
        drafts = UserLocalStore.getInstance().getDrafts();
        if(drafts!=null&&drafts.size()>0){
            adapter.setItems(drafts);
        }else{
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(adapter);

        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds drafts from the adapter's items so the deletion works on the isTrue
                // flags the adapter set.
                drafts.clear();
                selectedPositions.clear();
                drafts.addAll(adapter.getItems());
                // With no drafts the click does nothing, so nothing is saved and the views stay as
                // they are.
                if(drafts!=null&&drafts.size()>=1){
                    for(int i=0;i<drafts.size();i++){
                        if(drafts.get(i).isTrue){
                            selectedPositions.add(i);
                        }
                    }
                    // Removing from the highest index down keeps the lower indexes valid. For
                    // [A,B,C,D] with 1 and 3 flagged, removing 3 then 1 leaves [A,C]. Going upward
                    // would remove B and then find index 3 out of range.
                    Collections.reverse(selectedPositions);
                    for(int i=0;i<selectedPositions.size();i++){
                        int position=selectedPositions.get(i);
                        // position is a primitive int, so this is the remove-by-index overload,
                        // not a removal of an equal Integer.
                        drafts.remove(position);
                    }
                    // The remaining drafts are persisted before the views update, so the deletion
                    // holds even if the screen is left right away.
                    UserLocalStore.getInstance().saveDrafts(ShortVideoDraftsActivity.this,drafts);
                    // Deleting the last draft resets the same state as closing edit mode by the
                    // icon, and shows the empty view.
                    if(drafts==null||drafts.size()<1){
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        bottomView.setVisibility(View.GONE);
                        editVisibility=View.GONE;
                        rightIcon.setSelected(true);
                        adapter.setCheckVisibility(editVisibility);
                        rightIcon.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.icon_down_open_delete));
                    }
                    adapter.setItems(drafts);
                }
            }
        });
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's own label holds its state: "全选" selects every draft, and any other
                // label clears every selection.
                if(selectAllView.getText().toString().trim().equals("全选")){
                    for(int i=0;i<drafts.size();i++){
                        drafts.get(i).isTrue = true;
                    }
                    adapter.notifyDataSetChanged();
                    selectAllView.setText("取消全选");
                    // The delete label is highlighted only while all drafts are selected and
                    // greyed again when they are cleared.
                    cleanView.setTextColor(activityContext.getResources().getColor(R.color.main_color));

                }else{
                    for(int i=0;i<drafts.size();i++){
                        drafts.get(i).isTrue = false;
                    }
                    adapter.notifyDataSetChanged();
                    selectAllView.setText("全选");
                    cleanView.setTextColor(activityContext.getResources().getColor(R.color.color_search_text));
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
