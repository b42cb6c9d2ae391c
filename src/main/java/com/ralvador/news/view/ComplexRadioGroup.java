/*
 * Makes radio buttons nested at any depth act as one group. After inflation it gathers them
 * depth-first, renumbers their ids in that order, and gives each one a listener that unchecks all
 * the others and reports the new index. Only buttons present when inflation finishes are tracked.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选按钮可以放在子布局里的 RadioGroup：布局里所有的 RadioButton（按出现顺序）依次编号 0、1、2……
 * 作为它们的 id，同一时间只有一个被选中，选中变化回调 OnCheckedChangeListener（checkedId 即编号）。
 */
public class ComplexRadioGroup extends RadioGroup {

    private final List<RadioButton> mButtons = new ArrayList<>();
    private OnCheckedChangeListener mListener;
    private boolean mProtectFromCheckedChange;

    public ComplexRadioGroup(Context context) {
        super(context);
    }

    public ComplexRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mButtons.clear();
        collectButtons(this);
        for (int i = 0; i < mButtons.size(); i++) {
            RadioButton button = mButtons.get(i);
            // Any id set in the layout is overwritten, so the buttons must be found by position or
            // by the new ids 0, 1, 2 and so on, not by their layout ids.
            button.setId(i);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking events are ignored, and so is any event raised while
                    // onButtonChecked is clearing the other buttons.
                    if (isChecked && !mProtectFromCheckedChange) {
                        onButtonChecked((RadioButton) buttonView);
                    }
                }
            });
        }
    }

    private void collectButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                mButtons.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                collectButtons((ViewGroup) child);
            }
        }
    }

    /** 选中一个，其余取消，并回调 */
    private void onButtonChecked(RadioButton checked) {
        mProtectFromCheckedChange = true;
        for (RadioButton button : mButtons) {
            if (button != checked) {
                button.setChecked(false);
            }
        }
        mProtectFromCheckedChange = false;
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked.getId());
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The listener is kept here and not passed to RadioGroup, so it is called only from
        // onButtonChecked, with a button's index.
        mListener = listener;
    }
}
