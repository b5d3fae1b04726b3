/*
 * Holds static text helpers: emptiness checks for an EditText and a string, and keyword
 * highlighting that colours every match in a SpannableStringBuilder. It also has a WeChat
 * availability check that builds and registers a fresh API object on each call.
 */
package net.zennoria.artedu.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;

public class EditTextChecker {

    public static boolean isEmpty(EditText mEditText) {
        // Whitespace counts as content, so "  " is not empty.
        return (mEditText.getText() == null || mEditText.getText().toString() == null || mEditText.getText().toString().length() == 0);
    }

    public static boolean isEmptyString(String str) {
        return (str == null || str.length() == 0);
    }

    /**
     * 使文字高亮显示
     */
    public static SpannableStringBuilder highlightKeyword(String text, String keyword, int colorId) {

        // Collects the absolute start offset of each match. Spans are added only after the search
        // finishes.
        List<Integer> indexs = new ArrayList<>();

        int pos = 0;
        int searchLen = keyword.length();
        // 空关键字无可高亮内容，且会使下面的查找无法前进
        if (searchLen == 0)
            return new SpannableStringBuilder(text);
        String inputName = text;
        int index;
        // Each pass searches the rest of the text after the previous match, and pos turns the
        // relative index back into an absolute offset. For text "abab" with keyword "ab": the
        // first match is at 0, pos becomes 2 and the remainder is "ab"; the second match gives 2,
        // pos becomes 4 and the remainder is "", which ends the loop. Matches never overlap, so
        // "aaa" with "aa" marks only offset 0.
        do {
            index = inputName.indexOf(keyword);
            if (index != -1) {
                pos += index;
                indexs.add(Integer.valueOf(pos));
                pos += searchLen;
                inputName = text.substring(pos);
            }
        } while (index != -1);

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (Integer id : indexs) {
            // colorId is passed straight to ForegroundColorSpan, which takes a packed colour
            // value.
            builder.setSpan(new ForegroundColorSpan(colorId), id, id + searchLen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static boolean isWeChatAvailable(Context context) {
        String appId = context.getResources().getString(R.string.wx_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        // Gives true only when WeChat is installed and it also reports API support.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }


}
