/*
 * Binds finished downloads to the item_download_end row. bindView builds a DownloadHolder once per
 * new row and reads it back from the tag on recycled ones. setData and setCheckVisibility replace
 * state and call notifyDataSetChanged so every visible row rebinds. Whether the check box shows is
 * one value for the whole list, while each row's tick comes from its own DownloadInfo.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.service.DownloadInfo;

/**
 * Finished downloads: poster, title and file size, with a check box shown in edit mode.
 */
public class DownloadAdapter extends BaseListAdapter<DownloadInfo> {
    private int type;
    private int checkVisibility = View.GONE;

    public DownloadAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<DownloadInfo> data) {
        setItems(data);
        notifyDataSetChanged();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setCheckVisibility(int visibility) {
        this.checkVisibility = visibility;
        notifyDataSetChanged();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        DownloadHolder holder;
        if (convertView == null) {
            holder = new DownloadHolder();
            convertView = View.inflate(context, R.layout.item_download_end, null);
            holder.poster = (SimpleDraweeView) convertView.findViewById(R.id.iv_poster);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_check);
            // A check box that can be neither clicked nor focused leaves touches to the row, so
            // the list's item click still fires.
            holder.check.setClickable(false);
            holder.check.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (DownloadHolder) convertView.getTag();
        }
        DownloadInfo info = getItem(position);
        holder.poster.setImageURI(info.posterUrl);
        holder.title.setText(info.title);
        // totalSize is a byte count, shown in units formatted for the context.
        holder.size.setText(Formatter.formatFileSize(context, info.totalSize));
        holder.check.setVisibility(checkVisibility);
        // Set on every bind so a recycled row does not keep another item's tick.
        holder.check.setChecked(info.isChecked);
        return convertView;
    }

    class DownloadHolder {
        public SimpleDraweeView poster;
        public TextView title;
        public TextView size;
        public CheckBox check;
    }
}
