/*
 * Presents all lesson types as a bottom-aligned sheet over a translucent backdrop, stacking one
 * LessonTypeItemView per type with a thin divider after each. It keeps the selected type and
 * subtype ids itself. A subtype tap inside any item updates that pair and pushes it to every item,
 * so only one button stays highlighted. The tap is then forwarded, with its parent type's id and
 * name, to the listener set here. Tapping the backdrop hides the whole view.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveType;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LessonTypeView extends LinearLayout {
    @ViewInject(R.id.lesson_type_root)
    private LinearLayout typeContainer;
    private LessonTypeItemView.OnSubTypeClickListener subTypeClickListener;
    /**
     * Both ids start at 0, so before any tap the type with id 0, if present, is bound with subtype
     * 0 and every other type with 0 as well.
     */
    private long selectedTypeId;
    private long selectedSubTypeId;
    private List<LessonTypeItemView> itemViews = new ArrayList<>();

    public LessonTypeView(Context context) {
        this(context, null);
    }

    public LessonTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.layout_create_lesson_type,this);
        x.view().inject(this);
        // Translucent black backdrop behind the sheet; gravity BOTTOM pushes the type list to the
        // lower edge.
        int color = Color.parseColor("#99000000");
        setBackgroundColor(color);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        // On Android, setting even a null click listener makes the container clickable. Taps on
        // the list are then consumed there instead of reaching this view's hide-on-tap listener.
        typeContainer.setOnClickListener(null);
    }

    /**
     * Skips the loop when the same pair is picked again. Otherwise every item gets the new pair,
     * including the clicked one, so a button highlighted in another item is cleared.
     */
    private void updateSelection(long typeId, long subTypeId){
        if (this.selectedTypeId == typeId
                && this.selectedSubTypeId == subTypeId){
            return;
        }
        this.selectedTypeId = typeId;
        this.selectedSubTypeId = subTypeId;
        for (LessonTypeItemView itemView : itemViews){
            itemView.updateSelection(selectedTypeId, selectedSubTypeId);
        }
    }

    /**
     * Rebuilds from scratch. Old item views and the itemViews list are dropped together, so
     * updateSelection never reaches detached items. Selection survives a rebuild: the item whose
     * type id equals selectedTypeId is bound with selectedSubTypeId, and every other with 0.
     */
    public void setData(List<LessonLiveType> list){
        typeContainer.removeAllViews();
        itemViews.clear();
        if (list == null){
            return;
        }
        for (final LessonLiveType lessonType : list){
            LessonTypeItemView itemView = new LessonTypeItemView(getContext());
            itemView.bindData(lessonType, lessonType.id == selectedTypeId ? selectedSubTypeId : 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) getResources().getDimension(R.dimen.ms_15dp);
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.ms_15dp);
            typeContainer.addView(itemView,lp);
            itemViews.add(itemView);
            itemView.setOnSubTypeClickListener(new LessonTypeItemView.OnSubTypeClickListener() {
                @Override
                public void onSubTypeClickWithParent(long typeId, String typeName, long subTypeId, String subTypeName, Integer noLevel) {

                }
                @Override
                public void onSubTypeClick(long subTypeId, String subTypeName, Integer noLevel) {
                    // Records the selection before notifying, so the outer listener sees the items
                    // already updated. lessonType is the type captured by the loop and supplies
                    // the parent id and name that the item itself does not report.
                    updateSelection(lessonType.id, subTypeId);
                    if (subTypeClickListener != null){
                        subTypeClickListener.onSubTypeClickWithParent(lessonType.id, lessonType.name, subTypeId, subTypeName, noLevel);
                    }
                }
            });
            // Add divider
            View viewDivider = new View(getContext());
            viewDivider.setBackgroundColor(getResources().getColor(R.color.black));
            LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.ms_1dp));
            // The divider is a child of the container but not of itemViews, so selection updates
            // only touch real items.
            typeContainer.addView(viewDivider, dividerLp);
        }
    }

    public void setOnSubTypeClickListener(LessonTypeItemView.OnSubTypeClickListener listener){
        this.subTypeClickListener = listener;
    }
}
