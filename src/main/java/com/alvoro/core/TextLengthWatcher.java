/*
 * TextWatcher that keeps an EditText within a maximum length supplied by the subclass after each
 * edit. It then reports the resulting length through onCountChanged.
 */
package com.alvoro.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入长度：超过 {@link #getMaxLength()} 时截断，每次变化后报告当前字数。
 */
public abstract class TextLengthWatcher implements TextWatcher {

    private final EditText mEditText;

    public TextLengthWatcher(EditText editText) {
        mEditText = editText;
    }

    public abstract int getMaxLength();

    /** 当前字数。 */
    public abstract void onCountChanged(int count);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int max = getMaxLength();
        if (s.length() > max) {
            // Deleting inside afterTextChanged makes the watcher run again on the shortened text,
            // which then passes the check. The cursor moves to the end because the removed text
            // may have held it.
            s.delete(max, s.length());
            mEditText.setSelection(s.length());
        }
        onCountChanged(s.length());
    }
}
