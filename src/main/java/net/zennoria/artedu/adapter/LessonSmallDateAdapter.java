/*
 * Shows each date item as a two-digit day of the month followed by 日, and reuses row views through
 * a holder kept in the view tag.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonSmallDateResponse;

public class LessonSmallDateAdapter extends BaseListAdapter<LessonSmallDateResponse.LessonSmallDateResponse1> {
    public LessonSmallDateAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        DateHolder viewHolder;
        // A new row is inflated and its label looked up once; a recycled row gets its holder back
        // from the tag and skips the lookup.
        if (convertView == null) {
            viewHolder = new DateHolder();
            convertView = View.inflate(context, R.layout.item_grid_view_small_class_date, null);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (DateHolder) convertView.getTag();
        }
        LessonSmallDateResponse.LessonSmallDateResponse1 date = getItem(position);
        // date.date goes to the Date(long) constructor, and getDate gives the day of the month (1
        // to 31) in the default time zone.
        final Date dateDate = new Date(date.date);
        int dateInt = dateDate.getDate();
        // Days below 10 get a leading zero, so day 5 shows as 05日 and day 12 as 12日.
        if (dateInt < 10) {
            viewHolder.dateText.setText("0" + dateInt + "日");
        } else {
            viewHolder.dateText.setText(dateInt + "日");
        }

        return convertView;
    }

    class DateHolder {
        public TextView dateText;
    }
}
