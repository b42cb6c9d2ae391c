package com.ralvador.news.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只允许数字和一个小数点，小数最多两位，整数部分最多 maxIntegerDigits 位。
 */
public class DecimalInputFilter implements InputFilter {

    private final int mMaxIntegerDigits;

    public DecimalInputFilter(int maxIntegerDigits) {
        mMaxIntegerDigits = maxIntegerDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) return null;
        if (!result.matches("\\d*(\\.\\d{0,2})?")) return dest.subSequence(dstart, dend);
        int dot = result.indexOf('.');
        String integer = dot >= 0 ? result.substring(0, dot) : result;
        if (integer.length() > mMaxIntegerDigits) return dest.subSequence(dstart, dend);
        return null;
    }
}
