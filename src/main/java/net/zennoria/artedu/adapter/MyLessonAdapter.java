/*
 * Binds a user's lesson entries to list rows with poster, title, class and finish counts,
 * popularity, favorable rate, and share and start actions. Items arrive through setItems, which
 * also redraws; before that the list is empty. Poster and detail taps, share and start go to the
 * registered MyLessonListener and are ignored when none is set. The evaluate icon opens the lesson
 * detail screen directly. The constructor's mode decides whether the start action is shown.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.ToastUtils;

public class MyLessonAdapter extends BaseAdapter {
    private Context context;
    /**
     * 0 shows the start view, 1 removes it, and any other value leaves
     * visibility as the recycled view had it.
     */
    private int mode;
    private List<LessonLiveEntity> items;
    private MyLessonListener listener;
    /**
     * Callbacks receive the bound entity itself rather than a position.
     */
    public static interface MyLessonListener {
        void onItemClick(LessonLiveEntity e);
        void onStartClick(LessonLiveEntity e);
        void onShareClick(LessonLiveEntity e);
    }
    /**
     * Caches child views; the compound icons set at inflation stay on the recycled views.
     */
    class MyLessonViewHolder {
        public SimpleDraweeView poster;
        public TextView title, advanceCount, userCount, rate, finishCount;
        public LinearLayout detailLayout;
        public View shareView, startView;
        public ImageView evaluateIcon;
        public View lineView;
    }
    /**
     * mode is stored once here and read on every bind.
     */
    public MyLessonAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
    @Override
    public int getCount() {
        // A null item list counts as empty, so getView and getItem are not reached before
        // setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are positions, so they change whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyLessonViewHolder holder;
        View rootView;
        if (view == null) {
            holder = new MyLessonViewHolder();
            rootView = View.inflate(context, R.layout.item_list_my_lesson, null);
            holder.poster = (SimpleDraweeView) rootView.findViewById(R.id.item_my_lesson_img);
            holder.title = (TextView)rootView.findViewById(R.id.item_my_lesson_title);
            holder.advanceCount = (TextView)rootView.findViewById(R.id.item_my_lesson_advance_count);
            holder.finishCount = (TextView)rootView.findViewById(R.id.item_my_lesson_finish_count);
            holder.userCount = (TextView)rootView.findViewById(R.id.item_my_lesson_user_count);
            holder.rate = (TextView)rootView.findViewById(R.id.item_my_lesson_rate);
            holder.detailLayout = (LinearLayout)rootView.findViewById(R.id.ll_detail);
            holder.evaluateIcon = (ImageView)rootView.findViewById(R.id.item_my_lesson_evaluate);
            holder.lineView = rootView.findViewById(R.id.line_view);
            holder.shareView = rootView.findViewById(R.id.item_my_lesson_share);
            holder.startView = rootView.findViewById(R.id.item_my_lesson_start);
            rootView.setTag(holder);
            // Each counter icon is scaled to 10dp square. setCompoundDrawables draws a drawable at
            // its own bounds, so setBounds must come first or the icon is not sized. This runs
            // only for new views, because recycled views keep their icons.
            int size = DensityUtils.dpToPx(context, 10);
            Drawable advance = context.getResources().getDrawable(R.drawable.ind_advant_count);
            advance.setBounds(0, 0, size, size);
            holder.advanceCount.setCompoundDrawables(advance, null, null, null);
            Drawable finish = context.getResources().getDrawable(R.drawable.ind_class_end_count);
            finish.setBounds(0, 0, size, size);
            holder.finishCount.setCompoundDrawables(finish, null, null, null);
            Drawable user = context.getResources().getDrawable(R.drawable.ind_apply_count);
            user.setBounds(0, 0, size, size);
            holder.userCount.setCompoundDrawables(user, null, null, null);
            Drawable rate = context.getResources().getDrawable(R.drawable.ind_lesson_rate);
            rate.setBounds(0, 0, size, size);
            holder.rate.setCompoundDrawables(rate, null, null, null);
        } else {
            holder = (MyLessonViewHolder)view.getTag();
            rootView = view;
        }
        final LessonLiveEntity item = items.get(i);
        // The icon image and its visibility are set on every bind. Only status 1 shows the
        // evaluate icon and its divider line; any other status hides both.
        holder.evaluateIcon.setImageResource(R.drawable.icon_mycenter);
        if (item.status == 1) {
            holder.evaluateIcon.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.evaluateIcon.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }
        // A null poster URL shows the bundled default image.
        if (item.posterUrl == null) {
            holder.poster.setImageResource(R.drawable.default_im);
        } else {
            holder.poster.setImageURI(item.posterUrl);
        }

        // Counts go through format resources. The apply-user count is passed through f_2.b and
        // shown after the 热度 prefix. Favorable rate is shown as a plain number with a percent
        // sign, so 96 becomes 96%.
        String advanceCount = context.getResources().getString(R.string.lesson_advance_count, item.classCount);
        String rate = f_2.b(Long.valueOf(item.applyUserCount), context);
        String finishCount = context.getResources().getString(R.string.lesson_class_end_count, item.finishedClassCount);
        holder.title.setText(item.title);
        holder.rate.setText(item.favorableRate + "%");
        holder.advanceCount.setText(advanceCount);
        holder.userCount.setText("热度" + rate);
        holder.finishCount.setText(finishCount);
        // The detail area and the poster both report an item click, so either tap leads to the
        // same action.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        // The evaluate icon opens the lesson detail screen only when the lesson has at least one
        // class; with classCount 0 it shows a toast instead.
        holder.evaluateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.classCount > 0) {
                    LessonHomeDetailActivity.launch(context, item.id);
                } else {
                    ToastUtils.show(context, "您还没有创建课程");
                }
            }
        });
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareClick(item);
                }
            }
        });
        holder.startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStartClick(item);
                }
            }
        });

        // The start view's click listener is attached in every mode, but in mode 1 the view is
        // gone, so it cannot be tapped.
        if (mode == 0) {
            holder.startView.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            holder.startView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Keeps the given list reference and redraws; passing null empties the list.
     */
    public void setItems(List<LessonLiveEntity> list) {
        items = list;
        notifyDataSetChanged();
    }

    public void setListener(MyLessonListener l) {
        listener = l;
    }
}
