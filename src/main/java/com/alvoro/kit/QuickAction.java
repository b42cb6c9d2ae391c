/*
 * Popup menu of text items in a rounded dark strip, laid out horizontally or vertically. Each
 * addActionItem call appends a TextView that remembers its position in insertion order. When
 * clicked, it reports that position and the item's action id to the listener and then closes the
 * popup. show measures the strip and places the window, centred horizontally, just above the given
 * screen y, or at y itself when there is not enough room above.
 */
package com.alvoro.kit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按评论等处弹出的横排菜单。每一项是一个 {@link QuickActionItem}，点击后回调并关闭菜单。
 */
public class QuickAction {

    /** 菜单项被点击：pos 是第几项，actionId 是该项的动作 id。 */
    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Context mContext;
    private final PopupWindow mWindow;
    private final LinearLayout mTrack;
    private final List<QuickActionItem> mItems = new ArrayList<>();
    private OnActionItemClickListener mListener;

    public QuickAction(Context context, int orientation) {
        mContext = context;
        mTrack = new LinearLayout(context);
        mTrack.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6333333"));
        bg.setCornerRadius(dp(4));
        mTrack.setBackground(bg);
        // A focusable popup. The transparent background drawable together with outside-touchable
        // lets a touch outside the popup dismiss it.
        mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public void addActionItem(final QuickActionItem item) {
        // The position is the item count before adding, so the first item reports 0. Each click
        // listener keeps its own pos.
        final int pos = mItems.size();
        mItems.add(item);
        TextView view = new TextView(mContext);
        view.setText(item.getTitle());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), dp(8), dp(12), dp(8));
        if (item.getIcon() != null) {
            // Bounds are set to the intrinsic size because setCompoundDrawables does not size the
            // drawable itself; the icon sits above the title.
            item.getIcon().setBounds(0, 0, item.getIcon().getIntrinsicWidth(), item.getIcon().getIntrinsicHeight());
            view.setCompoundDrawables(null, item.getIcon(), null, null);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(QuickAction.this, pos, item.getActionId());
                dismiss();
            }
        });
        mTrack.addView(view);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mListener = listener;
    }

    /** 弹出动画：0 无，其余用系统的渐变/缩放动画。 */
    public void setAnimStyle(int style) {
        // Any non-zero value selects the same dialog animation.
        mWindow.setAnimationStyle(style == 0 ? 0 : android.R.style.Animation_Dialog);
    }

    /** 显示在 anchor 上方（空间不够时在下方）。 */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        show(anchor, location[1]);
    }

    /** 显示在屏幕纵坐标 y 附近，水平居中。 */
    public void show(View anchor, int y) {
        // Measures with UNSPECIFIED specs to get the natural height before showing. For example, y
        // 500 with height 120 puts the popup top at 380, while y 80 puts it at 80, below the
        // point.
        mTrack.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = mTrack.getMeasuredHeight();
        int top = y - height > 0 ? y - height : y;
        mWindow.showAtLocation(anchor, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, top);
    }

    public void dismiss() {
        // Does nothing when the popup is not showing.
        if (mWindow.isShowing()) mWindow.dismiss();
    }
}
