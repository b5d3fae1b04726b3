/*
 * Handles the confirm button of the first refund or cancel prompt. A class with freeType 0 goes
 * straight to the adapter's drawback request; any other class gets a second confirmation first.
 */
package net.zennoria.artedu.adapter;

import android.view.View;

import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.view.DialogHelper;

class DrawbackClickListener implements View.OnClickListener {
    final LessonLiveClassAdapter adapter;
    final LessonLiveClassEntity entity;

    DrawbackClickListener(LessonLiveClassAdapter adapter, LessonLiveClassEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // freeType 0 is the case the adapter labels free; other values open a second dialog whose
        // confirm button wraps this listener.
        if (entity.freeType == 0){
            adapter.applyDrawback(entity);
        }else {
            DialogHelper.showConfirmDialog(adapter.activity, "将退回已收学费并取消该课节，继续", new DrawbackConfirmListener(this), null);
        }
    }
}
