/*
 * Binds ShareItemBean entries into item_share rows; each bean carries resource ids for its title,
 * text color and icon, so every row is built from resources alone and all three are set on each
 * bind.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.ShareItemBean;

public class ShareAdapter extends BaseListAdapter<ShareItemBean> {

    public ShareAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ShareHolder holder;
        if (convertView == null) {
            holder = new ShareHolder();
            convertView = View.inflate(context, R.layout.item_share, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (ShareHolder) convertView.getTag();
        }

        ShareItemBean shareItemBean = getItem(position);
        // These fields are resource ids: setText(int) loads a string resource and getColor
        // resolves a color resource, so a value that names no resource throws
        // Resources.NotFoundException.
        holder.title.setText(shareItemBean.resIdTitle);
        holder.title.setTextColor(context.getResources().getColor(shareItemBean.resIdTextColor));
        holder.icon.setImageResource(shareItemBean.resIdIcon);

        return convertView;
    }

    class ShareHolder {

        public TextView title;
        public ImageView icon;

    }
}
