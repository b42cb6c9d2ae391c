/*
 * Fills this vertical layout with rows of three module items, each inflated as a MenuModuleView
 * and bound to the shared click listener. setupView clears old rows, sorts the models, groups them
 * into horizontal rows of equal-weight cells, and pads an incomplete last row with blank cells.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvador.news.model.ModuleModel;
import com.galvodor.news.R;

import java.util.Collections;
import java.util.List;

public class MenuModuleTableView extends LinearLayout {

    private LayoutInflater mLayoutInflater;

    public MenuModuleTableView(Context context) {
        this(context, null);
    }

    public MenuModuleTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
    }

   @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The caller's list is sorted in place, which requires ModuleModel to be Comparable. A null or
     * empty list leaves the view empty.
     */
    public void setupView(List<ModuleModel> moduleModels, MenuModuleView.OnMenuModelClickListener listener) {
        removeAllViews();
       if (moduleModels == null || moduleModels.isEmpty()) {
           return;
       }
        Collections.sort(moduleModels);
        int index = 0;
        LinearLayout ll = null;
        // One params object with weight 1 is shared by every cell, so each of the three cells in a
        // row gets an equal share of the width.
        LayoutParams itemLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.weight = 1.f;
        // three modules per row
        for (ModuleModel model: moduleModels){
            if (ll == null) {
                ll = new LinearLayout(getContext());
                ll.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(HORIZONTAL);
            }

            ll.addView(getModuleView(model, listener), itemLayoutParams);
            // The row is closed after positions 2, 5, 8 and so on. For example, 7 models give rows
            // of 3, 3 and 1, and the last row gets 2 blank cells.
            if (index % 3 == 2){
                addView(ll);
                ll = null;
            }

            index++;
        }

        if (ll != null){
            // pad the last row with empty views so items keep equal width
            final int count = 3 - ll.getChildCount();
            for (int i = 0; i < count; i++){
                ll.addView(new View(getContext()), itemLayoutParams);
            }
            addView(ll);
        }
    }

    private MenuModuleView getModuleView(ModuleModel model,MenuModuleView.OnMenuModelClickListener listener){
        // The root of the inflated layout must be a MenuModuleView, or the cast throws.
        MenuModuleView moduleView = (MenuModuleView) mLayoutInflater.inflate(R.layout.item_menu_module, null);
        moduleView.setupView(model, listener);
        return moduleView;
    }

}
