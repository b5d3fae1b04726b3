/*
 * Confirm action of the delete dialog: passes the id of the rule held by its DeleteClickListener
 * to the adapter's deleteRule.
 */
package net.zennoria.artedu.adapter;

import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteClickListener outer;

    ConfirmDeleteListener(DeleteClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.adapter.deleteRule(outer.rule.id);
    }
}
