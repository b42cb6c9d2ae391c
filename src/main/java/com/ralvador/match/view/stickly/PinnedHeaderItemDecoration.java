/*
 * A subclass of the news package's pinned-header decoration whose Builder returns this type, so
 * chained calls and create() stay typed to it. The constructor is private, so the Builder is the
 * only way to build one. Each setting is stored by the parent builder, and create reads those
 * fields back into a new instance.
 */
package com.ralvador.match.view.stickly;

import com.ralvador.match.view.stickly.callback.OnHeaderClickAdapter;

/**
 * 比赛评论列表的吸顶分组头，做法同 news 包的 PinnedHeaderItemDecoration。
 */
public class PinnedHeaderItemDecoration extends com.ralvador.news.view.stickly.PinnedHeaderItemDecoration {

    private PinnedHeaderItemDecoration(int pinnedType, int[] clickIds, boolean disableHeaderClick,
                                       com.ralvador.news.view.stickly.callback.OnHeaderClickAdapter listener) {
        super(pinnedType, clickIds, disableHeaderClick, listener);
    }

    /** 创建吸顶装饰 */
    public static class Builder extends com.ralvador.news.view.stickly.PinnedHeaderItemDecoration.Builder {

        public Builder(int pinnedType) {
            super(pinnedType);
        }

        /**
         * Overridden only to narrow the return type, so chained calls keep this Builder.
         */
        @Override
        public Builder setClickIds(int[] clickIds) {
            super.setClickIds(clickIds);
            return this;
        }

        @Override
        public Builder disableHeaderClick(boolean disable) {
            super.disableHeaderClick(disable);
            return this;
        }

        /** 点击回调 */
        public Builder setHeaderClickListener(OnHeaderClickAdapter listener) {
            // Accepts only this package's OnHeaderClickAdapter, which extends the news one that
            // the parent stores.
            super.setHeaderClickListener(listener);
            return this;
        }

        @Override
        public PinnedHeaderItemDecoration create() {
            // Reads the fields the parent builder filled in.
            return new PinnedHeaderItemDecoration(mPinnedType, mClickIds, mDisableHeaderClick, mHeaderClickListener);
        }
    }
}
