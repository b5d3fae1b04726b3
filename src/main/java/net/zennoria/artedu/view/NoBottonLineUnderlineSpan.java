/*
 * An underline span that turns underlining off for the text it covers and changes no other paint
 * setting.
 */
package net.zennoria.artedu.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoBottonLineUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setUnderlineText(false);
    }
}
