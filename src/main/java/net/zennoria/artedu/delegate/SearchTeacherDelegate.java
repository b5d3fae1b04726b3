/*
 * Fills the teacher section of the search row for UserAccount items. It keeps its construction
 * context for drawables and strings, and a keyword for name highlighting. Each bind reveals the
 * teacher section, loads a circular avatar and picks a badge from the account's wxThird data. It
 * then writes the name, fan count, favourable rate and authentication label, and a click passes
 * the teacher id to onLikeClick.
 */
package net.zennoria.artedu.delegate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoListAdapter;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.model.BaseData;

public class SearchTeacherDelegate extends SearchItemDelegate<List<BaseData>> {

    private ShortVideoListAdapter.ItemActionListener clickListener;

    private Context context;

    /**
     * Must be set to a non-null value before any bind, because bindView reads its length with no
     * null check.
     */
    private String keyword;

    public SearchTeacherDelegate(Context context,int itemViewType) {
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
    public boolean isForViewType(List<BaseData>   item, int position) {
        return  item.get(position) instanceof UserAccount;
    }


    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = super.createView(context,parent);
        view.findViewById(R.id.item_list_search_teacher).setVisibility(View.VISIBLE);
        return view;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void bindView(View view, Context context,  List<BaseData> item, int position) {
        super.bindView(view,context,item,position);
        view.findViewById(R.id.item_list_search_teacher).setVisibility(View.VISIBLE);

        ImageView ivIcon = view.findViewById(R.id.item_search_teacher_img);
        ImageView ivType = view.findViewById(R.id.iv_small_type);
        TextView tvName = view.findViewById(R.id.item_search_teacher_name);
        TextView tvHot = view.findViewById(R.id.item_search_teacher_hot);
        TextView tvGood = view.findViewById(R.id.item_search_teacher_good);
        TextView tvAuthentic = view.findViewById(R.id.item_search_teacher_authentic);

        final UserAccount teacher = (UserAccount) item.get(position);
        ImageFetcher.getInstance().setCircleImageFromUrl(ivIcon,teacher.headerPhoto);
        // Hidden at the start of each bind and shown only when wxThird is present: principal_type
        // 1 selects one small badge, any other value the other.
        ivType.setVisibility(View.GONE);
        if (teacher.wxThird!=null){
            ivType.setVisibility(View.VISIBLE);
            if (teacher.wxThird.principal_type==1){
                ivType.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_small_program_qiye_small));
            }else {
                ivType.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_small_program_geren_small));
            }
        }
        int color = context.getResources().getColor(R.color.green);
        // An empty keyword shows the plain name; otherwise matches are coloured green.
        if (keyword.length() > 0) {
            tvName.setText(EditTextChecker.highlightKeyword(teacher.name, keyword, color));
        } else {
            tvName.setText(teacher.name);
        }

        tvHot.setText("人气" + teacher.fansCount);
        // The rate and a literal percent sign are passed as format arguments to the string
        // resource; the lint check for argument mismatch is suppressed on this method.
        tvGood.setText("授课好评率"+this.context.getResources().getString(R.string.recommend_teacher_good, teacher.favorableRate,"%"));
        // States 0, 1 and 2 each map to a fixed label; any other value leaves the TextView's text
        // unchanged.
        switch (teacher.authenticationState) {
            case 0:
                tvAuthentic.setText("未实名认证");
                break;
            case 1:
                tvAuthentic.setText("已实名认证");
                break;
            case 2:
                tvAuthentic.setText("实名认证中");
                break;
        }

        // Clicking the row calls onLikeClick with the teacher id; nothing happens without a
        // listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onLikeClick(teacher.id);
                }
            }
        });
    }

}
