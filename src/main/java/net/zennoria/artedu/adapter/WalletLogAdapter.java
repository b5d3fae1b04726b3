/*
 * Binds wallet log entries, each row showing the log text and its time as formatted by DateUtils,
 * with views reused through a holder kept in the row tag.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.UserWalletLog;
import net.zennoria.artedu.util.DateUtils;

public class WalletLogAdapter extends BaseListAdapter<UserWalletLog> {
    public WalletLogAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        WalletLogHolder viewHolder;
        // Views are looked up only when a row is newly inflated; recycled rows take the holder
        // from their tag, and the text and time are written again on every bind.
        if (convertView == null) {
            viewHolder = new WalletLogHolder();
            convertView = View.inflate(context, R.layout.item_wallet_log, null);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (WalletLogHolder) convertView.getTag();
        }
        UserWalletLog log = getItem(position);
        viewHolder.content.setText(log.log);
        viewHolder.time.setText(DateUtils.formatYearMonthDayTime(log.time));
        return convertView;
    }

    class WalletLogHolder {
        public TextView content;
        public TextView time;
    }
}
