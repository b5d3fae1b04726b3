/*
 * Handles a row's delete tap by showing a confirmation dialog in the adapter's context; accepting
 * it runs ConfirmDeleteListener, which deletes the captured rule.
 */
package net.zennoria.artedu.adapter;

import android.view.View;

import net.zennoria.artedu.model.response.LessonSalesBargainRule;
import net.zennoria.artedu.view.DialogHelper;

class DeleteClickListener implements View.OnClickListener {
    final BargainRecordAdapter adapter;
    final LessonSalesBargainRule rule;

    DeleteClickListener(BargainRecordAdapter adapter, LessonSalesBargainRule rule) {
        this.adapter = adapter;
        this.rule  = rule;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showConfirmDialog(adapter.context, "确定删除该砍价活动吗？", new ConfirmDeleteListener(this), null);
    }
}
