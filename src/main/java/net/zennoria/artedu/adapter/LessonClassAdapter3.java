/*
 * Lists the classes of a lesson on the lesson detail screen, with one selectable row per class and
 * a grid of price options for some classes. Tapping a row clears isTrue on every item, marks the
 * tapped one, notifies the hosting activity and redraws. The selected row is then drawn with the
 * main colour, larger text and the alternate background. Price choices go through a nested
 * PriceAdapter2 and are reported to the listener given to setPriceListener. The choice is written
 * back into the item's groupPrice JSON, so it survives a rebind. mode and timeMode change what
 * each row shows and should be set before the list is drawn.
 */
package net.zennoria.artedu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonStudyClass;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.view.HeaderHomeClassDetailView1;

public class LessonClassAdapter3 extends BaseListAdapter<LessonLiveClassEntity> {

    /**
     * Kept with its concrete type, besides the base context, so row taps can call onClassSelected
     * on it.
     */
    private LessonHomeDetailActivity activity;
    private String sortKey;
    /**
     * mode 1 hides the price grid on every row; any other value shows it for freeType 1 classes
     * that have no payTime.
     */
    private int mode;
    /**
     * Only the value 1 changes the time label; other values leave the layout's own label.
     */
    private int timeMode;

    public LessonClassAdapter3(LessonHomeDetailActivity context) {
        super(context);
        activity = context;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final LessonClassHolder holder;
        if (convertView == null) {
            holder = new LessonClassHolder();
            convertView = View.inflate(context, R.layout.item_pop_lesson_home_detail_list, null);

            holder.priceGrid = (GridView) convertView.findViewById(R.id.gridView);
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon);
            holder.buyIcon = (ImageView) convertView.findViewById(R.id.iv_goumai_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.timeLabel = (TextView) convertView.findViewById(R.id.tv_time_title);
            holder.imageBg = (LinearLayout) convertView.findViewById(R.id.ly_image_bg);

            holder.root = (RelativeLayout) convertView.findViewById(R.id.rl_all_view);

            // The cover is two fifths of the screen wide and 16:9 in height. On a 1080-pixel
            // screen, 1080*2/5 = 432 wide and 432*9/16 = 243 high.
            final int screenWidth = convertView.getResources().getDisplayMetrics().widthPixels;
            // Each inflated row owns one PriceAdapter2 and reuses it across binds instead of
            // creating one per item.
            holder.priceAdapter = new PriceAdapter2(activity);

            ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
            params.width = screenWidth * 2 / 5;
            params.height = screenWidth * 2 / 5 * 9 / 16;
            holder.cover.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (LessonClassHolder) convertView.getTag();
        }

        final LessonLiveClassEntity item = getItem(position);
        if(timeMode == 1){
            // The label reads as the first-broadcast time.
            holder.timeLabel.setText("首播时间");
        }

        if (item.isTrue) {
            holder.title.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.title.setTextSize(12);
            holder.imageBg.setBackground(context.getResources().getDrawable(R.drawable.tv_shape_yuanjiao_touming2));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.title.setTextSize(10);
            holder.imageBg.setBackground(context.getResources().getDrawable(R.drawable.tv_shape_yuanjiao_touming));
        }

        holder.buyIcon.setVisibility(View.GONE);
        // freeType 1 is the only case where the purchase icon or the price grid can appear. A
        // non-null myClass.payTime shows the icon and hides the grid.
        if (item.freeType == 1) {

            if (item.myClass != null && item.myClass.payTime != null) {
                holder.buyIcon.setVisibility(View.VISIBLE);
            } else {
                holder.buyIcon.setVisibility(View.GONE);
            }

            if (mode == 1) {
                holder.priceGrid.setVisibility(View.GONE);
            } else {
                // groupPrice is parsed from JSON on every bind. The click listener below captures
                // this same list, so its edits change the objects the grid displays.
                final List<PriceBean> prices = JSON.parseArray(item.groupPrice, PriceBean.class);
                if (item.myClass != null && item.myClass.payTime != null) {
                    holder.priceGrid.setVisibility(View.GONE);
                } else {
                    holder.priceGrid.setVisibility(View.VISIBLE);
                    final PriceAdapter2 priceAdapter = holder.priceAdapter;
                    holder.priceGrid.setAdapter(priceAdapter);
                    priceAdapter.setItems(prices);
                    priceAdapter.onHeaderStateChanged(priceListener);
                    // The class id is handed to the price adapter as the selected id, and the
                    // shared listener is passed in for header state changes.
                    priceAdapter.setSelectedPriceId(item.id);
                    priceAdapter.notifyDataSetChanged();

                    holder.priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Every other price with a different dayCount is cleared, and any
                                // of those that was selected is reported with true. The clicked
                                // price then toggles: it is reported with true when it gets
                                // cleared and with false when it gets set. Example: 30-day A is
                                // selected and 90-day B is clicked; the calls are (true, A), then
                                // (false, B).
                                PriceBean priceBean = prices.get(position);
                                for (int i = 0; i < prices.size(); i++) {
                                    PriceBean priceBean1 = prices.get(i);
                                    // Prices are compared by dayCount, not identity, so the
                                    // clicked entry and any price sharing its dayCount are skipped
                                    // here.
                                    if (priceBean.dayCount != priceBean1.dayCount) {
                                        if (priceBean1.isTrue) {
                                            priceListener.onPriceChosen(true, priceBean1, item.id);
                                        }
                                        priceBean1.isTrue = false;
                                    }
                                }
                                if (priceBean.isTrue) {
                                    priceBean.isTrue = false;
                                    priceListener.onPriceChosen(true, priceBean, item.id);
                                } else {
                                    priceBean.isTrue = true;
                                    priceListener.onPriceChosen(false, priceBean, item.id);
                                }
                                // Writing the list back into groupPrice keeps the selection,
                                // because the next bind parses groupPrice again.
                                String priceStr = JSON.toJSONString(prices);
                                item.groupPrice = priceStr;
                                priceAdapter.setItems(prices);
                                priceAdapter.notifyDataSetChanged();
                            }
                        });
                }
            }

        } else {
            holder.priceGrid.setVisibility(View.GONE);
        }

        // For isLive 0, vodStatus 1 uses the poster only when it is non-empty, 5 shows an empty
        // cover, and other values use posterUrl as is. For live classes, liveStatus 1 shows an
        // empty cover and other values use the poster.
        if (item.isLive == 0) {
            if (item.vodStatus == 1) {
                if (item.posterUrl != null && item.posterUrl.length() > 0) {
                    holder.cover.setImageURI(item.posterUrl);
                } else {
                    holder.cover.setImageURI("");
                }
            } else if (item.vodStatus == 5) {
                holder.cover.setImageURI("");
            } else {
                holder.cover.setImageURI(item.posterUrl);

            }
        } else {// 直播
            if (item.liveStatus == 2) {
                holder.cover.setImageURI(item.posterUrl);
            } else if (item.liveStatus == 1) {
                holder.cover.setImageURI("");
            } else {
                holder.cover.setImageURI(item.posterUrl);
            }
        }
        holder.title.setText(item.title);
        holder.time.setText(DateUtils.formatMonthDayTime(item.advanceTime));


        holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is exclusive: all flags are cleared before the tapped item is
                    // marked, and the redraw restyles every visible row.
                    List<LessonLiveClassEntity> items = getItems();
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).isTrue = false;
                    }
                    item.isTrue = true;
                    activity.onClassSelected(item);
                    notifyDataSetChanged();
                }
            });

        return convertView;
    }

    /**
     * Must be set before a price is tapped, since the grid's click handler calls this listener
     * directly.
     */
    public void setPriceListener(HeaderHomeClassDetailView1.ClassDetailListener priceListener) {
        this.priceListener = priceListener;
    }

    private HeaderHomeClassDetailView1.ClassDetailListener priceListener;

    class LessonClassHolder {
        public RelativeLayout root;

        public GridView priceGrid;
        public SimpleDraweeView cover;
        public ImageView buyIcon;
        public TextView title;
        public TextView time;
        public TextView timeLabel;
        public PriceAdapter2 priceAdapter;
        public LinearLayout imageBg;
    }
}
