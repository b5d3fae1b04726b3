/*
 * Shows lessons as full-width poster cards with a title. Tapping a card launches
 * LessonHomeDetailActivity with that lesson's id. Card and poster sizes are computed once, when a
 * row view is first inflated, and the holder kept as its tag is reused afterwards.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

public class LiveListAdapter extends BaseListAdapter<LessonLiveEntity> {

    public LiveListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        LiveListHolder holder = null;
        if (convertView == null) {
            holder = new LiveListHolder();
            convertView = View.inflate(context, R.layout.item_list_view_more, null);

            holder.root = (RelativeLayout) convertView.findViewById(R.id.rl_all_view);
            holder.poster = (SimpleDraweeView) convertView.findViewById(R.id.iv_poster);
            holder.title = (TextView) convertView.findViewById(R.id.tv_content);
            // Root and poster both take the application-wide screen width and a 640:360 height.
            // With screenWidth 1080, that is 1080*360/640 = 607 pixels high.
            int screenWidth = ArtEduApplication.screenWidth;
            ViewGroup.LayoutParams params = holder.root.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth * 360 / 640;
            holder.root.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = holder.poster.getLayoutParams();
            params1.width = screenWidth;
            params1.height = screenWidth * 360 / 640;
            holder.poster.setLayoutParams(params1);

            convertView.setTag(holder);
        } else {
            holder = (LiveListHolder) convertView.getTag();
        }

        final LessonLiveEntity item = getItem(position);

        // Image and title are set on every bind, since a recycled row still holds the previous
        // lesson's values.
        holder.poster.setImageURI(item.posterUrl);
        holder.title.setText(item.title);

        // The listener is replaced on each bind, so it launches the lesson currently bound to this
        // row.
        convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LessonHomeDetailActivity.launch(context, item.id);
                }
            });

        return convertView;
    }

    class LiveListHolder {
        public SimpleDraweeView poster;
        public TextView title;

        public RelativeLayout root;
    }
}
