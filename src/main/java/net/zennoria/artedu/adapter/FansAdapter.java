/*
 * Binds user profiles to follower rows showing avatar, name, location, fan count, favorable rate
 * and an optional account-type badge. Clicks do not carry the item. Instead the avatar and the
 * action button store the row position as their tag, and the registered FansListener receives that
 * position, so the caller looks the user up itself. With no listener set, clicks are ignored.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedulib.img.ImageFetcher;

public class FansAdapter extends BaseListAdapter<WsUserHome> {
    /**
     * Caches child views so recycled rows skip the lookups.
     */
    class FansViewHolder {
        public ImageView avatar;
        public TextView nameText, locationText, hotText, rateText;
        public TextView actionBtn;
        public ImageView interestIcon;
        public ImageView typeIcon;
    }
    private FansListener listener;
    public FansAdapter(Context context) {
        super(context);
    }
    public void setOnItemListener(FansListener l) {
        listener = l;
    }
    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        FansViewHolder holder;
        View rootView;
        if (view == null) {
            holder = new FansViewHolder();
            rootView = View.inflate(context, R.layout.item_fans, null);
            holder.avatar = (ImageView)rootView.findViewById(R.id.iv_header);
            holder.hotText = (TextView)rootView.findViewById(R.id.tv_hot);
            holder.locationText = (TextView)rootView.findViewById(R.id.tv_location);
            holder.nameText = (TextView)rootView.findViewById(R.id.tv_name);
            holder.rateText = (TextView)rootView.findViewById(R.id.tv_rate);
            holder.actionBtn = (TextView)rootView.findViewById(R.id.tv_btn);
            holder.interestIcon = (ImageView) rootView.findViewById(R.id.iv_insterest);
            holder.typeIcon = (ImageView)rootView.findViewById(R.id.iv_small_type);
            rootView.setTag(holder);
        } else {
            holder = (FansViewHolder)view.getTag();
            rootView = view;
        }
        // Visibility is reset on every bind because rows are recycled. The badge starts hidden and
        // is shown again only when the item has wxThird data.
        holder.interestIcon.setVisibility(View.GONE);
        holder.actionBtn.setVisibility(View.VISIBLE);
        holder.typeIcon.setVisibility(View.GONE);
        WsUserHome item = getItem(i);
        // A null photo URL falls back to the bundled default avatar instead of fetching an image.
        if (item.headerPhoto == null) {
            holder.avatar.setImageResource(R.drawable.default_header);
        } else {
            ImageFetcher.getInstance().setCircleImageFromUrlWithoutBackground(holder.avatar, item.headerPhoto);
        }
        // Both texts come from format resources filled with the numbers, so their wording lives in
        // resources.
        String hot = context.getResources().getString(R.string.hot_count, item.fansCount);
        String rate = context.getResources().getString(R.string.favorite_rate, item.favorableRate);
        // Location joins city and section with a dot, so city A and section B give A.B. A section
        // without a city is dropped, and no city at all shows the no_location string.
        if (item.city != null && item.section != null) {
            holder.locationText.setText(item.city + "." + item.section);
        } else if (item.city != null) {
            holder.locationText.setText(item.city);
        } else {
            holder.locationText.setText(R.string.no_location);
        }
        if (item.wxThird != null) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            // principal_type 1 selects icon_small_program_qiye_big; any other value selects the
            // geren variant.
            if (item.wxThird.principal_type == 1) {
                holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
            } else {
                holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
            }
        }
        holder.nameText.setText(item.name);
        holder.hotText.setText(hot);
        holder.rateText.setText(rate);
        // The position tag is rewritten on every bind, so a recycled view reports its current row
        // rather than the one it was created for.
        holder.avatar.setTag(i);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onHeaderClick((Integer)view.getTag());
                }
            }
        });
        holder.actionBtn.setTag(i);
        holder.actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFollowClick((Integer) view.getTag());
                }
            }
        });
        return rootView;
    }

    /**
     * Both callbacks receive the row position, read back from the clicked view's tag.
     */
    public static interface FansListener {
        void onHeaderClick(Integer pos);
        void onFollowClick(Integer pos);
    }
}
