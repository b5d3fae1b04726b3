/*
 * Renders a horizontally scrolling row of buttons, one per LessonMenu, and tracks a single
 * selected button. setMenus or setMenusWithType store the list and rebuild the row. The row is
 * hidden when the list is null or empty. Taps move the selection and pass the tapped menu to the
 * MenuClickListener. All constructors chain into the three-argument one, which inflates the layout
 * and injects the RadioGroup.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonMenu;
import net.zennoria.artedu.util.DensityUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HorizontalScrollMenuView extends HorizontalScrollView {
    @ViewInject(R.id.menu_root)
    private RadioGroup menuRoot;

    /**
     * Same list given to setMenusWithType; taps change only the buttons' state, never the isSel
     * flags in this list.
     */
    private List<LessonMenu> menuData;
    private MenuClickListener listener;
    /**
     * Button currently drawn as selected. renderMenus does not clear it, so after a rebuild with
     * no isSel item it still points at a removed button until the next tap.
     */
    private View selectedView;
    /**
     * 1 switches buttons to a transparent background, teacher text colours and 13sp text; any
     * other value keeps the item layout's style.
     */
    private int menuType;

    public interface MenuClickListener {
        void onMenuClick(LessonMenu menu);
    }

    public HorizontalScrollMenuView(Context context) {
        this(context, null);
    }

    public List<LessonMenu> getData() {
        return menuData;
    }

    public void setOnMenuClickListener(MenuClickListener l) {
        this.listener = l;
    }

    public HorizontalScrollMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private void renderMenus(final List<LessonMenu> menus) {
        menuRoot.removeAllViews();

        // Hidden first, so a null or empty list leaves the row invisible and takes no space.
        setVisibility(GONE);

        if (menus == null)
            return;

        final int count = menus.size();
        if (count <= 0)
            return;

        setVisibility(VISIBLE);

        for (int i = 0; i < count; ++i) {
            final Button button = (Button) View.inflate(getContext(), R.layout.item_grid_menu, null);
            if (menuType == 1) {
                button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                button.setTextColor(getResources().getColorStateList(R.color.menu_teacher_grid_text_color));
                button.setTextSize(13);
            }

            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 8);

            menuRoot.addView(button, layoutParams);
            LessonMenu item = menus.get(i);
            button.setText(item.name);
            // When more than one menu has isSel set, each of those buttons is drawn selected, but
            // only the last one is tracked in selectedView.
            if (item.isSel) {
                selectedView = button;
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
            // Copied into a final local so each listener reports its own menu.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击相同的
                    if (button == selectedView) {
                        return;
                    }

                    // With no listener set, a tap changes nothing, not even the highlight.
                    if (listener == null)
                        return;

                    // Selection is kept with setSelected rather than the RadioGroup checked state,
                    // so the previous button must be cleared by hand.
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }

                    selectedView = button;
                    selectedView.setSelected(true);

                    listener.onMenuClick(menus.get(index));
                }
            });
        }
    }

    public HorizontalScrollMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView() {
        inflate(getContext(), R.layout.layout_menu_grid, this);
        x.view().inject(this);

        // Stretches the menu row to the scroll view's width when the buttons are narrower than the
        // screen.
        setFillViewport(true);
    }

    public void setMenus(List<LessonMenu> menus) {
        // Type 0 keeps the item layout's default style.
        setMenusWithType(0, menus);
    }

    public void setMenusWithType(int type, List<LessonMenu> menus) {
        this.menuType = type;
        menuData = menus;
        renderMenus(menus);
    }
}
