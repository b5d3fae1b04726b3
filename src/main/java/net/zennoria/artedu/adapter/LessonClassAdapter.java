/*
 * Backs a ListView of the classes in a lesson. Each row shows the class's one-based number, title,
 * start time, planned duration and, unless the lesson is sold as a package, a free label or a
 * price list. Tapping a row opens AddLessonActivity2 for that class. Long-pressing a row opens a
 * popup with move up, move down and delete entries. The two move entries reorder the shared class
 * list in place and then call the listener's onDataChanged. The delete entry passes the class id
 * and title to the listener's onClassAction. Both setLessonLive and setOnListItemClickListener
 * must be called before rows are bound or the popup is used.
 */
package net.zennoria.artedu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.lesson.AddLessonActivity2;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.PopupWindowBuilder;

public class LessonClassAdapter extends BaseAdapter {

    /**
     * The adapter keeps the given list object itself, so setClasses and the popup reorders change
     * the caller's list. The date pattern renders month, day, hour and minute.
     */
    public LessonClassAdapter(Activity activity, List<LessonLiveClassEntity> data) {
        this.activity = activity;
        classes = data;
        dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    }


    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return classes == null ? 0 : classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a class's id changes when it is moved.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup vg) {
        ViewHolder holder;

        // A recycled row already carries its holder as a tag, so the child views are looked up
        // only once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_list_lesson_class, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_lesson_class_name);
            holder.indexView = (TextView) convertView.findViewById(R.id.title_num);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_lesson_class_time);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_lesson_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DensityUtils.dpToPx(activity, 10f);
        // Row numbers are one-based, so position 0 is shown as "1.".
        int pos = position + 1;
        holder.indexView.setText(pos + ".");

        final LessonLiveClassEntity clz = classes.get(position);
        holder.nameView.setText(clz.title);
        holder.timeView.setText("开课时间：" + dateFormat.format(clz.advanceTime) + " / 计划时长：" + clz.advanceDuration + "分钟");
        // This reads lessonLive, so setLessonLive must have run before the first bind. A value of
        // 1 hides the tag entirely. Any other value shows it for every row.
        if (lessonLive.isPakcetPrice==1){
            holder.typeView.setVisibility(View.GONE);
        }else {
        //如果不是打包购买则新加标签
        holder.typeView.setVisibility(View.VISIBLE);

        // 类型：免费 0 ， 收费 1
            switch (clz.freeType) {
                case 0:
                    holder.typeView.setText("免费课");
                    break;
                case 1:
                    List<PriceBean> PriceBean= JSON.parseArray(clz.groupPrice,PriceBean.class);
                    String PriceText="";
                    for (int i = 0; i < PriceBean.size(); i++) {
                        PriceBean priceBean= PriceBean.get(i);
                        PriceText+= priceBean.price+"元("+priceBean.dayCount+"天)　　";
                    }
                    holder.typeView.setText(PriceText);
                    break;
                default:
                    break;
            }
        }
        // The listeners are set again on every bind because a recycled row must act on its current
        // position and class, not on the ones it showed before.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(position, v, clz);
                return true;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LessonLiveClassEntity entity = clz;

                // Opens the edit screen for the tapped class and passes in the lesson set through
                // setLessonLive.
                AddLessonActivity2.start(activity, entity.lessonId, entity, 105, lessonLive);
            }
        });

        return convertView;
    }


    /**
     * This is set through setOnListItemClickListener. Every popup action calls it, so it must be
     * set before any popup entry is tapped.
     */
    private LessonClassActionListener listener;
    private List<LessonLiveClassEntity> classes = new ArrayList<LessonLiveClassEntity>();
    private Activity activity;
    private SimpleDateFormat dateFormat;
    /**
     * The parent lesson. Its package-price flag decides whether rows show a price tag, and it is
     * passed on when a class is opened.
     */
    private LessonLiveEntity lessonLive;

    public void setOnListItemClickListener(LessonClassActionListener listener) {
        this.listener = listener;
    }

    public List<LessonLiveClassEntity> getClasses() {
        return classes;
    }

    /**
     * The list is cleared and refilled in place, which keeps the list object shared with the
     * caller. This does not call notifyDataSetChanged; the caller has to.
     */
    public void setClasses(List<LessonLiveClassEntity> data) {
        classes.clear();
        classes.addAll(data);
    }

    /**
     * onClassAction handles the delete entry for one class. onDataChanged is called after a
     * reorder so the owner can refresh or save.
     */
    public interface LessonClassActionListener {
        void onClassAction(long classId, String title);

        void onDataChanged();
    }

    public void setLessonLive(LessonLiveEntity lessonLive){
        this.lessonLive = lessonLive;
    }

    /**
     * Inflates the edit popup for one row and wires its three entries. The popup is anchored
     * through PopupWindowBuilder with the row's position and the long-pressed view.
     */
    private void showPopupMenu(final int position, View parent, final LessonLiveClassEntity lessonClass) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.pop_bianji_kongzhi, null);
        final PopupWindowBuilder builder = new PopupWindowBuilder(position, contentView, parent);

        final PopupWindow pop = builder.build();
        LinearLayout tvS = (LinearLayout) contentView.findViewById(R.id.ly_shangyi);
        LinearLayout tvX = (LinearLayout) contentView.findViewById(R.id.ly_xiayi);
        LinearLayout tvD = (LinearLayout) contentView.findViewById(R.id.ly_shangchu);
        ImageView iv_top = (ImageView) contentView.findViewById(R.id.iv_jiantou_top);
        ImageView iv_down = (ImageView) contentView.findViewById(R.id.iv_jiantou_down);

        // The first row shows the top arrow image and every other row shows the down arrow image.
        if (position == 0) {
            iv_top.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.GONE);
        } else {
            iv_top.setVisibility(View.GONE);
            iv_down.setVisibility(View.VISIBLE);
        }
        // 上移
        tvS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current index is found by matching id. If no id matches, index stays 0.
                int index = 0;
                for (int i = 0; i < classes.size(); i++) {
                    LessonLiveClassEntity j = classes.get(i);
                    if (lessonClass.id == j.id) {
                        index = i;
                        break;
                    }

                }
                // remove works by equals, not by id, and shrinks the list by one before the item
                // is put back.
                classes.remove(lessonClass);
                // Moving the item at index 2 re-adds it at index 1. An item already at index 0
                // goes back to index 0, so the first row stays first.
                if (index != 0) {
                    classes.add(index - 1, lessonClass);
                } else {
                    classes.add(0, lessonClass);
                }
                // The list changed but the adapter does not notify itself; onDataChanged is
                // expected to trigger the refresh.
                listener.onDataChanged();
                pop.dismiss();
            }
        });
        // 下移
        tvX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = 0;
                for (int i = 0; i < classes.size(); i++) {
                    LessonLiveClassEntity j = classes.get(i);
                    if (lessonClass.id == j.id) {
                        index = i;
                        break;
                    }

                }
                classes.remove(lessonClass);
                // The comparison uses the size after removal. In a 3-item list, index 2 leaves
                // size 2, so the item is appended and stays last. Index 0 re-adds at index 1.
                if (index != classes.size()) {
                    classes.add(index + 1, lessonClass);
                } else {
                    classes.add(classes.size(), lessonClass);
                }
                listener.onDataChanged();
                pop.dismiss();

            }
        });
        // 交给监听器处理该课时
        tvD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is left to the listener. The adapter refreshes right away, but it
                // changes no list entry itself.
                listener.onClassAction(lessonClass.id, lessonClass.title);
                notifyDataSetChanged();
                pop.dismiss();
            }
        });

    }

    /**
     * Caches the row's four text views. It is stored as the row's tag.
     */
    class ViewHolder {
        TextView nameView;
        TextView timeView;
        public TextView indexView;
        public TextView typeView;
    }

}
