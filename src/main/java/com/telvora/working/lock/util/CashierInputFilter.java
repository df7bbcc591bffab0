/*
 * Restricts a text field to a money amount: digits and one dot, at most two decimals, no leading
 * zero before another digit, no leading dot, and a value not above Integer.MAX_VALUE. Returning ""
 * drops the typed text; returning dest's replaced range keeps the field unchanged.
 */
package com.telvora.working.lock.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    private static final int POINTER_LENGTH = 2;
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private static final String POINTER = ".";
    private static final String ZERO = "0";

    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        if (TextUtils.isEmpty(sourceText))
            return "";
        Matcher matcher = mPattern.matcher(source);
        // 已经输入小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            }else {
                if (POINTER.equals(sourceText)) {
                    return "";
                }
            }
            // 验证小数位精度是否正确
            if (dend - destText.indexOf(POINTER) > POINTER_LENGTH){
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText )) {
                    return "";
                }
            }
            // A lone "0" may only be followed by a dot, so "05" is refused but "0." is allowed.
            if (ZERO.equals(destText) && !POINTER.equals(sourceText)) {
                return "";
            }
        }
        double sumText = Double.parseDouble(destText + sourceText);
        if (sumText > MAX_VALUE)
            return dest.subSequence(dstart, dend);
         return dest.subSequence(dstart, dend) + sourceText;
    }

}
