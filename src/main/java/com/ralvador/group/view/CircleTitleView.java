/*
 * Title bar for a thread list that pairs a two-tab selector with a sort choice between latest
 * reply and latest post, offered in a drop-down popup. Picking a tab or a sort option updates the
 * labels. It also turns the tab position and sort type into one request type, which goes to the
 * listener set through setOnSortClickListener; that listener must be set before any such pick.
 * setupData chooses the tab labels, and the arena flag it stores also decides how tabs map to
 * request types.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.AppCore;
import com.ralvador.group.R;
import com.ralvador.group.ThreadListActivity;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.view.TabItemLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@NBSInstrumented
public class CircleTitleView extends RelativeLayout implements View.OnClickListener {
    private TextView mSortTextView;
    private ArrayList<String> mTabs = new ArrayList<String>();
    private TabItemLayout mTabItemLayout;
    private boolean mArena;
    private ThreadListActivity.TabChangeSortClickListener mOnSortClickListener;
    private PopupWindow mPopupWindow;
    private Button mNewReplyBtn;
    private Button mNewPostsBtn;
    /**
     * 0 means sort by latest reply and 1 by latest post; the sort label and the disabled popup
     * button both follow this value.
     */
    private int mSortType;
    /**
     * True only between a tab selection and the next dispatch, so the listener can tell a tab
     * switch from a sort change.
     */
    private boolean mTabChange ;
    private Context mContext;
    private View mTopLineView;
    private int mSelectTabPosition;
    private int mRequestType;
    private int mDrawableSize;

    public CircleTitleView(Context context) {
        super(context);
        mContext = context;
    }

    public CircleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTabChange = false;
        mTabItemLayout = findViewById(R.id.tab_layout);
        mTabItemLayout.findViewById(R.id.container).setBackgroundResource(R.color.lib_color_bg9);
        mSortTextView = findViewById(R.id.tv_reply_sort);
        mTopLineView = findViewById(R.id.view_line);
        mSortTextView.setOnClickListener(this);


        // 图标大小
        Drawable pic_drawable = getResources().getDrawable(R.drawable.top_title_arrow_down);
        mDrawableSize = DensityUtils.dpToPx(mContext, 12);
        // setCompoundDrawables draws using the drawable's own bounds, so the 12 dp bounds must be
        // set first. The same steps repeat wherever the arrow is swapped.
        pic_drawable.setBounds(0, 0, mDrawableSize, mDrawableSize);
        mSortTextView.setCompoundDrawables(null, null, pic_drawable, null);
        // This padding is given in pixels, not dp.
        mSortTextView.setCompoundDrawablePadding(10);
        mSortTextView.setText(R.string.circle_last_replay_type);


        mTabItemLayout.setTabItemLayoutListener(new TabItemLayout.TabItemLayoutListener() {
            @Override
            public void onItemClicked(int position) {
                // A tap on a tab always sends a request, unlike the one-argument setTabChange.
                setTabChange(position, true);

            }
        });
    }

    /**
     * Both modes get exactly two tabs with the first one selected. The arena flag decides which
     * labels are used and, later, how each tab maps to a request type.
     */
    public void setupData(boolean arena) {
        this.mArena = arena;
        mTabs.clear();
        if (!arena) {
            mTabs.add(mContext.getString(R.string.title_second_all_group));
            mTabs.add(mContext.getString(R.string.title_second_cream_group));
        } else {
            mTabs.add(mContext.getString(R.string.challenge_circle));
            mTabs.add(mContext.getString(R.string.circle_title_normal));
        }

        mTabItemLayout.setupData(mTabs, 0, true);
    }

    /**
     * With isReady false only the UI changes and no request is sent, so mTabChange stays true
     * until the next dispatch. The sort label is rewritten from mSortType so that it matches the
     * current sort.
     */
    public void setTabChange(int position, boolean isReady) {
        mTabChange = true;
        mTabItemLayout.setItemSelected(position);
        mSelectTabPosition = position;
        mSortTextView.setText(mSortType == 0 ? R.string.circle_last_replay_type : R.string.circle_last_publish_type);
        popItemSelected();

        if (isReady) {
            dealSortRequestByType();
        }

    }

    /**
     * Syncs the bar to a tab change made elsewhere without sending a request.
     */
    public void setTabChange(int position) {
        setTabChange(position, false);
    }

    /**
     * 根据排序标准及当前选项卡，来获取帖子列表
     */
    private void dealSortRequestByType() {
        if (!mArena) {
            if (mSelectTabPosition == 0 && mSortType == 0) {
                mRequestType = 0;
            } else if (mSelectTabPosition == 0 && mSortType == 1) {
                mRequestType = 1;
            }
            else if (mSelectTabPosition == 1 && mSortType == 0) {
                mRequestType = 2;
            } else if (mSelectTabPosition == 1 && mSortType == 1) {
                mRequestType = 3;
            }
        } else {
            if (mSelectTabPosition == 0 && mSortType == 0) {
                mRequestType = 2;
            } else if (mSelectTabPosition == 0 && mSortType == 1) {
                mRequestType = 3;
            }
            else if (mSelectTabPosition == 1 && mSortType == 0) {
                mRequestType = 0;
            } else if (mSelectTabPosition == 1 && mSortType == 1) {
                mRequestType = 1;
            }

        }
        // mTabChange is cleared right after dispatch so that a later sort change is not reported
        // as a tab switch.
        mOnSortClickListener.OnCircleSort(mRequestType,mTabChange,mSelectTabPosition);
        mTabChange = false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_reply_sort){
            // The arrow points up while the popup is open; the dismiss listener turns it back
            // down.
            Drawable pic_drawable = getResources().getDrawable(R.drawable.top_title_arrow_up);
            pic_drawable.setBounds(0, 0, mDrawableSize, mDrawableSize);
            mSortTextView.setCompoundDrawables(null, null, pic_drawable, null);
            mSortTextView.setCompoundDrawablePadding(10);
            popOrderChoose(v);
        }
        else if (v.getId() == R.id.latest) {
            // Picking a sort clears mTabChange first so the listener sees a sort change, not a tab
            // switch. It then closes the popup and sends the new request.
            mSortType = 0;
            mTabChange = false;

            mSortTextView.setText(R.string.circle_last_replay_type);
            popDismiss();
            dealSortRequestByType();
            MobclickAgent.onEvent(AppCore.getApplication(), "circle_recent_reply_click");

        } else if (v.getId() == R.id.news) {
            mTabChange = false;
            mSortType = 1;

            mSortTextView.setText(R.string.circle_last_publish_type);
            popDismiss();
            dealSortRequestByType();
            MobclickAgent.onEvent(AppCore.getApplication(), "circle_last_create_click");
        }
        NBSActionInstrumentation.onClickEventExit();
    }




    private void popOrderChoose(View v) {
        // The popup content is inflated again each time it opens, so both buttons are fresh views
        // and only the one matching the current sort ends up disabled.
        View popContainerView = LayoutInflater.from(mContext).inflate(R.layout.view_group_order_choose, null);
        mNewReplyBtn = popContainerView.findViewById(R.id.latest);
        mNewPostsBtn = popContainerView.findViewById(R.id.news);
        mNewReplyBtn.setOnClickListener(this);
        mNewPostsBtn.setOnClickListener(this);

        popItemSelected();

        // A tap on the popup's own background closes it without changing the sort.
        popContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                mPopupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The window is created once and reused; only its content view and dismiss listener are
        // replaced each time it opens.
        if (mPopupWindow == null) {

            mPopupWindow = new PopupWindow(CircleTitleView.this);

            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // The window is given a background drawable so that the outside touches enabled above
            // can dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable pic_drawable = getResources().getDrawable(R.drawable.top_title_arrow_down);
                pic_drawable.setBounds(0, 0, mDrawableSize, mDrawableSize);
                mSortTextView.setCompoundDrawables(null, null, pic_drawable, null);
                mSortTextView.setCompoundDrawablePadding(10);
            }
        });
        mPopupWindow.setContentView(popContainerView);
        mPopupWindow.showAsDropDown(v);
        VdsAgent.showAsDropDown(mPopupWindow, v);
        mPopupWindow.update();
    }


    public void setTopLineVisible(boolean visible) {
        if (visible) {
            mTopLineView.setVisibility(VISIBLE);
        } else {
            mTopLineView.setVisibility(GONE);
        }
    }

    /**
     * Disables the button for the active sort so it cannot be picked again to resend the same
     * request. Before the first popup both buttons are null and nothing happens.
     */
    private void popItemSelected() {
        if (mSortType == 0) {
            if (mNewReplyBtn != null) {
                mNewReplyBtn.setEnabled(false);
            }
        } else if (mSortType == 1) {
            if (mNewPostsBtn != null) {
                mNewPostsBtn.setEnabled(false);
            }
        }

    }

    public void setOnSortClickListener(ThreadListActivity.TabChangeSortClickListener mOnSortClickListener) {
        this.mOnSortClickListener = mOnSortClickListener;
    }
    private void popDismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
