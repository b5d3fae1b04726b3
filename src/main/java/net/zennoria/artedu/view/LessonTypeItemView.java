/*
 * Renders one lesson type as a titled block with a row of buttons, one per subtype, and reports
 * button taps through OnSubTypeClickListener. bindData rebuilds the buttons and records the type's
 * id. Each button's root view carries its subtype as its tag, which updateSelection later reads to
 * mark the chosen one. A parent holding several of these calls updateSelection on all of them, so
 * only the item owning the chosen type keeps a highlighted button. The subtype row starts
 * expanded.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveType;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LessonTypeItemView extends LinearLayout {
    @ViewInject(R.id.lesson_type_root_subtype)
    private LinearLayout subTypeLayout;
    @ViewInject(R.id.lesson_type_txt_name)
    private TextView nameText;
    @ViewInject(R.id.lesson_type_img_expand)
    private ImageView expandImage;

    /**
     * Starts false, and the single toggle in initView flips it to true, so a new item shows its
     * subtypes.
     */
    private boolean expanded = false;
    /**
     * Id of the type last bound; updateSelection compares the caller's type id against it.
     */
    private long typeId;
    private OnSubTypeClickListener subTypeClickListener;

    public LessonTypeItemView( Context context) {
        this(context, null);
    }

    public LessonTypeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.layout_lesson_type_item,this);
        x.view().inject(this);
        setBackgroundColor(getResources().getColor(R.color.color_262932));
        setOrientation(VERTICAL);
        toggleExpanded();
    }

    /**
     * Walks the subtype views in the order bindData added them. For example, if this item is type
     * 3 and the call is (5, 12), every button here is deselected, while the item for type 5
     * selects subtype 12.
     */
    public void updateSelection(Long typeId, long subTypeId){
        int childCount = subTypeLayout.getChildCount();
        for (int i = 0; i < childCount; i++){
            View childView = subTypeLayout.getChildAt(i);
            View subTypeButton = childView.findViewById(R.id.create_lesson_subtype);
            LessonLiveType lessonLiveType = (LessonLiveType) childView.getTag();
            // another type was picked: only a subtype with id 0 stays selected
            if (typeId.longValue() != this.typeId){
                subTypeId = 0L;
            }
            subTypeButton.setSelected(subTypeId == lessonLiveType.id);
        }
    }

    /**
     * Clears previous buttons first, so rebinding never duplicates them. With null it leaves the
     * item empty and typeId unchanged. The type's isNoLevel is boxed and handed to every button,
     * so each click reports its parent type's value, not the subtype's.
     */
    public void bindData(LessonLiveType liveType, long selectedSubTypeId){
        subTypeLayout.removeAllViews();
        if (liveType == null){
            return;
        }
        typeId = liveType.id;
        nameText.setText(liveType.name);
        final LessonLiveType lessonType = liveType;
        final List<LessonLiveType> subTypes = lessonType.lessonLiveSubTypes;
        if (subTypes != null){
            for (final LessonLiveType subType : subTypes) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                subTypeLayout.addView(createSubTypeView(Integer.valueOf(lessonType.isNoLevel), subType, selectedSubTypeId), lp);
            }
        }
    }

    @Event(R.id.lesson_type_ll_info)
    private void onClick(View view) {
        switch (view.getId()){
        }
    }

    /**
     * Keeps the expand icon's selected state matching whether the subtype row is shown.
     */
    private void toggleExpanded(){
        expanded = !expanded;
        expandImage.setSelected(expanded);
        if (expanded){
            subTypeLayout.setVisibility(VISIBLE);
        }else{
            subTypeLayout.setVisibility(GONE);
        }
    }

    /**
     * Inflates the button without a parent, so it gets its layout params only when bindData adds
     * it. The button starts selected when its id equals selectedSubTypeId. The listener field is
     * read at click time, so a listener set after binding still receives taps.
     */
    private View createSubTypeView(final Integer noLevel, final LessonLiveType subType, long selectedSubTypeId){
        View subTypeRoot = inflate(getContext(), R.layout.layout_create_lesson_subtype, null);
        Button subTypeButton = (Button) subTypeRoot.findViewById(R.id.create_lesson_subtype);
        subTypeButton.setText(subType.name);
        subTypeButton.setSelected(subType.id == selectedSubTypeId);
        subTypeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subTypeClickListener != null){
                    subTypeClickListener.onSubTypeClick(subType.id, subType.name, noLevel);
                }
            }
        });
        // The tag is how updateSelection finds the subtype behind each child view.
        subTypeRoot.setTag(subType);
        return subTypeRoot;
    }

    public void setOnSubTypeClickListener(OnSubTypeClickListener listener){
        this.subTypeClickListener = listener;
    }

    /**
     * This class only ever calls onSubTypeClick. onSubTypeClickWithParent adds the parent type's
     * id and name, and is what LessonTypeView calls on its own listener when it forwards a tap.
     */
    public interface OnSubTypeClickListener{
        void onSubTypeClickWithParent(long typeId, String typeName, long subTypeId, String subTypeName, Integer noLevel);
        void onSubTypeClick(long subTypeId, String subTypeName, Integer noLevel);
    }
}
