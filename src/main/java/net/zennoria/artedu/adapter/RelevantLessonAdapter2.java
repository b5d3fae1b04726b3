/*
 * Shows related lessons as compact cards with a poster, a title, the author's avatar and name, and
 * a heat label built from the apply-user count. Child views are found once per inflated row and
 * reused through a holder stored as the tag. This adapter attaches no click handling to the cards.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveEntity;

public class RelevantLessonAdapter2 extends BaseListAdapter<LessonLiveEntity> {

    public RelevantLessonAdapter2(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        RelevantLessonHolder holder = null;
        if (convertView == null) {
            holder = new RelevantLessonHolder();
            convertView = View.inflate(context, R.layout.item_list_view_relevant, null);

            holder.background = (SimpleDraweeView) convertView.findViewById(R.id.iv_bg_image);
            holder.header = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.enrollCount = (TextView) convertView.findViewById(R.id.tv_baoming_renshu);

            // The poster is half the screen width minus 50 pixels, with height in a 318:180 ratio.
            // With screenWidth 1080, the width is 490 and the height is 490*180/318 = 277, since
            // integer division drops the fraction.
            int screenWidth = ArtEduApplication.screenWidth / 2 - 50;
            ViewGroup.LayoutParams params = holder.background.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth * 180 / 318;
            holder.background.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (RelevantLessonHolder) convertView.getTag();
        }

        final LessonLiveEntity item = getItem(position);

        holder.background.setImageURI(item.posterUrl);
        holder.title.setText(item.title);

        // Without a user, the avatar and name are not set on this bind.
        if (item.user != null) {
            holder.header.setImageURI(item.user.headerPhoto);
            holder.userName.setText(item.user.name);
        }

        // applyUserCount and the context are passed to f_2.b, and the returned string is shown
        // after the "热度" prefix.
        String s = f_2.b(item.applyUserCount, context);
        holder.enrollCount.setText("热度" + s);

        return convertView;
    }

    class RelevantLessonHolder {
        public SimpleDraweeView background;
        public SimpleDraweeView header;
        public TextView title;
        public TextView userName;
        public TextView enrollCount;
    }
}
