/*
 * Fills a two-column grid of recommended teachers, each cell showing a poster, a name and a
 * favorable-rate label. setHomes replaces the backing list and triggers a redraw, and getCount
 * treats a null list as empty. getItem and getView read the list directly, so they rely on
 * setHomes having been called with a non-null list. Cells are reused through a holder kept in each
 * view's tag.
 */
package net.zennoria.artedu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.util.DensityUtils;

public class RecommendTeacherAdapter2 extends BaseAdapter {

    private Context context;
    private List<WsUserHome> homes;

    public RecommendTeacherAdapter2(Context context) {
        this.context = context;
    }

    public void setHomes(List<WsUserHome> homes) {
        this.homes = homes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return homes == null ? 0 : homes.size();
    }

    @Override
    public Object getItem(int position) {
        return homes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_recommend_teacher, null);
            holder = new TeacherHolder();
            holder.imageView = convertView.findViewById(R.id.item_rec_teacher_img);
            holder.nameView = convertView.findViewById(R.id.item_rec_teacher_name);
            holder.goodView = convertView.findViewById(R.id.item_rec_teacher_good);
            convertView.setTag(holder);

            // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is
            // sized to 8 dp square here. This runs once per inflated cell.
            int size = DensityUtils.dpToPx(context, 8);
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_good);
            drawable.setBounds(0, 0, size, size);
            holder.goodView.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder = (TeacherHolder) convertView.getTag();
        }

        // The cell width is the screen width minus three 12 dp gaps, split between two columns.
        // With a 1080 px screen and 36 px gaps, that gives (1080 - 108) / 2 = 486 px wide and 486
        // * 154 / 290 = 258 px tall.
        int width = (ArtEduApplication.screenWidth-context.getResources().getDimensionPixelSize(R.dimen.ms_12dp)*3)/2;
        int imageHeight = width * 154 / 290;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,imageHeight);
        holder.imageView.setLayoutParams(linearParams);

        WsUserHome home = homes.get(position);
        if(home.homeInfor != null) {
            holder.imageView.setImageURI(home.homeInfor.posterUrl);
        }

        holder.nameView.setText(home.name);
        // The format string takes the favorable rate and a literal "%" as its two arguments. The
        // lint suppression on getView covers this call.
        holder.goodView.setText(context.getResources().getString(R.string.recommend_teacher_good, home.favorableRate, "%"));
        return convertView;
    }

    class TeacherHolder {
        SimpleDraweeView imageView;
        TextView nameView;
        TextView goodView;
    }
}
