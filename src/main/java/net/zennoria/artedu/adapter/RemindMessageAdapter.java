/*
 * Lists reminder messages in the item_msg_system layout, showing each entry's content and its
 * createTime formatted as month, day and time. Views are looked up once per inflated row and
 * cached in a tag holder. Both texts are set on every bind, so a recycled row shows only the
 * current entry.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.MsgRemindContentEntity;
import net.zennoria.artedu.util.DateUtils;

public class RemindMessageAdapter extends BaseListAdapter<MsgRemindContentEntity> {

	public RemindMessageAdapter(Context context) {
		super(context);
	}


	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		RemindViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new RemindViewHolder();
			convertView = View.inflate(context, R.layout.item_msg_system, null);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_msg_content);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_msg_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RemindViewHolder) convertView.getTag();
		}

		final MsgRemindContentEntity msgContent = getItem(position);
		viewHolder.contentText.setText(msgContent.content);
		viewHolder.timeText.setText(DateUtils.formatMonthDayTime(msgContent.createTime));
		return convertView;
	}
	
	/**
	 * Caches the two text views of item_msg_system, found once per inflated row.
	 */
	class RemindViewHolder {
		public TextView contentText;
		public TextView timeText;
	}

}
