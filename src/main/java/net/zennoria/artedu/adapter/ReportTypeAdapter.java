package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.AppComplaint;

/**
 * Lists complaint types as radio buttons and remembers the single button the user last checked.
 */
public class ReportTypeAdapter extends BaseListAdapter<AppComplaint> {

    private RadioButton selectedButton;

    public ReportTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Returns null until the user has clicked a button.
     */
    public String getSelectedText() {
        if (selectedButton == null) {
            return null;
        }
        return selectedButton.getText().toString();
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

        AppComplaint complaint = getItem(position);
        holder.radioButton.setText(complaint.name);
        // The listener is replaced on every bind, and checking one button unchecks the one clicked
        // before it. Selection follows the button view, not the item, so a recycled row can show
        // the old choice under new text.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedButton != null) {
                    selectedButton.setChecked(false);
                }
                selectedButton = (RadioButton) view;
                selectedButton.setChecked(true);
            }
        });

        return convertView;
    }

    class ReportTypeHolder {

        public RadioButton radioButton;

    }
}
