/*
 * Drives vertical drag-reordering of a list of SubscriptionModel rows while keeping some rows
 * locked in place. getMovementFlags stores the touched holder's adapter position in mPosition.
 * isLongPressDragEnabled then reads that row from mData to decide whether a drag may start.
 * canDropOver applies the same locked-row test to the drop target. Accepted moves are only
 * reported as a start and end position through CallbackItemTouch. setData must be called before
 * the first touch, and canDrag(true) before any drag is allowed.
 */
package com.ralvador.news.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.ralvador.news.model.gson.SubscriptionModel;
import com.alvoro.core.Logger2;

import java.util.List;

public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private static final String TAG = "MyItemTouchHelperCallback";
    private CallbackItemTouch callbackItemTouch;
    /**
     * Both checks index into this list by adapter position, so it must match the adapter's order.
     */
    private List<SubscriptionModel> mData;
    /**
     * Written by getMovementFlags and read by isLongPressDragEnabled, which relies on
     * getMovementFlags running first for the pressed holder.
     */
    private int mPosition;
    /**
     * Starts false, so no row can be dragged until canDrag(true) is called.
     */
    private boolean canDrag;

    public MyItemTouchHelperCallback(CallbackItemTouch callbackItemTouch) {
        this.callbackItemTouch = callbackItemTouch;
    }
    /**
     * 长按选中Item的时候开始调用
     */
    @Override
    public boolean isLongPressDragEnabled() {
//要长按拖动才启用拖动功能
        //部分类型锁定，无法拖动
        Logger2.log(TAG,"isLongPressDragEnabled");

        // A row is locked if it is SETTING, TITLE or FOLLOW_MORE, or a FOLLOW_ITEM whose
        // isHomeTeam() is true; pressing one never starts a drag.
        SubscriptionModel subscriptionModel = mData.get(mPosition);
        if(subscriptionModel.getViewType() == SubscriptionModel.ViewType.SETTING||subscriptionModel.getViewType() == SubscriptionModel.ViewType.TITLE
                ||subscriptionModel.getViewType() == SubscriptionModel.ViewType.FOLLOW_MORE
                ||(subscriptionModel.getViewType() == SubscriptionModel.ViewType.FOLLOW_ITEM&&subscriptionModel.isHomeTeam())
                )
            return false;
        if(!canDrag)return false;
        return super.isLongPressDragEnabled();
    }


    /**
     * 不支持侧滑
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        Logger2.log(TAG,"isItemViewSwipeEnabled");
        return false;
    }

    /**
     * 只允许上下拖动，同时记录当前位置
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Logger2.log(TAG,"getMovementFlags "+viewHolder.getAdapterPosition());

        mPosition=viewHolder.getAdapterPosition();
        // Drag flags cover only UP and DOWN and there are no swipe flags, so rows move vertically
        // and cannot be swiped.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.DOWN | ItemTouchHelper.UP);

    }

    /**
     * 移动item的时候调用
     * viewHolder.getAdapterPosition() 原始的位置
     * target.getAdapterPosition() 目标的位置
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Logger2.log(TAG,"onMove");
        // Only the two positions are reported; this class never reorders mData. Returning true
        // tells ItemTouchHelper the move has happened.
        callbackItemTouch.itemTouchOnMove(viewHolder.getAdapterPosition(),target.getAdapterPosition());
        return true;
    }

    /**
     * 侧滑时调用
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Logger2.log(TAG,"onSwiped");

    }


    //锁定的类型不能作为放置目标
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        int position = target.getAdapterPosition();
        // Uses the same locked-row test as isLongPressDragEnabled, so a dragged row cannot land on
        // a locked row.
        SubscriptionModel subscriptionModel = mData.get(position);
        if(subscriptionModel.getViewType() == SubscriptionModel.ViewType.SETTING||subscriptionModel.getViewType() == SubscriptionModel.ViewType.TITLE
                ||subscriptionModel.getViewType() == SubscriptionModel.ViewType.FOLLOW_MORE
                ||(subscriptionModel.getViewType() == SubscriptionModel.ViewType.FOLLOW_ITEM&&subscriptionModel.isHomeTeam())
                )
        return false;

        return super.canDropOver(recyclerView, current, target);
    }

    //设置数据
    public void setData(List<SubscriptionModel> mData) {
        // The list is stored by reference, so later changes to it by the owner are seen by both
        // checks.
        this.mData = mData;
    }
    //设置是否可以拖动
    public void canDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }
}
