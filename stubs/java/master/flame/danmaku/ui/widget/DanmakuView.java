// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku, not served by any registry): draws added comments scrolling right to left over its area.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕层：到了出现时间的弹幕从右边进入，在 3.8 秒 × 滚动系数 内滚出左边。
 * 不许重叠的类型按行排开，没有空行时延后出现。
 */
public class DanmakuView extends View {
    private static final long BASE_DURATION = 3800;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mStrokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DanmakuContext mContext;
    private IDanmakus mDanmakus;
    private DrawHandler.Callback mCallback;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mShown = true;
    /** 时钟：暂停时保持 mPausedTime，运行时为 uptime - mBaseTime */
    private long mBaseTime;
    private long mPausedTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置弹幕来源和显示设置，准备好后回调 prepared()。 */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        // The parser runs here at once on the caller's thread, and prepared() is posted to the
        // main looper; DanmakuFlameMaster's view does this preparation on its own drawing thread
        // instead.
        mDanmakus = parser.getDanmakus();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    /** 是否用硬件层缓存弹幕层的绘制。 */
    public void enableDanmakuDrawingCache(boolean enable) {
        // Here this only turns a hardware layer on or off for the whole view; in
        // DanmakuFlameMaster it switches on bitmap caching of each danmaku's rendered text.
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /** 从 0 开始。 */
    public void start() {
        start(0);
    }

    /** 从 position (ms) 开始。 */
    public void start(long position) {
        mStarted = true;
        mPaused = false;
        mBaseTime = SystemClock.uptimeMillis() - position;
        invalidate();
    }

    /** 当前时间 (ms)。 */
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return mPaused ? mPausedTime : SystemClock.uptimeMillis() - mBaseTime;
    }

    /** 跳到 ms。 */
    public void seekTo(long ms) {
        if (mPaused) {
            mPausedTime = ms;
        } else {
            mBaseTime = SystemClock.uptimeMillis() - ms;
        }
        invalidate();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPausedTime = getCurrentTime();
            mPaused = true;
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void resume() {
        if (mStarted && mPaused) {
            mPaused = false;
            mBaseTime = SystemClock.uptimeMillis() - mPausedTime;
            invalidate();
        }
    }

    /** 加入一条弹幕。 */
    public void addDanmaku(BaseDanmaku danmaku) {
        if (mDanmakus != null && danmaku != null) {
            mDanmakus.addItem(danmaku);
            invalidate();
        }
    }

    public void show() {
        mShown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        mShown = false;
        setVisibility(INVISIBLE);
    }

    /** 停止并清空。 */
    public void release() {
        mStarted = false;
        mPrepared = false;
        if (mDanmakus != null) {
            for (BaseDanmaku danmaku : mDanmakus.getCollection()) {
                mDanmakus.removeItem(danmaku);
            }
        }
        if (mContext != null) {
            mContext.getCacheStuffer().clearCaches();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    private long duration() {
        return (long) (BASE_DURATION * (mContext != null ? mContext.getScrollSpeedFactor() : 1f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each frame, the clock, line placement and drawing all run here on the main thread, and
        // postInvalidateOnAnimation drives the next frame; in DanmakuFlameMaster a DrawHandler on
        // its own thread drives the clock and calls updateTimer.
        super.onDraw(canvas);
        if (!mStarted || !mShown || mContext == null || mDanmakus == null) {
            return;
        }
        long now = getCurrentTime();
        mTimer.currMillisecond = now;
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        long duration = duration();
        int width = getWidth();
        List<float[]> lineTails = new ArrayList<float[]>();
        boolean pending = false;
        for (BaseDanmaku danmaku : mDanmakus.getCollection()) {
            if (danmaku.getTime() > now) {
                pending = true;
                continue;
            }
            long elapsed = now - danmaku.getTime();
            prepareDanmaku(danmaku);
            float travel = width + danmaku.paintWidth + 2 * danmaku.padding;
            if (elapsed > duration) {
                mDanmakus.removeItem(danmaku);
                mContext.getCacheStuffer().releaseResource(danmaku);
                if (mContext.getProxy() != null) {
                    mContext.getProxy().releaseResource(danmaku);
                }
                continue;
            }
            float left = width - travel * elapsed / duration;
            float height = danmaku.paintHeight + 2 * danmaku.padding + mContext.getMargin();
            if (danmaku.getLine() < 0) {
                int line = freeLine(lineTails, width, danmaku);
                if (line < 0) {
                    danmaku.setTime(now + 200);
                    pending = true;
                    continue;
                }
                danmaku.setLine(line);
            }
            float top = danmaku.getLine() * height;
            while (lineTails.size() <= danmaku.getLine()) {
                lineTails.add(new float[]{Float.NEGATIVE_INFINITY});
            }
            float[] tail = lineTails.get(danmaku.getLine());
            tail[0] = Math.max(tail[0], left + danmaku.paintWidth + 2 * danmaku.padding);
            mTextPaint.setTextSize(danmaku.textSize * mContext.getScaleTextSize());
            mTextPaint.setColor(danmaku.textColor);
            Paint stroke = null;
            if (mContext.getStyle() == DanmakuContext.DANMAKU_STYLE_STROKEN) {
                mStrokePaint.set(mTextPaint);
                mStrokePaint.setStyle(Paint.Style.STROKE);
                mStrokePaint.setStrokeWidth(mContext.getStrokeWidth());
                mStrokePaint.setColor(Color.WHITE);
                stroke = mStrokePaint;
            }
            mContext.getCacheStuffer().drawDanmaku(danmaku, canvas, left, top, mTextPaint, stroke);
            if (!danmaku.isShown()) {
                danmaku.setShown(true);
                if (mCallback != null) {
                    mCallback.danmakuShown(danmaku);
                }
            }
            pending = true;
        }
        if (pending && !mPaused) {
            postInvalidateOnAnimation();
        } else if (!pending && mCallback != null) {
            mCallback.drawingFinished();
        }
    }

    /** 第一次绘制前测量。 */
    private void prepareDanmaku(BaseDanmaku danmaku) {
        if (danmaku.paintWidth == 0 && danmaku.paintHeight == 0) {
            mTextPaint.setTextSize(danmaku.textSize * mContext.getScaleTextSize());
            mContext.getCacheStuffer().measure(danmaku, mTextPaint, false);
            if (mContext.getProxy() != null) {
                mContext.getProxy().prepareDrawing(danmaku, false);
            }
        }
    }

    /** 找一行右端已空出的行；不防重叠时总是第 0 行。没有空行时返回 -1。 */
    private int freeLine(List<float[]> lineTails, int width, BaseDanmaku danmaku) {
        if (!mContext.isPreventOverlapping(danmaku.getType())) {
            return 0;
        }
        float lineHeight = danmaku.paintHeight + 2 * danmaku.padding + mContext.getMargin();
        int lines = lineHeight > 0 ? Math.max(1, (int) (getHeight() / lineHeight)) : 1;
        for (int line = 0; line < lines; line++) {
            if (line >= lineTails.size() || lineTails.get(line)[0] < width) {
                return line;
            }
        }
        return -1;
    }
}
