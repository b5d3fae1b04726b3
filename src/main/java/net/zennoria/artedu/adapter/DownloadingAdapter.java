/*
 * Binds downloads in progress to the item_downloading row, keeping a holder in each row's tag.
 * Full refreshes go through setData and setCheckMode, which call notifyDataSetChanged. A progress
 * report instead goes to updateItem, which copies the new figures into the stored item with the
 * same url and rebinds only that row if it is on screen. setFileType, setEditMode and refreshItem
 * just forward to setType, setCheckMode and updateItem.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.service.DownloadInfo;

/**
 * Downloads in progress: poster, title, progress, size and state, with a check box in edit mode.
 * Progress reports from the service update the matching row (by url) in place.
 */
public class DownloadingAdapter extends BaseListAdapter<DownloadInfo> {
    private int type;
    private int checkVisibility = View.GONE;

    public DownloadingAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFileType(int fileType) {
        setType(fileType);
    }

    public void setData(List<DownloadInfo> data) {
        setItems(data);
        notifyDataSetChanged();
    }

    public void setCheckMode(int visibility) {
        this.checkVisibility = visibility;
        notifyDataSetChanged();
    }

    public void setEditMode(int visibility) {
        setCheckMode(visibility);
    }

    public void refreshItem(DownloadInfo info, ListView listView) {
        updateItem(info, listView);
    }

    public void updateItem(DownloadInfo info, ListView listView) {
        List<DownloadInfo> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            DownloadInfo item = items.get(i);
            // The first item with an equal url wins. A report whose url is null or not in the list
            // changes nothing.
            if (item.url != null && item.url.equals(info.url)) {
                // The stored item is updated, not replaced, so a later full rebind or scroll shows
                // the same values.
                item.status = info.status;
                item.progress = info.progress;
                item.speed = info.speed;
                item.totalSize = info.totalSize;
                item.loadingLength = info.loadingLength;
                // Converts the data index to a child index. Example: with 1 header and first
                // visible position 3, item 5 is child 5 + 1 - 3 = 3. A row that is off screen
                // gives an index out of range, for which getChildAt returns null.
                View row = listView.getChildAt(i + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
                // The tag check skips header or footer views that may sit at that child index.
                if (row != null && row.getTag() instanceof DownloadingHolder) {
                    // Rebinding the existing row in place avoids notifyDataSetChanged, so the rest
                    // of the list is not redrawn on every report.
                    bindView(i, row, listView);
                }
                return;
            }
        }
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        DownloadingHolder holder;
        if (convertView == null) {
            holder = new DownloadingHolder();
            convertView = View.inflate(context, R.layout.item_downloading, null);
            holder.poster = (SimpleDraweeView) convertView.findViewById(R.id.iv_poster);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
            holder.size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_check);
            holder.check.setClickable(false);
            holder.check.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (DownloadingHolder) convertView.getTag();
        }
        DownloadInfo info = getItem(position);
        // For mType 2 the lesson fields are used: lessonLivePoster, and a title joined with a
        // space, so lessonLiveTitle "A" and title "B" show "A B".
        holder.poster.setImageURI(info.mType == 2 ? info.lessonLivePoster : info.posterUrl);
        holder.title.setText(info.mType == 2 ? info.lessonLiveTitle + " " + info.title : info.title);
        holder.progress.setProgress(info.progress);
        // Shows loadingLength over totalSize, each formatted as a file size.
        holder.size.setText(Formatter.formatFileSize(context, info.loadingLength) + "/" + Formatter.formatFileSize(context, info.totalSize));
        holder.status.setText(statusText(info));
        holder.check.setVisibility(checkVisibility);
        holder.check.setChecked(info.isChecked);
        return convertView;
    }

    private String statusText(DownloadInfo info) {
        // Only DOWNLOADING shows the speed, formatted per second; the other listed states map to
        // fixed labels.
        if ("DOWNLOADING".equals(info.status)) {
            return Formatter.formatFileSize(context, info.speed) + "/s";
        } else if ("WAITTING".equals(info.status)) {
            return "等待中";
        } else if ("NETWORK_STOP".equals(info.status)) {
            return "等待WiFi";
        } else if ("STATUS_NOTWORK".equals(info.status)) {
            return "网络异常";
        } else if ("end".equals(info.status)) {
            return "已完成";
        }
        // Every other status, null included, shows the paused label.
        return "已暂停";
    }

    class DownloadingHolder {
        public SimpleDraweeView poster;
        public TextView title;
        public ProgressBar progress;
        public TextView size;
        public TextView status;
        public CheckBox check;
    }
}
