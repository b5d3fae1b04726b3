/*
 * ClickableSpan carrying an index given by setIndex. A click passes that index to the listener,
 * and drawing only turns underlining off.
 */
package net.zennoria.artedu.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable topic in a title; reports its index and leaves colour and underline to other spans.
 */
public class TopicSpan extends ClickableSpan {
    private int index;
    private TopicClickListener topicClickListener;

    public interface TopicClickListener {
        void onTopicClick(int index);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTopicClickListener(TopicClickListener topicClickListener) {
        this.topicClickListener = topicClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (topicClickListener != null) {
            topicClickListener.onTopicClick(index);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is not called, so the default link colour is not applied either
        // and the text keeps its own colour.
        ds.setUnderlineText(false);
    }
}
