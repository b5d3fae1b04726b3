/*
 * Shows a themed dialog built from the dialog_complete_info layout, whose root view and goto
 * button both report to this one onClick. Tapping the root only dismisses the dialog. The goto
 * button first opens UserHomeActivity with a null second argument and then dismisses.
 */
package net.zennoria.artedu.ui.lesson;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.user.UserHomeActivity;

public class CompleteInfoDialog extends Dialog implements View.OnClickListener {

    private View completeRootView;
    private View gotoButtonView;

    /**
     * Protected, so only code in this package or a subclass can create the dialog.
     */
    protected CompleteInfoDialog(Context context) {
        super(context, R.style.completeInfoDialogTheme);
        setContentView(R.layout.dialog_complete_info);

        completeRootView = findViewById(R.id.complete_root);
        gotoButtonView = findViewById(R.id.complete_btn_goto);

        completeRootView.setOnClickListener(this);
        gotoButtonView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_root:
                dismiss();
                break;
            case R.id.complete_btn_goto:
                UserHomeActivity.start(getContext(), null);
                dismiss();
                break;
        }
    }
}
