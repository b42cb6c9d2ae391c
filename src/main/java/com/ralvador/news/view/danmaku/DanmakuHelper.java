/*
 * Drives a DanmakuFlameMaster DanmakuView that shows scrolling comments. The constructor builds a
 * stroked-text DanmakuContext with the custom SimpleTextCacheStuffer and prepares the view with a
 * parser that yields nothing, so every comment arrives later through addDanmuku or addDanmukuList.
 * Comments that arrive before the view is prepared wait in mCacheBeforePrepared until start
 * flushes them, either from the prepared callback or at once. Each comment becomes a right-to-left
 * item made of a colored name prefix and emoji-parsed content.
 */
package com.ralvador.news.view.danmaku;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.EmojiManager;
import com.ralvador.news.util.HtmlSpanHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.GlobalFlagValues;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuHelper implements IDanmakuHelper {
    private DanmakuView mDanmakuView;
    private DanmakuContext mContext;
    private BaseDanmakuParser mParser;
    private CommentDanmakuRepo commentDanmakuRepo;

    /**
     * Comments waiting for the view. Only start drains this list, so anything added afterwards
     * waits for the next start call.
     */
    private List<CommentDanmakuListModel.DanmakuModel> mCacheBeforePrepared = new ArrayList<>();

    public DanmakuHelper(DanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        // Map handed to preventOverlapping, keyed by danmaku type; keys 1 and 5 are enabled.
        HashMap<Integer, Boolean> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, true);
        maxLinesPair.put(5, true);

        mContext = DanmakuContext.create();
        mContext.setDanmakuStyle(DanmakuContext.DANMAKU_STYLE_STROKEN, new float[]{3.0F})
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2F)
                .setScaleTextSize(1.2F)
                .preventOverlapping(maxLinesPair)
                .setCacheStuffer(new SimpleTextCacheStuffer(), null)
                .setDanmakuMargin(5);

        // The parser returns an empty collection, so preparation loads no preset comments and all
        // items are added at runtime.
        mParser = new BaseDanmakuParser() {

            @Override
            protected IDanmakus parse() {
                return new Danmakus(0, false, mContext.getBaseComparator());
            }
        };
        // Preparation completes later, and isPrepared stays false until then; start, pause, resume
        // and addDanmuku all check it for this reason.
        mDanmakuView.prepare(mParser, mContext);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    @Override
    public void start() {
        // Not yet prepared: starting and flushing the queue are deferred to the prepared callback
        // registered here.
        if (!mDanmakuView.isPrepared()) {
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    mDanmakuView.start();
                    for (CommentDanmakuListModel.DanmakuModel model : mCacheBeforePrepared) {
                        addDanmukuToView(model, false);
                    }
                    mCacheBeforePrepared.clear();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void drawingFinished() {

                }

            });
        } else {
            // Already prepared: the view restarts from its current time rather than zero. Queued
            // comments are timed relative to getCurrentTime, so they appear in step with playback.
            mDanmakuView.start(mDanmakuView.getCurrentTime());
            for (CommentDanmakuListModel.DanmakuModel model : mCacheBeforePrepared) {
                addDanmukuToView(model, false);
            }
            mCacheBeforePrepared.clear();
        }
    }

    @Override
    public void seekTo(long ms) {
        mDanmakuView.seekTo(ms);
    }

    @Override
    public void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void resume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    @Override
    public void addDanmuku(CommentDanmakuListModel.DanmakuModel model, boolean border) {
        // A prepared view gets the item directly. Otherwise only non-border comments are queued,
        // and a border comment that arrives early is not kept.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            addDanmukuToView(model, border);
        } else if(!border){
            mCacheBeforePrepared.add(model);
        }
    }

    @Override
    public void addDanmukuList(List<CommentDanmakuListModel.DanmakuModel> models) {
        // Models are queued first and then flushed by start. After release the view is null, so
        // the models stay queued.
        mCacheBeforePrepared.addAll(models);
        if (mDanmakuView != null) {
            start();
        }
    }

    private void addDanmukuToView(CommentDanmakuListModel.DanmakuModel model, boolean border) {
        // createDanmaku can return null; in that case, or after release, the comment is skipped.
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(DanmakuFactory.TYPE_SCROLL_RL);
        if (danmaku != null && mDanmakuView != null) {
            // The 15dp-to-pixel value is used both for emoji parsing and as the text size, so
            // emojis and text share one size.
            final float size = DensityUtils.dip2px(mDanmakuView.getContext(), 15.0F);
            danmaku.flags = new GlobalFlagValues();
            SpannableStringBuilder sbr = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(model.getUser_name())) {
                // The model itself is modified, and this check stops repeated adds from stacking
                // colons. For example, "abc" becomes "abc：", and a second add leaves it unchanged.
                if (!model.getUser_name().endsWith("：")) {
                    model.setUser_name(model.getUser_name() + "：");
                }
                SpannableString ssName = new SpannableString(model.getUser_name());
                ssName.setSpan(new ForegroundColorSpan(Color.parseColor("#e57e73")), 0, model.getUser_name().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                sbr.append(ssName);
            }
            String content = HtmlSpanHelper.toHtmlLineBreaks(model.getContent());
            SpannableString ssContent = new SpannableString(EmojiManager.parseEmojis(content, size));
            ssContent.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sbr.append(ssContent);
            danmaku.text = sbr;
            danmaku.padding = 5;
            danmaku.priority = 0;
            // Both branches set the same time, current view time plus the model's offset. For
            // example, current time 12000 ms with offset 500 gives 12500 ms, and an offset of 0
            // shows the item at once.
            danmaku.isLive = border;
            if (border) {
                danmaku.setTime(mDanmakuView.getCurrentTime() + model.getTime_offet());
            } else {
                danmaku.setTime(mDanmakuView.getCurrentTime() + model.getTime_offet());
            }
            danmaku.textSize = size;
            danmaku.textColor = Color.parseColor("#333333");
            mDanmakuView.addDanmaku(danmaku);
        }
    }

    @Override
    public void show() {
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }

    @Override
    public void hide() {
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }
    }

    @Override
    public void release() {
        // Nulling the field turns the null-guarded methods of this helper into no-ops.
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    @Override
    public DanmakuView getDanmakuView() {
        return mDanmakuView;
    }

    @Override
    public void attachCommentDanmakuRepo(CommentDanmakuRepo repo) {
        // Stored only for getCommentDanmakuRepo; nothing in this class reads it otherwise.
        this.commentDanmakuRepo = repo;
    }

    @Override
    public CommentDanmakuRepo getCommentDanmakuRepo() {
        return this.commentDanmakuRepo;
    }
}
