/*
 * Extends the generic EntityListAdapter row (image, title, subtitle) for lottery plans. Rows whose
 * entity reports view type 3 become a full-width tip TextView built in code. Every other row uses
 * the base layout plus a refund button that is appended on demand. The image, title and subtitle
 * come from the three getter overrides, and mSource decides whether the expert's name appears.
 * Clicks are split: row clicks go to the base adapter's listener, tip clicks to
 * mToastCloseListener, and refund clicks to mRefundClickListener, which can read the plan id from
 * the button's tag.
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.adapter.EntityListAdapter;
import com.ralvador.news.entity.LotteryDataEntity;

/**
 * 方案列表：提示行（类型 3）显示文案，点击关闭；其余每行是一个方案：专家头像、方案简介、专家名和状态，
 * 可退款的方案多一个“申请退款”按钮（tag 为方案 id）。
 */
public class LotterySolutionAdapter extends EntityListAdapter<LotteryDataEntity> {

    /**
     * This view type is shared by getItemViewType, onCreateViewHolder and onBindViewHolder, so it
     * must not equal any type the base adapter returns.
     */
    private static final int TYPE_TIP = 3;
    /** 与 LotterySolutionFragment.SOURCE_EXPERT_DETAIL 相同：专家主页 */
    private static final int SOURCE_EXPERT_DETAIL = 2;

    private final View.OnClickListener mToastCloseListener;
    private final View.OnClickListener mRefundClickListener;
    /** 来自哪个页面（专家方案、专家主页……），决定是否显示专家名 */
    private final int mSource;

    public LotterySolutionAdapter(Context context, View.OnClickListener itemClickListener, View.OnClickListener toastCloseListener,
                                  View.OnClickListener refundClickListener, int source) {
        super(context, null, itemClickListener);
        mToastCloseListener = toastCloseListener;
        mRefundClickListener = refundClickListener;
        mSource = source;
    }

    @Override
    public int getItemViewType(int position) {
        LotteryDataEntity item = getItem(position);
        // A null item falls through to the base adapter's type.
        if (item != null && item.getViewType() == TYPE_TIP) {
            return TYPE_TIP;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_TIP) {
            return super.onCreateViewHolder(parent, viewType);
        }
        TextView tip = new TextView(parent.getContext());
        // Converts 12dp to pixels; for example, density 2.0 gives 24px horizontal and 12px
        // vertical padding.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding / 2, padding, padding / 2);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tip.setTextColor(0xFFFF8A00);
        tip.setBackgroundColor(0xFFFFF6E5);
        // The close icon is drawn at the right end, but the whole tip is clickable, not just the
        // icon.
        tip.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_close_clear_cancel, 0);
        tip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tip.setOnClickListener(mToastCloseListener);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(tip) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LotteryDataEntity item = getItem(position);
        if (item != null && item.getViewType() == TYPE_TIP) {
            ((TextView) holder.itemView).setText(item.getCopywriter());
            return;
        }
        super.onBindViewHolder(holder, position);
        // The refund button is added only when the base row is a LinearLayout. Any other root
        // leaves the row without it.
        if (item == null || !(holder.itemView instanceof LinearLayout)) {
            return;
        }
        LinearLayout row = (LinearLayout) holder.itemView;
        // 行里是图片、文字两块，退款按钮第一次用到时加在最后
        TextView refund;
        // The click listener is attached once, when the button is created. The tag set below is
        // therefore the only thing telling a click which plan it belongs to.
        if (row.getChildCount() > 2) {
            refund = (TextView) row.getChildAt(2);
        } else {
            refund = new TextView(row.getContext());
            refund.setText("申请退款");
            refund.setTextColor(0xFF16B13A);
            refund.setGravity(Gravity.CENTER);
            refund.setOnClickListener(mRefundClickListener);
            row.addView(refund);
        }
        // Visibility and tag are reset on every bind because recycled rows keep the values of
        // their previous item.
        refund.setVisibility(item.isHasRefund() ? View.VISIBLE : View.GONE);
        refund.setTag(item.getPlanId());
    }

    @Override
    protected String getImage(LotteryDataEntity item) {
        return item.getHeadPortrait();
    }

    @Override
    protected CharSequence getTitle(LotteryDataEntity item) {
        return item.getIntroduction();
    }

    @Override
    protected CharSequence getSubTitle(LotteryDataEntity item) {
        // 有价格时显示价格，否则显示状态
        String status = !TextUtils.isEmpty(item.price) ? item.price + " 元" : item.getStatus() == null ? "" : item.getStatus();
        // 专家主页里都是同一位专家，不再重复名字
        if (mSource == SOURCE_EXPERT_DETAIL || TextUtils.isEmpty(item.getExpertName())) {
            return status;
        }
        return item.getExpertName() + "  " + status;
    }
}
