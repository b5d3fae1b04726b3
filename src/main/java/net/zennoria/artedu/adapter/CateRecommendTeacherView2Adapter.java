/*
 * Shows recommended teachers as rows with avatar, name, favourable-rate text and an optional type
 * icon. Once there are five or more teachers it adds one trailing "更多" row. getItemCount reports
 * that extra row, getItem returns null for it, and both bind and the click handler recognise it by
 * position == list size. Taps go to the listener from setListener: onTuiJianClick for the extra
 * row, onTeacherSelected for a teacher. That listener must be set before any row is tapped.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.view.CateRecommendTeacherView2;

public class CateRecommendTeacherView2Adapter extends BaseRecyclerAdapter<CateRecommendTeacherView2Adapter.VideoViewHolder, WsUserHome> {
    private CateRecommendTeacherView2.RecommendClickListener listener;

    public CateRecommendTeacherView2Adapter(Context context) {
        super(context);
    }


    /**
     * For example, 5 teachers give 6 rows with the extra row at position 5, while 4 teachers give
     * 4 rows and no extra row.
     */
    @Override
    public int getItemCount() {
        if (getItems().size() >= 5) {
            return getItems().size() + 1;
        } else {
            return getItems().size();
        }
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // For the extra row the bean is null. bind does not read it on that branch.
        WsUserHome bean = getItem(position);
        holder.bind(bean, position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View header = LayoutInflater.from(context).inflate(R.layout.header_item_cate_recommend_teacher_view2, parent, false);
        return new VideoViewHolder(header);
    }

    public void setListener(CateRecommendTeacherView2.RecommendClickListener listener) {
        this.listener = listener;
    }

    /**
     * An empty override, so nothing is released or reset when a row is recycled. bind must restore
     * all visible state itself.
     */
    @Override
    public void onViewRecycled(VideoViewHolder holder) {
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private final TextView nameText;
        private final RelativeLayout moreLayout;
        private final RelativeLayout headerLayout;
        private final TextView rateText;
        private final ImageView typeIcon;

        /**
         * The teacher last bound to this holder, read by the click handler. It is not cleared when
         * the holder is bound as the extra row, but that row's click never reads it.
         */
        private WsUserHome teacher;
        private SimpleDraweeView avatar;

        /**
         * The position of the last bind, compared with the current list size when the row is
         * clicked.
         */
        private int position;

        public VideoViewHolder(View root) {
            super(root);
            this.root = root;
            this.avatar = (SimpleDraweeView) root.findViewById(R.id.teacher_home_header_img_user);
            nameText = (TextView) root.findViewById(R.id.tv_teacher_name);
            rateText = (TextView) root.findViewById(R.id.tv_haopinglv);
            moreLayout = (RelativeLayout) root.findViewById(R.id.rl_gengduo);
            headerLayout = (RelativeLayout) root.findViewById(R.id.rl_header_view);
            typeIcon = (ImageView) root.findViewById(R.id.iv_small_type);
            bindClickListener();
        }

        /**
         * Registered once per holder. The handler reads position and teacher at click time, so it
         * follows whichever row was bound last.
         */
        private void bindClickListener() {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == getItems().size()) {
                        listener.onTuiJianClick();
                    } else {
                        listener.onTeacherSelected(teacher);
                    }
                }
            });
        }

        public void bind(WsUserHome bean, int position) {
            // Holders are reused, so the type icon starts hidden and reappears only for a teacher
            // with wxThird set.
            typeIcon.setVisibility(View.GONE);
            this.position = position;
            // The extra row hides the avatar header and rate text, shows the more layout and uses
            // nameText for the label.
            if (position == getItems().size()) {
                headerLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                rateText.setVisibility(View.GONE);
                nameText.setText("更多");
            } else {
                // The teacher branch must make the header and rate visible again, because this
                // holder may have shown the extra row before.
                moreLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                rateText.setVisibility(View.VISIBLE);
                avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.teacher = bean;
                // setImageURI loads the avatar from the headerPhoto string.
                this.avatar.setImageURI(bean.headerPhoto);

                nameText.setText(bean.name);
                // The favorite_rate2 resource string is formatted with favorableRate as its
                // argument.
                rateText.setText(context.getResources().getString(R.string.favorite_rate2, bean.favorableRate));
                //显示第三方
                if (bean.wxThird != null) {
                    typeIcon.setVisibility(View.VISIBLE);
                    // principal_type 1 selects icon_small_program_qiye_big; any other value
                    // selects icon_small_program_geren_big.
                    if (bean.wxThird.principal_type == 1) {
                        typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
                    } else {
                        typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
                    }

                }
            }
        }
    }
}
