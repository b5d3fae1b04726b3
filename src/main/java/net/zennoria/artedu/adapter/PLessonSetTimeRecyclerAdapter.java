/*
 * Binds PrivateLessonTime items into a list of time slots, each showing a formatted time, a
 * colored bar chosen by the slot's status, and, for booked slots, the booking user's avatar and
 * name. Each bind registers a layout listener on the row's color bar. The listener copies the
 * bar's x position and width into two adapter-wide fields, so those fields hold the geometry of
 * whichever bar laid out most recently. isTouchInLine tests a horizontal coordinate against that
 * stored span. Until some bar has laid out, both fields are 0 and every x fails the test.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.PrivateLessonTime;
import net.zennoria.artedu.util.DateUtils;

public class PLessonSetTimeRecyclerAdapter extends BaseRecyclerAdapter<PLessonSetTimeRecyclerAdapter.VideoViewHolder, PrivateLessonTime> {

    /**
     * Left edge of the most recently laid-out color bar, relative to its parent view (View.getX).
     * Only the layout listener in bind writes it.
     */
    private float lineX  = 0;
    /**
     * Width in pixels of that same bar. Together with lineX it sets the open interval that
     * isTouchInLine accepts.
     */
    private float lineWidth  = 0;

    public PLessonSetTimeRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public PLessonSetTimeRecyclerAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still applying the parent's layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_private_lesson_set_time, parent, false);
        VideoViewHolder holder = new VideoViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(PLessonSetTimeRecyclerAdapter.VideoViewHolder holder, int position) {
        // The position goes to bind as well as to getItem, so bind can pick the alternating text
        // color and the rounded end pieces for the first and last rows.
        holder.bind(getItem(position), position);
    }

    // 点击
    public boolean isTouchInLine(float x, float y) {
        // Only x is compared, and both ends are exclusive. With lineX 40 and lineWidth 20, x 50
        // returns true while 40 and 60 return false. y is never consulted.
        return x > lineX && x < (lineX + lineWidth);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private View colorView;
        private LinearLayout userLayout;
        private SimpleDraweeView headerImage;
        private TextView userNameText;
        private View divider;
        private View.OnLayoutChangeListener layoutChangeListener;

        public VideoViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_r_time);
            colorView = (View) itemView.findViewById(R.id.v_color);

            userLayout = (LinearLayout) itemView.findViewById(R.id.ll_user);
            headerImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_user_header);
            userNameText = (TextView) itemView.findViewById(R.id.tv_user_text);
            divider = (View) itemView.findViewById(R.id.line);
        }

        public void bind(PrivateLessonTime entity, int position) {
            // The divider is hidden first so a recycled row does not keep one from its previous
            // item. The branches below turn it back on where needed.
            divider.setVisibility(View.GONE);
            // The user block is shown only when status is 2 and an account is attached. Status 2
            // without an account keeps the block hidden.
            if(entity.userAccount != null && entity.status == 2){
                userLayout.setVisibility(View.VISIBLE);
                headerImage.setImageURI(entity.userAccount.headerPhoto);
                userNameText.setText(entity.userAccount.name);
                divider.setVisibility(View.VISIBLE);
            }else{
                userLayout.setVisibility(View.GONE);
            }
            // Even positions get white time text and odd positions gray, so rows 0, 2 and 4 are
            // white while 1 and 3 are gray.
            if(position%2 == 0){
                timeText.setTextColor(PLessonSetTimeRecyclerAdapter.this.context.getResources().getColor(R.color.white));
            }else{
                timeText.setTextColor(PLessonSetTimeRecyclerAdapter.this.context.getResources().getColor(R.color.color_gray));
            }

            timeText.setText(DateUtils.formatHourMinute(entity.time));
            // Each status picks a color family, and the first and last rows get top or bottom
            // drawables instead of a flat color. A status other than 0, 1 or 2 leaves the bar's
            // previous background in place.
            switch (entity.status) {
                case 0:
                    //无
                    colorView.setBackgroundColor(context.getResources().getColor(R.color.c262932));
                    if(position == 0 || position == (getItemCount()-1)){
                        // The last-row check is tested first, so in a one-item list, where
                        // position 0 is also the last row, the bottom drawable wins.
                        if(position == (getItemCount()-1)){
                            colorView.setBackground(PLessonSetTimeRecyclerAdapter.this.context
                                    .getResources().getDrawable(R.drawable.tv_shape_huise_banyuan_bottom));
                        }else{
                            colorView.setBackground(PLessonSetTimeRecyclerAdapter.this.context
                                    .getResources().getDrawable(R.drawable.tv_shape_huise_banyuan_top));
                        }
                    }else{
                        colorView.setBackgroundColor(context.getResources().getColor(R.color.c262932));
                    }
                    // Statuses 0 and 1 force the divider visible. Status 2 relies on the
                    // user-block branch above, so a status-2 row with no account shows no divider.
                    divider.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    //有
                    if(position == 0 || position == (getItemCount()-1)){
                        if(position == (getItemCount()-1)){
                            colorView.setBackground(PLessonSetTimeRecyclerAdapter.this.context
                                    .getResources().getDrawable(R.drawable.tv_shape_lvse_banyuan_bottom));
                        }else{
                            colorView.setBackground(PLessonSetTimeRecyclerAdapter.this.context
                                    .getResources().getDrawable(R.drawable.tv_shape_lvse_banyuan_top));
                        }
                    }else{
                        colorView.setBackgroundColor(context.getResources().getColor(R.color.c0d9962));
                    }
                    divider.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    //被约
                    if(position == 0 || position == (getItemCount()-1)){
                        if(position == (getItemCount()-1)){
                            colorView.setBackground(PLessonSetTimeRecyclerAdapter.this.context
                                    .getResources().getDrawable(R.drawable.tv_shape_god_banyuan_bottom));
                        }else{
                            colorView.setBackground(PLessonSetTimeRecyclerAdapter.this.context
                                    .getResources().getDrawable(R.drawable.tv_shape_god_banyuan_top));
                        }
                    }else{
                        colorView.setBackgroundColor(context.getResources().getColor(R.color.cd5ba00));
                    }
                    break;
                default:
                    break;
            }

            // The previous bind's listener is removed before a new one is added; it writes the
            // shared fields.
            colorView.removeOnLayoutChangeListener(layoutChangeListener);
            // The listener fires on every layout pass of this bar, including relayouts long after
            // bind, and overwrites the shared fields each time.
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Log.d("mylog", "v_color "+" x "+v.getX()+"  y "+v.getY()+" w "+v.getWidth());
                    // getX includes translation and is relative to the bar's parent, so the x
                    // passed to isTouchInLine is only meaningful in that same coordinate space.
                    lineX = v.getX();
                    lineWidth = v.getWidth();


                }
            };
            colorView.addOnLayoutChangeListener(layoutChangeListener);

        }
    }
}
