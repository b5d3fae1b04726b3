/*
 * Price row for a lesson that pairs a price EditText with a checkbox labelled by a day count. A
 * TextWatcher cleans the typed price as it changes, and setPriceInfo loads the day count, check
 * state and starting price. getData reads the cleaned text back into an AddLessonPriceParamBean,
 * and checkbox changes are reported to a CheckedListener together with this row.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.AddLessonPriceParamBean;
import net.zennoria.artedu.util.ToastUtils;

import org.xutils.x;

public class LessonEditextPrice extends LinearLayout {

    /**
     * Kept so getData can show its toast.
     */
    private final Context context;
    private EditText priceNumEdit;
    private CheckBox priceTypeBox;
    private long dayCount; //天数

    public LessonEditextPrice(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Returns null after showing a toast when the trimmed text is empty. Otherwise it parses the
     * text as a float and pairs it with the day count from the last setPriceInfo call, or 0 if
     * none. For example, "12.5" with 30 days gives price 12.5 and dayCount 30.
     */
    public AddLessonPriceParamBean getData(){
        String pirceStr = priceNumEdit.getText().toString().trim();
        if (pirceStr == null|| pirceStr.length() < 1){
            ToastUtils.show(context, "课程价格设置异常，请重新设置");
            return null;
        }
        AddLessonPriceParamBean addLessonPriceParamBean = new AddLessonPriceParamBean();
        addLessonPriceParamBean.price = Float.parseFloat(pirceStr);
        addLessonPriceParamBean.dayCount = dayCount;
        return addLessonPriceParamBean;
    }
    private CheckedListener checkedListener;

    public void setCheckedListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public LessonEditextPrice(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LessonEditextPrice(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_lesson_editext_price, this);
        x.view().inject(this);
        priceTypeBox = (CheckBox) findViewById(R.id.cb_price_type);
        priceTypeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes this row along with the new state so that one listener can serve several
                // price rows.
                checkedListener.onCheckedChange(LessonEditextPrice.this, isChecked);
            }
        });
        priceNumEdit = (EditText) findViewById(R.id.ed_price_num);

        priceNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // For example, typing "3.456" gives a dot index of 1 and 5 - 1 - 1 = 3 digits
                    // after it, so the text is cut to "3.45" and the cursor moves to the end. Each
                    // setText here runs this watcher again on text that needs no further change.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        priceNumEdit.setText(s);
                        priceNumEdit.setSelection(s.length());
                    }
                }
                //如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0." with the cursor after the dot, which also keeps
                    // getData from parsing a bare dot.
                    s = "0" + s;
                    priceNumEdit.setText(s);
                    priceNumEdit.setSelection(2);
                }

                //如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // For example, "05" is reset to "0" with the cursor at 1, while "0.5" is kept.
                    // The early return skips nothing further because this is the last check.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceNumEdit.setText(s.subSequence(0, 1));
                        priceNumEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Changing the check state fires onCheckedChanged, so the checked listener must already be
     * set. A day count of 30 labels the box "30天有效". A null price keeps whatever text is already
     * in the field.
     */
    public void setPriceInfo(long dayCount, boolean isSel, String price) {
        this.dayCount = dayCount;
        priceTypeBox.setChecked(isSel);
        priceTypeBox.setText(this.dayCount + "天有效");
        if (price != null) {
            priceNumEdit.setText(price);
        }
    }
    public interface CheckedListener {
        void onCheckedChange(LessonEditextPrice lessonEditextPrice, boolean checked);
    }
}
