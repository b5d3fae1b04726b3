package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.AppComplaint;

/**
 * Lists complaint types as radio buttons and remembers the single complaint type the user last checked.
 */
public class ReportTypeAdapter extends BaseListAdapter<AppComplaint> {

    private RadioButton selectedButton;

    private AppComplaint selectedComplaint;

    public ReportTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Returns null until the user has clicked a button.
     */
    public String getSelectedText() {
        if (selectedComplaint == null) {
            return null;
        }
        return selectedComplaint.name;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ReportTypeHolder holder;
        if (convertView == null) {
            holder = new ReportTypeHolder();
            convertView = View.inflate(context, R.layout.item_report_type, null);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb);
            convertView.setTag(holder);
        } else {
            holder = (ReportTypeHolder) convertView.getTag();
        }

        final AppComplaint complaint = getItem(position);
        holder.radioButton.setText(complaint.name);
        boolean checked = complaint == selectedComplaint;
        holder.radioButton.setChecked(checked);
        if (checked) {
            selectedButton = holder.radioButton;
        } else if (selectedButton == holder.radioButton) {
            selectedButton = null;
        }
        // The listener is replaced on every bind, and checking one button unchecks the one showing
        // the previous choice. Selection follows the item, so a recycled row shows its own state.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedButton != null) {
                    selectedButton.setChecked(false);
                }
                selectedButton = (RadioButton) view;
                selectedComplaint = complaint;
                selectedButton.setChecked(true);
            }
        });

        return convertView;
    }

    class ReportTypeHolder {

        public RadioButton radioButton;

    }
}
