/*
 * A RelativeLayout that inflates one of four selector layouts into itself, chosen by an XML
 * attribute, and then drives a title, an optional subtitle, an icon and a recommend tag through
 * small setters. The layout is chosen in the constructor before inflation, so it cannot change
 * afterwards.
 */
package com.galvodor.news.view.lottery;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvodor.news.R;

public class BaseLotterySelectorView extends RelativeLayout {

    /**
     * Starts as the base layout and is replaced only when the attribute holds 1, 2 or 3, so a
     * missing attribute or any other value keeps this default.
     */
    private int layoutRes = R.layout.view_base_lottery_selector;
    protected Context mContext;
    private TextView mTitle,mSubTitle;
    private ImageView mLabel;
    private ImageView mFirstRecommendTag;


    public BaseLotterySelectorView(final Context context) {
       this(context,null);
    }


    public BaseLotterySelectorView(final Context context, final AttributeSet attrs)
    {
        this(context,attrs,0);
    }


    /**
     * Both shorter constructors delegate here, so the attribute read and the inflation run once
     * per instance.
     */
    public BaseLotterySelectorView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseLotterySelectorView, 0, 0);
        // the first styled attribute picks which layout variant to inflate
        if (ta != null && ta.hasValue(0)) {
            final int type = ta.getInt(0, 0);
            switch (type) {
                case 0:
                    layoutRes = R.layout.view_base_lottery_selector;
                    break;
                case 1:
                    layoutRes = R.layout.view_left_lottery_selector;
                    break;
                case 2:
                    layoutRes = R.layout.view_middle_lottery_selector;
                    break;
                case 3:
                    layoutRes = R.layout.view_right_lottery_selector;
                    break;
            }

        }
        if (ta != null) {
            // Recycled once the layout id has been read, because nothing else is taken from the
            // TypedArray.
            ta.recycle();
        }
        mContext = context;
        setUpView();
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    private void setUpView() {
        // Inflates with this view as parent and attaches the result. Every setter below
        // dereferences the four views found here, so each layout variant must provide all four
        // ids.
        inflate(mContext,getLayoutRes(),this);
        mTitle = findViewById(R.id.title);
        mSubTitle = findViewById(R.id.sub_title);
        mLabel = findViewById(R.id.icon);
        mFirstRecommendTag = findViewById(R.id.first_recommend_tag);
    }

    public void setLabelShow(boolean isShow)
    {
        mLabel.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void setTitle(String title,String subTitle)
    {
        mTitle.setVisibility(View.VISIBLE);
        mSubTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        mSubTitle.setText(subTitle);
    }

    public void showFirst(boolean isShow)
    {
        mFirstRecommendTag.setVisibility(isShow?View.VISIBLE:View.GONE);
    }
    /**
     * Unlike the two-argument overload, this hides the subtitle, so calling the two overloads in
     * turn switches the subtitle on and off.
     */
    public void setTitle(String title)
    {
        mTitle.setVisibility(View.VISIBLE);
        mSubTitle.setVisibility(View.GONE);
        mTitle.setText(title);
    }
}
