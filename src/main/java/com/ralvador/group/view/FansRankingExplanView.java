/*
 * Builds one explanation entry in code as a vertical pair of text views, choosing the body text
 * size and color from type.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.model.RelationshipModel;

/**
 * 粉丝榜说明里的一条：加粗的小标题和说明文字。type 为 1 时用于圈主榜（文字稍小、灰色）。
 */
public class FansRankingExplanView extends LinearLayout {

    public FansRankingExplanView(Context context, RelationshipModel.DescItem item, int type) {
        super(context);
        setOrientation(VERTICAL);
        // Padding is 12dp on the sides and 6dp at top and bottom; at density 2 that is 24px and
        // 12px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(0xFF333333);
        title.getPaint().setFakeBoldText(true);
        // A null item gives empty texts instead of failing.
        title.setText(item == null ? "" : item.title);
        addView(title);
        TextView content = new TextView(context);
        // Any type other than 1 uses 13sp darker gray text.
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, type == 1 ? 12 : 13);
        content.setTextColor(type == 1 ? 0xFF999999 : 0xFF666666);
        content.setText(item == null ? "" : item.content);
        addView(content);
    }
}
