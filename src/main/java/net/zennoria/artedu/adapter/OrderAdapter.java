/*
 * Binds LessonLiveEntity items into item_order rows showing poster, title, class count, finished
 * count, favorable rate and heat, reusing views through an OrderHolder tag. The start-lesson
 * button is hidden on every bind and no click listeners are attached here, so rows are display
 * only, although the entity is still stored as the tag of the poster and the button.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;

public class OrderAdapter extends BaseListAdapter<LessonLiveEntity> {

	public OrderAdapter(Context context, boolean isNew) {
		super(context);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		OrderHolder holder;
		if (convertView == null) {
			holder = new OrderHolder();
			convertView = View.inflate(context, R.layout.item_order, null);
			holder.poster = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_poster);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.advanceCount = (TextView) convertView
					.findViewById(R.id.tv_advance_count);
			holder.classEndCount = (TextView) convertView
					.findViewById(R.id.tv_class_end_count);
			holder.applyCount = (TextView) convertView
					.findViewById(R.id.tv_apply_count);
			holder.lessonRate = (TextView) convertView
					.findViewById(R.id.tv_lesson_rate);
			holder.startLessonButton = (TextView) convertView
					.findViewById(R.id.btn_start_lesson);
			convertView.setTag(holder);
		} else {
			holder = (OrderHolder) convertView.getTag();
		}

		LessonLiveEntity entity = getItem(position);
		String posterUrl = entity.posterUrl;
		if (posterUrl == null) {
			holder.poster.setImageResource(R.drawable.default_im);
		} else {
			holder.poster.setImageURI(posterUrl);
		}
		String advanceCountStr;
		List<LessonLiveClassEntity> listLiveClass = entity.classList;
		// Starts at 0 so a null classList shows a count of zero; a list of 3 classes passes 3 to
		// the lesson_advance_count format.
		int listSize = 0;
		if (listLiveClass != null) {
			listSize = listLiveClass.size();
		}
		advanceCountStr = context.getResources().getString(
				R.string.lesson_advance_count, listSize);
		String applyCountStr = f_2
				.b(entity.applyUserCount, context);
		String classEndCountStr;
		classEndCountStr = context.getResources().getString(
				R.string.lesson_class_end_count, entity.finishedClassCount);

		holder.title.setText(entity.title);
		// The rate is shown by concatenation, so a favorableRate of 98 reads "98%".
		holder.lessonRate.setText(entity.favorableRate + "%");
		holder.advanceCount.setText(advanceCountStr);
		holder.applyCount.setText("热度" + applyCountStr);
		holder.classEndCount.setText(classEndCountStr);
		holder.startLessonButton.setTag(entity);
		holder.poster.setTag(entity);
		// Set on each bind rather than only when inflating, so the button stays hidden whatever
		// state a reused row arrives in.
		holder.startLessonButton.setVisibility(View.GONE);

		return convertView;
	}

	class OrderHolder {

		public SimpleDraweeView poster;
		public TextView title;
		public TextView advanceCount;
		public TextView classEndCount;
		public TextView applyCount;
		public TextView lessonRate;
		public TextView startLessonButton;

	}
}
