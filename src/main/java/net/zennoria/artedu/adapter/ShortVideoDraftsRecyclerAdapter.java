/*
 * Lists saved short-video drafts as poster tiles, each with a date, a play icon for type-0 drafts,
 * and a checkbox whose visibility the caller controls. A tap on a tile either opens the draft or
 * toggles its selection, depending on whether the hosting ShortVideoDraftsActivity's rightIcon is
 * selected. In selection mode each tap flips the draft's isTrue flag, redraws the list and updates
 * the two select-all text views passed through setSelectAllViews. The constructor's context must
 * be that activity, and setSelectAllViews must run before the first selection tap.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.ShortVideoSubmitParam;
import net.zennoria.artedu.ui.shortvideo.ImageSelectPublishActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDraftsActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoEditerActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;

public class ShortVideoDraftsRecyclerAdapter extends BaseRecyclerAdapter<ShortVideoDraftsRecyclerAdapter.VideoViewHolder, ShortVideoSubmitParam> {
    /**
     * Cast from the constructor's context. Any other context type throws ClassCastException at
     * construction.
     */
    private ShortVideoDraftsActivity activity;
    private TextView selectAllLabel;
    private TextView selectAllHighlight;
    /**
     * A View visibility constant applied to every row's checkbox. It stays 0, which is
     * View.VISIBLE, until setCheckVisibility is called.
     */
    private int checkVisibility;

    public ShortVideoDraftsRecyclerAdapter(Context context) {
        super(context);
        activity = (ShortVideoDraftsActivity) context;
    }

    @Override
    public ShortVideoDraftsRecyclerAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_short_video_drafts, parent, false);
        VideoViewHolder holder = new VideoViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShortVideoDraftsRecyclerAdapter.VideoViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);

    }

    public void setSelectAllViews(TextView selectAllLabel, TextView selectAllHighlight) {
        this.selectAllLabel = selectAllLabel;
        this.selectAllHighlight = selectAllHighlight;
    }

    public void setCheckVisibility(int checkVisibility){
        this.checkVisibility = checkVisibility;
        // Every row is redrawn because each bind reads this field.
        this.notifyDataSetChanged();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {


        private final ImageView playIcon;
        private ShortVideoSubmitParam param;

        private View rootView;
        private LinearLayout posterLayout;
        private SimpleDraweeView posterImage;
        private CheckBox selectBox;
        private TextView timeText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            posterLayout = (LinearLayout) itemView.findViewById(R.id.rl_poster_view);
            posterImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_poster);
            selectBox = (CheckBox) itemView.findViewById(R.id.iv_select_in);
            // The box can be neither clicked nor enabled, so a tap on the poster layout is the
            // only way to change selection. The box only mirrors isTrue.
            selectBox.setClickable(false);
            selectBox.setEnabled(false);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            playIcon = (ImageView)itemView.findViewById(R.id.iv_start);
            ViewGroup.LayoutParams layoutParams = posterImage.getLayoutParams();
            // Poster height is half of (screen width minus 130px), scaled by 160/286, with integer
            // division at each step. On a 1080px screen that is (950 / 2) * 160 / 286 = 475 * 160
            // / 286 = 265.
            layoutParams.height = ((itemView.getResources().getDisplayMetrics().widthPixels - 130) / 2) * 160 / 286;
            posterImage.setLayoutParams(layoutParams);

            setupClickListener();

        }

        private void setupClickListener() {
            posterLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // rightIcon's selected state picks the mode: selected opens the draft,
                    // unselected toggles its selection.
                    if(activity.rightIcon.isSelected()) {
                        //跳转到上传视频界面
                        if(param.type == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("dataList", param.dataList);
                            bundle.putString("talkText", param.imageText);
                            ImageSelectPublishActivity.start(context, bundle);
                        }else {
                            // A draft whose video file no longer exists shows a toast and opens
                            // nothing.
                            File f = new File(param.videoPath);
                            if(!f.exists()) {
                                ToastUtils.show(activity,"文件不存在");
                                return;
                            }
                            ShortVideoEditerActivity.start(activity, param);
                        }

                    }else {
                        // Flips the flag on the shared model object. notifyDataSetChanged then
                        // makes bind copy it into the checkbox.
                        if(param.isTrue){
                            param.isTrue = false;
                        }else{
                            param.isTrue =true;
                        }
                        notifyDataSetChanged();
                        // isDisChecked ends true only when every draft is selected, and
                        // isFirstChecked only when none is. An empty list leaves both true. With
                        // three drafts and one selected, both end false: the label reads 全选 and
                        // the highlight uses main_color.
                        boolean isDisChecked = true;
                        boolean isFirstChecked = true;
                        for(int i=0; i<getItems().size(); i++){
                            // This local shadows the holder's param field for the duration of the
                            // loop.
                            ShortVideoSubmitParam param = getItems().get(i);
                            if(!param.isTrue){
                                isDisChecked = false;
                            }
                            if(param.isTrue){
                                isFirstChecked = false;
                            }
                        }
                        if(isDisChecked){
                            //全选
                            selectAllLabel.setText("取消全选");
                        }else{
                            selectAllLabel.setText("全选");
                        }
                        // The color_search_text color marks that nothing is selected. Any
                        // selection switches the highlight to main_color.
                        if(isFirstChecked){
                            selectAllHighlight.setTextColor(context.getResources().getColor(R.color.color_search_text));
                        }else{
                            selectAllHighlight.setTextColor(context.getResources().getColor(R.color.main_color));
                        }
                    }
                }
            });
        }

        public void bind(ShortVideoSubmitParam entity, int position) {
            param = entity;

            // Each bind builds a new controller that points the drawee at the local poster file
            // and auto-plays animated images.
            com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
            builder.setAutoPlayAnimations(true);
            Uri uri = Uri.parse("file://" + entity.posterUlr);
            com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) builder).setUri(uri).build();

            posterImage.setController(controller);

            timeText.setText(DateUtils.formatMonthDay(entity.createTime));
            selectBox.setChecked(entity.isTrue);
            // Every row takes the adapter-wide visibility, so all checkboxes show or hide
            // together.
            selectBox.setVisibility(checkVisibility);

            // Only type 0 shows the play icon. Type 1 and any other type hide it.
            if(param.type == 0) {
                playIcon.setVisibility(View.VISIBLE);
            }else {
                playIcon.setVisibility(View.GONE);
            }


        }
    }
}
