/*
 * A bar that can be collapsed, showing live danmaku (scrolling comments) over a match stream,
 * built around a DanmakuHelper made in onFinishInflate. The pop button opens the overlay, replays
 * any buffered history and starts playback; once open, the same button reports an edit request.
 * The close button hides the overlay and adds bottom padding. The IDanmakuHelper methods pass
 * calls to the helper and do nothing, or return null, before inflation.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralvador.match.R;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.view.danmaku.CommentDanmakuListModel;
import com.ralvador.news.view.danmaku.CommentDanmakuRepo;
import com.ralvador.news.view.danmaku.DanmakuHelper;
import com.ralvador.news.view.danmaku.IDanmakuHelper;

import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

public class MatchLiveDanmakuView extends ConstraintLayout implements IDanmakuHelper {
    private DanmakuView mDanmakuView;
    private ImageView mPopBtnView;
    private ImageView mCloseView;
    private View mBgView;
    private View mLineView;
    private DanmakuHelper mDanmakuHelper;
    private OnMatchLiveDanmakuClickListener mOnMatchLiveDanmakuClickListener;
    /**
     * History that arrived while the overlay was hidden. It is held until the pop button opens the
     * overlay, then flushed once and cleared.
     */
    private List<CommentDanmakuListModel.DanmakuModel> mHistoryDanmakuModels;
    /**
     * The background and danmaku view also use this listener, but their ids match neither branch,
     * so their taps are consumed and nothing happens.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.live_pop_btn) {
                if (mDanmakuView.getVisibility() != View.VISIBLE) {
                    mDanmakuView.setVisibility(View.VISIBLE);
                    mCloseView.setVisibility(View.VISIBLE);
                    mLineView.setVisibility(View.VISIBLE);
                    mBgView.setVisibility(View.VISIBLE);
                    // Padding and background are restored here and set again on close, so the two
                    // states stay mirror images.
                    setPadding(0, 0, 0, 0);
                    mPopBtnView.setBackgroundResource(R.drawable.lib_btn_chat_live_send_message);
                    mDanmakuHelper.show();
                    if (mHistoryDanmakuModels != null) {
                        mDanmakuHelper.addDanmukuList(mHistoryDanmakuModels);
                    }
                    mHistoryDanmakuModels = null;
                    // Started only after the buffered history is added, so it plays from the
                    // beginning.
                    mDanmakuHelper.start();
                    if (mOnMatchLiveDanmakuClickListener != null) {
                        mOnMatchLiveDanmakuClickListener.onShowClicked();
                    }
                } else {
                    if (mOnMatchLiveDanmakuClickListener != null) {
                        mOnMatchLiveDanmakuClickListener.onEditClicked();
                    }
                }
            } else if (v.getId() == R.id.live_pop_close_btn) {
                mDanmakuView.setVisibility(View.GONE);
                mCloseView.setVisibility(View.GONE);
                mLineView.setVisibility(View.GONE);
                mBgView.setVisibility(View.GONE);
                // The 30dp bottom padding only exists in the closed state; opening resets it to
                // zero.
                setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 30));
                mPopBtnView.setBackgroundResource(R.drawable.lib_btn_chat_live_pop);
                mDanmakuHelper.hide();
                if (mOnMatchLiveDanmakuClickListener != null) {
                    mOnMatchLiveDanmakuClickListener.onCloseClicked();
                }

            }
        }
    };

    public MatchLiveDanmakuView(Context context) {
        this(context, null);
    }

    public MatchLiveDanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchLiveDanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setOnMatchLiveDanmakuClickListener(OnMatchLiveDanmakuClickListener onMatchLiveDanmakuClickListener) {
        mOnMatchLiveDanmakuClickListener = onMatchLiveDanmakuClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLineView = findViewById(R.id.line);
        mBgView = findViewById(R.id.live_danmaku_bg);
        mDanmakuView = findViewById(R.id.live_danmaku);
        mPopBtnView = findViewById(R.id.live_pop_btn);
        mCloseView = findViewById(R.id.live_pop_close_btn);
        mBgView.setOnClickListener(mOnClickListener);
        mDanmakuView.setOnClickListener(mOnClickListener);
        mPopBtnView.setOnClickListener(mOnClickListener);
        mCloseView.setOnClickListener(mOnClickListener);
        // Created only here, which is why every delegate below checks the helper for null.
        mDanmakuHelper = new DanmakuHelper(mDanmakuView);
    }

    @Override
    public void start() {
        if (mDanmakuHelper != null) {
            mDanmakuHelper.start();
        }
    }

    @Override
    public void seekTo(long ms) {
        if (mDanmakuHelper != null) {
            mDanmakuHelper.seekTo(ms);
        }
    }

    @Override
    public void pause() {
        if (mDanmakuHelper != null) {
            mDanmakuHelper.pause();
        }
    }

    @Override
    public void resume() {
        if (mDanmakuHelper != null) {
            mDanmakuHelper.resume();
        }
    }

    @Override
    public void addDanmuku(CommentDanmakuListModel.DanmakuModel model, boolean isLive) {
        if (mDanmakuHelper != null) {
            mDanmakuHelper.addDanmuku(model, isLive);
        }
    }

    @Override
    public void addDanmukuList(List<CommentDanmakuListModel.DanmakuModel> models) {
        // While the overlay is hidden the list is buffered. A later call replaces the buffered
        // list rather than merging with it, so only the latest list is replayed on open.
        if (mDanmakuHelper != null && mDanmakuView.getVisibility() == View.VISIBLE) {
            mDanmakuHelper.addDanmukuList(models);
        } else {
            mHistoryDanmakuModels = models;
        }
    }

    @Override
    public void show() {
        if (mDanmakuHelper != null) {
            mDanmakuHelper.show();
        }
    }

    @Override
    public void hide() {
        if (mDanmakuHelper != null) {
            mDanmakuHelper.hide();
        }
    }

    @Override
    public void release() {
        if (mDanmakuHelper != null) {
            mDanmakuHelper.release();
        }
    }

    @Override
    public DanmakuView getDanmakuView() {
        return mDanmakuHelper != null ? mDanmakuHelper.getDanmakuView() : null;
    }

    @Override
    public void attachCommentDanmakuRepo(CommentDanmakuRepo commentDanmakuRepo) {
        if (mDanmakuHelper != null) {
            mDanmakuHelper.attachCommentDanmakuRepo(commentDanmakuRepo);
        }
    }

    @Override
    public CommentDanmakuRepo getCommentDanmakuRepo() {
        return mDanmakuHelper != null ? mDanmakuHelper.getCommentDanmakuRepo() : null;
    }

    /**
     * Reports taps: onShowClicked after the overlay opens, onEditClicked when the pop button is
     * tapped while open, onCloseClicked after it closes.
     */
    public interface OnMatchLiveDanmakuClickListener {
         void onCloseClicked();

        void onEditClicked();

        void onShowClicked();
    }
}
