package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.model.gson.NewsGsonModel;

/**
 * 资讯流里“推荐关注”的一横排：每支球队（favourite_list 的一项）一个圆形队徽加队名，点击打开球队页。
 */
public class TeamFollowView extends HorizontalScrollView {

    /**
     * The HorizontalScrollView takes just one direct child, so items are added to this container
     * instead of to the scroll view.
     */
    private final LinearLayout mContainer;

    public TeamFollowView(Context context) {
        this(context, null);
    }

    public TeamFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer);
    }

    /** 显示 model.favourite_list 里的球队 */
    public void setData(NewsGsonModel model) {
        // Clearing comes first, so a null model or null list leaves the row empty instead of
        // showing the previous items.
        mContainer.removeAllViews();
        if (model == null || model.favourite_list == null) {
            return;
        }
        for (NewsGsonModel team : model.favourite_list) {
            if (team != null) {
                mContainer.addView(createItem(team));
            }
        }
    }

    private View createItem(final NewsGsonModel team) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes are given in dp and multiplied by the screen density; at density 2.0 the padding
        // is 20px and the logo is 96px square.
        int padding = (int) (10 * density);
        item.setPadding(padding, padding, padding, padding);
        SimpleDraweeView logo = new SimpleDraweeView(context);
        logo.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        int size = (int) (48 * density);
        item.addView(logo, new LinearLayout.LayoutParams(size, size));
        // Every item is a new view, so without a usable cover picture the circle simply stays
        // blank.
        if (team.cover != null && !TextUtils.isEmpty(team.cover.pic)) {
            logo.setImageURI(team.cover.pic);
        }
        TextView name = new TextView(context);
        name.setText(team.title);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(0xFF333333);
        name.setSingleLine(true);
        item.addView(name);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL opens nothing; a null Intent from the router is ignored in the same
                // way.
                if (TextUtils.isEmpty(team.getUrl1())) {
                    return;
                }
                Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), team.getUrl1());
                if (intent != null) {
                    getContext().startActivity(intent);
                }
            }
        });
        return item;
    }
}
