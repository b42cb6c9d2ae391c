/*
 * Draws a copy of the current section header above a RecyclerView and handles taps on it. Each
 * onDrawOver finds the nearest pinned-type row at or before the first visible child and binds it
 * into a private ViewHolder. It pushes that header up when the next pinned row overlaps it, draws
 * it and stores its bounds. attach registers, once per RecyclerView, a touch listener that uses
 * those bounds and a GestureDetector to report taps to OnHeaderClickAdapter, for a configured
 * child id or the whole header.
 */
package com.ralvador.news.view.stickly;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.view.stickly.callback.OnHeaderClickAdapter;

/**
 * RecyclerView 的吸顶分组头：某一类型（Builder 给出）的行滑出顶部后，画在列表顶部，
 * 下一个分组头上来时把它顶上去；点击吸顶的分组头回调 OnHeaderClickAdapter。
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final int mPinnedType;
    private final int[] mClickIds;
    private final boolean mDisableHeaderClick;
    private final OnHeaderClickAdapter mHeaderClickListener;

    /**
     * RecyclerView the touch listener was added to; a different parent triggers a new
     * registration.
     */
    private RecyclerView mParent;
    /**
     * Holder created from the adapter but never attached to the RecyclerView, so this class
     * measures, lays out and draws it itself.
     */
    private RecyclerView.ViewHolder mHeaderHolder;
    /**
     * Adapter position bound into mHeaderHolder; NO_POSITION means no header is drawn, which also
     * turns off header touches.
     */
    private int mHeaderPosition = RecyclerView.NO_POSITION;
    /**
     * Top of the drawn header in parent coordinates; negative while the header is being pushed
     * out.
     */
    private int mHeaderTop;
    private final Rect mHeaderRect = new Rect();
    private GestureDetector mGestureDetector;

    protected PinnedHeaderItemDecoration(int pinnedType, int[] clickIds, boolean disableHeaderClick,
                                         OnHeaderClickAdapter listener) {
        mPinnedType = pinnedType;
        mClickIds = clickIds;
        mDisableHeaderClick = disableHeaderClick;
        mHeaderClickListener = listener;
    }

    /** 这一类型的行是否吸顶 */
    protected boolean isPinnedType(RecyclerView.Adapter adapter, int viewType) {
        // Subclasses may override this to pin several view types or to ask the adapter.
        return viewType == mPinnedType;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Registration happens lazily here because this is where the decoration first receives its
        // RecyclerView.
        attach(parent);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            mHeaderPosition = RecyclerView.NO_POSITION;
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        // A child being removed can report NO_POSITION; then nothing is drawn this frame and the
        // stored header state stays as it was.
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = RecyclerView.NO_POSITION;
        // Walks back from the first visible position, inclusive, to the nearest pinned row; with
        // headers at 0 and 10 and first visible 14, header 10 is chosen.
        for (int i = first; i >= 0; i--) {
            if (isPinnedType(adapter, adapter.getItemViewType(i))) {
                headerPosition = i;
                break;
            }
        }
        // No pinned row at or above the top: nothing is drawn and touches fall through to the
        // list.
        if (headerPosition == RecyclerView.NO_POSITION) {
            mHeaderPosition = RecyclerView.NO_POSITION;
            return;
        }
        View header = bindHeader(parent, adapter, headerPosition);
        int top = parent.getPaddingTop();
        // 下一个分组头顶上来时，吸顶的头跟着往上走
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !isPinnedType(adapter, adapter.getItemViewType(position))) {
                continue;
            }
            // Only the first pinned child after the top one matters; if it is within the header's
            // height, the header moves up to meet it, e.g. padding 0, height 60 and next header at
            // 40 give top -20.
            if (child.getTop() < top + header.getHeight()) {
                top = Math.min(top, child.getTop() - header.getHeight());
            }
            break;
        }
        mHeaderTop = top;
        // Assumes the header starts at the left padding with its measured width, matching the
        // translate below.
        mHeaderRect.set(parent.getPaddingLeft(), top, parent.getPaddingLeft() + header.getWidth(), top + header.getHeight());
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), top);
        header.draw(canvas);
        canvas.restore();
    }

    @SuppressWarnings("unchecked")
    private View bindHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        int type = adapter.getItemViewType(position);
        // A new holder is created only when the pinned view type changes; otherwise the same
        // holder is rebound.
        if (mHeaderHolder == null || mHeaderHolder.getItemViewType() != type) {
            mHeaderHolder = adapter.createViewHolder(parent, type);
        }
        // Binding and measuring are skipped while the same position stays pinned, unless the
        // header view has requested a new layout.
        if (mHeaderPosition != position || mHeaderHolder.itemView.isLayoutRequested()) {
            adapter.bindViewHolder(mHeaderHolder, position);
            View header = mHeaderHolder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // Width is the parent minus horizontal padding; height is fixed when the layout params
            // give a positive value, otherwise measured to content.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            // Laid out at the origin because onDrawOver translates the canvas to the header's
            // position before drawing.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        mHeaderPosition = position;
        return mHeaderHolder.itemView;
    }

    private void attach(RecyclerView parent) {
        if (mParent == parent) {
            return;
        }
        mParent = parent;
        mGestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performHeaderClick(e.getX(), e.getY());
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Touches outside the header, or with clicks disabled or no header shown, go to
                // the list as usual.
                if (mDisableHeaderClick || mHeaderPosition == RecyclerView.NO_POSITION
                        || !mHeaderRect.contains((int) e.getX(), (int) e.getY())) {
                    return false;
                }
                // DOWN and MOVE are not intercepted, so a drag that starts on the header still
                // scrolls the list.
                mGestureDetector.onTouchEvent(e);
                // 吸顶的头只是画出来的，点在它上面的事件不交给下面的行
                return e.getAction() == MotionEvent.ACTION_UP;
            }
        });
    }

    private boolean performHeaderClick(float x, float y) {
        if (mHeaderClickListener == null || mHeaderHolder == null) {
            return false;
        }
        View header = mHeaderHolder.itemView;
        // Converts the touch to header-local coordinates using the stored left edge and top of the
        // drawn header.
        int localX = (int) x - mHeaderRect.left;
        int localY = (int) y - mHeaderTop;
        if (mClickIds != null) {
            // Ids are tried in the given order and the first visible child containing the point
            // wins; if none matches, the whole header is reported.
            for (int id : mClickIds) {
                View target = header.findViewById(id);
                if (target != null && target.isShown() && contains(header, target, localX, localY)) {
                    mHeaderClickListener.onHeaderClick(target, mHeaderHolder.getItemViewType(), mHeaderPosition);
                    return true;
                }
            }
        }
        mHeaderClickListener.onHeaderClick(header, mHeaderHolder.getItemViewType(), mHeaderPosition);
        return true;
    }

    /** 子控件 target 在头部坐标系里是否包含点 (x, y) */
    private static boolean contains(View header, View target, int x, int y) {
        int left = 0;
        int top = 0;
        View v = target;
        // Adds each view's left and top up the parent chain until the header, e.g. a button at
        // left 10 inside a row at left 20 sits at 30; the loop also stops at the root.
        while (v != header && v != null) {
            left += v.getLeft();
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return x >= left && x < left + target.getWidth() && y >= top && y < top + target.getHeight();
    }

    /** 创建吸顶装饰 */
    public static class Builder {
        protected final int mPinnedType;
        protected int[] mClickIds;
        protected boolean mDisableHeaderClick;
        protected OnHeaderClickAdapter mHeaderClickListener;

        /** @param pinnedType 吸顶的行的 view type */
        public Builder(int pinnedType) {
            mPinnedType = pinnedType;
        }

        /** 分组头里单独响应点击的子控件 id */
        public Builder setClickIds(int[] clickIds) {
            mClickIds = clickIds;
            return this;
        }

        /**
         * When true the touch listener never intercepts, so taps reach the row drawn underneath.
         */
        public Builder disableHeaderClick(boolean disable) {
            mDisableHeaderClick = disable;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickAdapter listener) {
            mHeaderClickListener = listener;
            return this;
        }

        /**
         * Later setter calls do not affect decorations already created, though the click id array
         * is shared, not copied.
         */
        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(mPinnedType, mClickIds, mDisableHeaderClick, mHeaderClickListener);
        }
    }
}
