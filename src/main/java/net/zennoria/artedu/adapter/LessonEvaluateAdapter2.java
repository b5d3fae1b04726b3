/*
 * A plain BaseAdapter over evaluation data that fills rows with the user's avatar and name, a
 * rating label, a formatted date and the content, recycling rows through a holder in the tag. Data
 * only grows through addEvaluates, and each position doubles as the item id.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonEvaluateResult;
import net.zennoria.artedulib.img.ImageFetcher;

public class LessonEvaluateAdapter2 extends BaseAdapter {

	private List<LessonEvaluateResult.LessonEvaluateData> evaluates;
	private SimpleDateFormat dateFormat;
	private Context context;

	public LessonEvaluateAdapter2(Context context) {
		this.context = context;
		evaluates = new ArrayList<>();
		// One formatter serves the whole adapter, with year, month and day separated by slashes,
		// in the default locale and time zone.
		dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	}

	public void addEvaluates(List<LessonEvaluateResult.LessonEvaluateData> evaluates) {
		// Appends without calling notifyDataSetChanged, so the list redraws only after the caller
		// notifies; a null list throws from addAll.
		this.evaluates.addAll(evaluates);
	}

	@Override
	public int getCount() {
		return evaluates == null ? 0 : evaluates.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EvaluateViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_lesson_evaluate, null);
			holder = new EvaluateViewHolder();
			holder.userAvatar = (ImageView) convertView.findViewById(R.id.evaluate_img_user);
			holder.userName = (TextView) convertView.findViewById(R.id.evaluate_txt_user);
			holder.goodRating = (TextView) convertView.findViewById(R.id.evaluate_txt_good);
			holder.dateText = (TextView) convertView.findViewById(R.id.evaluate_txt_date);
			holder.contentText = (TextView) convertView.findViewById(R.id.evaluate_txt_content);
			convertView.setTag(holder);
		} else {
			holder = (EvaluateViewHolder) convertView.getTag();
		}
		LessonEvaluateResult.LessonEvaluateData data = evaluates.get(position);
		// The avatar is loaded as a circle, and both avatar and name are set only when userAccount
		// is present.
		if (data.userAccount != null) {
			ImageFetcher.getInstance().setCircleImageFromUrl(holder.userAvatar, data.userAccount.headerPhoto);
			holder.userName.setText(data.userAccount.name);
		}

		// Ratings map 2 to 好评, 1 to 中评 and 0 to 差评.
		switch (data.evaluate) {
			case 2:
				holder.goodRating.setText("好评");
				break;
			case 1:
				holder.goodRating.setText("中评");
				break;
			case 0:
				holder.goodRating.setText("差评");
				break;
		}

		holder.dateText.setText(dateFormat.format(data.time));
		holder.contentText.setText(data.content);
		return convertView;
	}

	class EvaluateViewHolder {
		ImageView userAvatar;
		TextView userName;
		TextView goodRating;
		TextView dateText;
		TextView contentText;
	}
}
