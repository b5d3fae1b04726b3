/*
 * Fills the short-video section of the search row for ShortVideoEntity items. Each bind reveals
 * that section after the base hides the sections and loads the cover. It writes the description,
 * highlighted when a keyword is set, and shows like and comment counts with a cap. A click sends
 * the whole entity to onVideoSelected.
 */
package net.zennoria.artedu.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoListAdapter;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedulib.net.model.BaseData;

public class SearchShortVideoDelegate extends SearchItemDelegate<List<BaseData>> {

    private ShortVideoListAdapter.ItemActionListener clickListener;
    /**
     * Set before binding; null or empty shows the description without highlighting.
     */
    private String keyword;

    public SearchShortVideoDelegate(Context context,int itemViewType) {
        super(itemViewType);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setClickListener(ShortVideoListAdapter.ItemActionListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public boolean isForViewType(List<BaseData> item, int position) {
        return item.get(position) instanceof ShortVideoEntity;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = super.createView(context,parent);
        view.findViewById(R.id.item_list_search_short_video).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void bindView(View view, Context context,  List<BaseData> item, int position) {
        super.bindView(view,context,item,position);
        // Reshown because the base bind has just hidden the sections.
        view.findViewById(R.id.item_list_search_short_video).setVisibility(View.VISIBLE);

        SimpleDraweeView sdvVideoCover = view.findViewById(R.id.item_search_short_video_img);
        TextView tvVideoContent = view.findViewById(R.id.item_short_video_context);
        TextView tvThumbsUpCount = view.findViewById(R.id.item_short_video_xin);
        TextView tvCommentCount = view.findViewById(R.id.item_short_video_msg);

        final ShortVideoEntity video = (ShortVideoEntity) item.get(position);

        sdvVideoCover.setImageURI(video.posterUlr);
        int color = context.getResources().getColor(R.color.green);
        if (keyword != null && keyword.length() > 0) {
            // highlightKeyword receives the green colour for matched text.
            tvVideoContent.setText(EditTextChecker.highlightKeyword(video.description, keyword, color));
        } else {
            tvVideoContent.setText(video.description);
        }
        // Counts above 999 are shown as the fixed text 999+, e.g. 1500 gives 999+ while 999 gives
        // 999; comments follow the same rule below.
        if (video.thumbUpCount > 999) {
            tvThumbsUpCount.setText("999+");
        } else {
            tvThumbsUpCount.setText("" + video.thumbUpCount);
        }
        if (video.commentCount > 999) {
            tvCommentCount.setText("999+");
        } else {
            tvCommentCount.setText("" + video.commentCount);
        }

        // The full entity, not just an id, is handed to the listener; a null listener ignores the
        // click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onVideoSelected(video);
                }
            }
        });
    }

}
