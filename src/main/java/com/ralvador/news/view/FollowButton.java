/*
 * Shows a follow label with a small left icon in one of two color modes, for three states: not
 * followed, followed and mutual. The mode comes from the XML attribute color_mode and defaults to
 * green-gray. onFinishInflate finds the white and grey child text views and applies the mode's
 * background. setStatus then passes the status to setWhite or setGrey, which show one text view
 * and set its text and icon. setStatus reads those children, so call it only after inflation.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.util.DensityUtils;
import com.football.core.R;

public class FollowButton extends RelativeLayout {

    /**
     * 关注按钮绿灰两色模式
     */
    public static final int MODE_GREEN_GRAY = 1;

    /**
     * 关注按钮纯白模式
     */
    public static final int MODE_THITE = 2;

    /**
     * 按钮状态1，未关注
     */
    public static final int STATUS_FELLOW = 1;

    /**
     * 按钮状态2，已关注
     */
    public static final int STATUS_FELLOWED = 2;

    /**
     * 按钮状态3，互相关注
     */
    public static final int STATUS_FELLOW_EACH = 3;

    private int mMode;
    private Context mContext;

    private TextView mFellowTextWhite;
    private TextView mFellowTextGrey;

    public FollowButton(Context context) {
        this(context, null);
    }

    /**
     * A null attrs, as passed by the one-argument constructor, yields the attribute default, so
     * the mode stays green-gray.
     */
    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMode = MODE_GREEN_GRAY;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FellowButton);
        mMode = a.getInt(R.styleable.FellowButton_color_mode, MODE_GREEN_GRAY);
        a.recycle();
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mMode = MODE_GREEN_GRAY;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FellowButton);
        mMode = a.getInt(R.styleable.FellowButton_color_mode, MODE_GREEN_GRAY);
        a.recycle();
    }

    public void setMode(int mode){
        // Any mode other than MODE_THITE gets the follow selector background. The value is still
        // stored, so with an unknown mode setStatus changes nothing.
        setBackgroundResource(mode == MODE_THITE ? R.drawable.lib_selector_btn5_bg : R.drawable.lib_selector_follow_bg);
        mMode = mode;
    }

    public void setStatus(int status){
        if(mMode == MODE_THITE){
            setWhite(status);
        }else if (mMode == MODE_GREEN_GRAY){
            setGrey(status);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFellowTextWhite = findViewById(R.id.fellow_text_white);
        mFellowTextGrey = findViewById(R.id.fellow_text_grey);

        // Applies the background for the mode read in the constructor. It runs here because the
        // children must exist first.
        setMode(mMode);
    }

    private void setWhite(int status) {
        // INVISIBLE rather than GONE keeps the hidden view's layout space, so the button does not
        // change size between modes.
        mFellowTextWhite.setVisibility(VISIBLE);
        mFellowTextGrey.setVisibility(INVISIBLE);

        // Icon edge of 15dp, converted to pixels and shared by every case below.
        int widthHeight = DensityUtils.dip2px(mContext, 15);

        // An unknown status leaves the text and icon as they were, but the visibility switch above
        // has already happened.
        switch (status){
            case STATUS_FELLOW:
                mFellowTextWhite.setText(R.string.btn_follow);
                Drawable icon = mContext.getResources().getDrawable(R.drawable.icon_fellow_white);
                // setCompoundDrawables draws using the drawable's existing bounds, so the bounds
                // must be set first or the icon would have no size.
                icon.setBounds(new Rect(0, 0, widthHeight, widthHeight));
                mFellowTextWhite.setCompoundDrawables(icon, null, null, null);
                break;

            case STATUS_FELLOWED:
                mFellowTextWhite.setText(R.string.btn_followed);
                icon = mContext.getResources().getDrawable(R.drawable.icon_fellowed_white);
                icon.setBounds(new Rect(0, 0, widthHeight, widthHeight));
                mFellowTextWhite.setCompoundDrawables(icon, null, null, null);
                break;

            case STATUS_FELLOW_EACH:
                mFellowTextWhite.setText(R.string.btn_follow_both);
                icon = mContext.getResources().getDrawable(R.drawable.icon_fellow_each_white);
                icon.setBounds(new Rect(0, 0, widthHeight, widthHeight));
                mFellowTextWhite.setCompoundDrawables(icon, null, null, null);
                break;
        }
    }

    private void setGrey(int status){
        mFellowTextWhite.setVisibility(INVISIBLE);
        mFellowTextGrey.setVisibility(VISIBLE);

        int widthHeight = DensityUtils.dip2px(mContext, 15);

        // In grey mode the selected flag on this container drives the selector background set in
        // setMode. Not followed is unselected; followed and mutual are selected.
        switch (status){
            case STATUS_FELLOW:
                mFellowTextGrey.setText(R.string.btn_follow);
                Drawable icon = mContext.getResources().getDrawable(R.drawable.icon_fellow_green);
                icon.setBounds(new Rect(0, 0, widthHeight, widthHeight));
                mFellowTextGrey.setCompoundDrawables(icon, null, null, null);
                mFellowTextGrey.setSelected(false);
                setSelected(false);
                break;
            case STATUS_FELLOWED:
                mFellowTextGrey.setText(R.string.btn_followed);
                icon = mContext.getResources().getDrawable(R.drawable.icon_fellowed_gray);
                icon.setBounds(new Rect(0, 0, widthHeight, widthHeight));
                mFellowTextGrey.setCompoundDrawables(icon, null, null, null);
                mFellowTextGrey.setSelected(true);
                setSelected(true);
                break;
            case STATUS_FELLOW_EACH:
                mFellowTextGrey.setText(R.string.btn_follow_both);
                icon = mContext.getResources().getDrawable(R.drawable.icon_fellow_each_gray);
                icon.setBounds(new Rect(0, 0, widthHeight, widthHeight));
                mFellowTextGrey.setCompoundDrawables(icon, null, null, null);
                mFellowTextGrey.setSelected(true);
                setSelected(true);
                break;
        }
    }

}
