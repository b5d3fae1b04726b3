/*
 * Binds WsUserHome records into fan rows built from item_fans, reusing each inflated row through a
 * FansViewHolder kept in the view's tag. The viewType fixed at construction picks the row's extra
 * control: 0 hides the interest button, 1 shows it with a followed or not-followed icon, and 2
 * shows a checkbox whose state mirrors the shared SelectedUsers set. Taps on the avatar and on the
 * interest button are passed to the FansItemListener given to setOnItemListener as row positions.
 * While no listener is set, those taps do nothing.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.util.SelectedUsers;
import net.zennoria.artedulib.img.ImageFetcher;

public class FansAdapter2 extends BaseListAdapter<WsUserHome> {
    /**
     * Callback for row taps. Both methods receive the adapter position stored in the tapped view's
     * tag, so the caller looks up the record with getItem.
     */
    public static interface FansItemListener {
        public void onHeaderClick(Integer position);

        public void onInterestClick(Integer position);
    }

    private FansItemListener itemListener;

    /**
     * Row mode, set only in the constructor: 0 hides the interest button, 1 shows it, and 2 shows
     * the selection checkbox. Any other value leaves those controls as the layout defines them.
     */
    private int viewType = 0;

    public FansAdapter2(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
    }

    public void setOnItemListener(FansItemListener l) {
        this.itemListener = l;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        View rootView;
        FansViewHolder holder;
        // A row is inflated only when the list offers no recycled view. Its child views are looked
        // up once and cached in the holder.
        if (convertView == null) {
            holder = new FansViewHolder();
            rootView = View.inflate(context, R.layout.item_fans, null);
            holder.header = (ImageView) rootView.findViewById(R.id.iv_header);
            holder.smallType = (ImageView) rootView.findViewById(R.id.iv_small_type);
            holder.interest = (ImageView) rootView.findViewById(R.id.iv_insterest);
            holder.hot = (TextView) rootView.findViewById(R.id.tv_hot);
            holder.location = (TextView) rootView.findViewById(R.id.tv_location);
            holder.redPoint = (ImageView) rootView.findViewById(R.id.iv_red_point);
            holder.noAddressLayout = (LinearLayout) rootView.findViewById(R.id.ly_no_address);
            holder.name = (TextView) rootView.findViewById(R.id.tv_name);
            holder.rate = (TextView) rootView.findViewById(R.id.tv_rate);
            holder.checkBox = (CheckBox) rootView.findViewById(R.id.cb_s);

            // This covers freshly inflated rows only. For modes 0 and 1 the interest visibility is
            // set again on every bind below.
            if (viewType == 0) {//隐藏interest按钮
                holder.interest.setVisibility(View.GONE);
            } else if (viewType == 1) {//显示interest按钮
                holder.interest.setVisibility(View.VISIBLE);
            } else if (viewType == 2) {//显示选择框
                holder.checkBox.setVisibility(View.VISIBLE);
            }

            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (FansViewHolder) rootView.getTag();
        }

        WsUserHome wsUserHome = getItem(position);

        // The badge is hidden on every bind so that a recycled row from a user with wxThird does
        // not keep it. It is shown again only when this record has wxThird.
        holder.smallType.setVisibility(View.GONE);

        if (wsUserHome.isNewFuns == 1) {//是新增的粉丝
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }

        // A null photo URL falls back to the bundled default avatar. Otherwise ImageFetcher loads
        // the URL into the avatar as a circle.
        if (wsUserHome.headerPhoto == null) {
            holder.header.setImageResource(R.drawable.default_header);
        } else {
            ImageFetcher.getInstance().setCircleImageFromUrlWithoutBackground(holder.header,wsUserHome.headerPhoto);
        }

        if (wsUserHome.wxThird != null) {
            holder.smallType.setVisibility(View.VISIBLE);
            // principal_type 1 picks icon_small_program_qiye_big. Every other value, including 0,
            // picks the geren variant.
            if(wsUserHome.wxThird.principal_type ==1){
                holder.smallType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
            }else{
                holder.smallType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
            }
        }

        // Both numbers are inserted into format strings from resources, so their wording and
        // placement come from the string files, not from this code.
        String hot = context.getResources().getString(R.string.hot_count, wsUserHome.fansCount);
        String rate = context.getResources().getString(R.string.favorite_rate3, wsUserHome.favorableRate);

        // The address layout is shown first and set to GONE only in the no-city branch, so a
        // recycled row that later has a city does not stay hidden.
        holder.noAddressLayout.setVisibility(View.VISIBLE);
        // With both city and section present, the text joins them with a dot: city A and section B
        // give "A.B". A section without a city is not shown.
        if (wsUserHome.city != null && wsUserHome.section != null) {//市区
            holder.location.setText(wsUserHome.city + "." + wsUserHome.section);
        } else if (wsUserHome.city != null) {//市
            holder.location.setText(wsUserHome.city);
        } else {//不显示 地址
            holder.noAddressLayout.setVisibility(View.GONE);
        }

        holder.name.setText(wsUserHome.name);
        holder.hot.setText(hot);
        holder.rate.setText(rate);

        if (viewType == 1) {//显示interest按钮
            holder.interest.setVisibility(View.VISIBLE);
            if (!wsUserHome.isInterest) {//未关注
                holder.interest.setImageResource(R.drawable.interest_n);
            } else {
                holder.interest.setImageResource(R.drawable.interest_s);
            }
        } else if (viewType == 0) {//隐藏interest按钮
            holder.interest.setVisibility(View.GONE);
        }else if(viewType == 2){//选择框
            // The checked state is recomputed from SelectedUsers on every bind, so a recycled
            // checkbox never keeps another user's state.
            if(SelectedUsers.getInstance().containsUser(wsUserHome.id)){
                holder.checkBox.setChecked(true);
            }else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setTag(wsUserHome);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds this row's record, and its id is the membership key. Each tap
                    // toggles the record in the shared SelectedUsers set, adding it when absent
                    // and removing it when present.
                    UserAccount userAccount = (UserAccount)v.getTag();
                    if(SelectedUsers.getInstance().containsUser(userAccount.id)){
                        SelectedUsers.getInstance().removeUser(userAccount);
                    }else{
                        SelectedUsers.getInstance().addUser(userAccount);
                    }
                }
            });
        }

        // The position is stored on the view and read back on each tap, so the callback always
        // reports the row most recently bound to this view.
        holder.header.setTag(position);
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    int pos = (Integer) v.getTag();
                    itemListener.onHeaderClick(pos);
                }
            }
        });
        holder.interest.setTag(position);
        holder.interest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    int pos = (Integer) v.getTag();
                    itemListener.onInterestClick(pos);
                }
            }
        });

        return rootView;
    }

    class FansViewHolder {
        public ImageView header;
        //小程序标志
        public ImageView smallType;
        //关注按钮
        public ImageView interest;
        //热度
        public TextView hot;
        //地址
        public TextView location;
        //名字
        public TextView name;
        //好评率
        public TextView rate;
        //新增粉丝标记
        public ImageView redPoint;

        public LinearLayout noAddressLayout;

        public CheckBox checkBox;
    }
}
