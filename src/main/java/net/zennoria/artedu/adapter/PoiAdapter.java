/*
 * Binds Baidu map search results (PoiInfo) into address-picker rows, each showing the place name
 * over its address. Inflated rows are reused through a view holder kept in the view's tag.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import net.zennoria.artedu.R;

public class PoiAdapter extends BaseListAdapter<PoiInfo> {

    public PoiAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder viewHolder = null;
        // Inflation and lookup of the two text views happen only when there is no recycled row;
        // otherwise the cached holder is read back.
        if (convertView == null) {
            viewHolder = new AddressViewHolder();
            convertView = View.inflate(context, R.layout.item_select_address, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }
        PoiInfo addressEntity = getItem(position);
        viewHolder.title.setText(addressEntity.getName());
        viewHolder.address.setText(addressEntity.getAddress());
        return convertView;
    }


    class AddressViewHolder {
        public TextView address;
        public TextView title;

    }


}
