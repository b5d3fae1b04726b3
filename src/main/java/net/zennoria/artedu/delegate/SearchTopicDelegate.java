/*
 * Fills the topic section of the search row for ShortVideoTalk items. The construction context
 * supplies the icons and the keyword controls title highlighting. Each bind reveals the topic
 * section, writes the title and picks an icon from the talk type. A click forwards the whole talk
 * to onTalkSelected.
 */
package net.zennoria.artedu.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoListAdapter;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedulib.net.model.BaseData;

public class SearchTopicDelegate extends SearchItemDelegate<List<BaseData>> {

    private ShortVideoListAdapter.ItemActionListener clickListener;

    private Context context;

    /**
     * Must be non-null before binding, since bindView calls length() on it directly.
     */
    private String keyword;

    public SearchTopicDelegate(int itemViewType,Context context) {
        super(itemViewType);
        this.context=context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setClickListener(ShortVideoListAdapter.ItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean isForViewType(List<BaseData> item, int position) {
        return item.get(position) instanceof ShortVideoTalk;
    }


    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = super.createView(context,parent);
        view.findViewById(R.id.item_list_search_topic).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void bindView(View view, Context context, List<BaseData>  item, int position) {
        super.bindView(view,context,item,position);
        view.findViewById(R.id.item_list_search_topic).setVisibility(View.VISIBLE);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        TextView tvContent = view.findViewById(R.id.tv_content);

        final ShortVideoTalk talk = (ShortVideoTalk) item.get(position);
        int color = context.getResources().getColor(R.color.green);
        // An empty keyword shows the plain title; otherwise matches in it are coloured with the
        // green resource.
        if (keyword.length() > 0) {
            tvContent.setText(EditTextChecker.highlightKeyword(talk.title, keyword, color));
        } else {
            tvContent.setText(talk.title);
        }
        // Type 1 gets the lesson topic icon; every other type, including 0, gets the second icon.
        if (talk.type==1){
            ivIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_topic_lesson));
        }else {
            ivIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_xiaolaba));
        }

        // The whole row reports the talk object, not an id; a null listener makes the click a
        // no-op.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onTalkSelected(talk);
                }
            }
        });
    }

}
