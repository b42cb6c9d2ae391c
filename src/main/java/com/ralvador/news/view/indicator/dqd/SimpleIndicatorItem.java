/*
 * Indicator tab that inflates a title, an optional icon and a badge view, and shows selection by
 * toggling the root view's selected flag.
 */
package com.ralvador.news.view.indicator.dqd;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.indicator.IndicatorItem;
import com.football.core.R;

public class SimpleIndicatorItem extends IndicatorItem {

    private TextView mBtn;
    private View mBadgeView;
    private ImageView mIv;
    private View mRoot;

    public SimpleIndicatorItem(Context context, String title, int logo) {
        super(context, title, logo);
    }

    /**
     * The values 1 and 2 match BaseIndicator's selected and unselected states; other values, such
     * as loading, leave the flag unchanged. getView must have run first, because it sets mRoot.
     */
    @Override
    public void setState(int status) {
        super.setState(status);
        if (status == 1) {
            mRoot.setSelected(true);
        } else if (status == 2) {
            mRoot.setSelected(false);
        }

    }

    @Override
    public void setNotify(int status) {
        AppUtils.setBadge(mBadgeView, status);
    }

    @Override
    public View getView(int position) {

        View v = View.inflate(mContext, R.layout.layout_simple_indicator, null);
        mBtn = v.findViewById(R.id.btn);
        mIv = v.findViewById(R.id.iv);
        mBadgeView = v.findViewById(R.id.badge);
        mBtn.setText(title);
        if (icon != 0) {
            mIv.setImageResource(icon);
        } else {
            mIv.setVisibility(View.GONE);
        }
        mRoot = v;
        return v;
    }
}
