/*
 * Extends the library's SimpleTextCacheStuffer so that Spanned danmaku text, with its color and
 * emoji spans, is measured and drawn through a StaticLayout. measure builds the layout at the
 * text's desired width, records its size and keeps it in danmaku.obj behind a SoftReference.
 * drawText reuses that layout and rebuilds it when the reference was cleared or requestFlags ask
 * for it. A danmaku without obj goes through the library's plain paths. clearCache and
 * releaseResource clear the reference as well.
 */
package com.ralvador.news.view.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.lang.ref.SoftReference;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SimpleTextCacheStuffer extends master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (danmaku.text instanceof Spanned && danmaku.text != null) {
            // The width is the ceiling of the desired width, so all the text fits in the layout.
            // For example, a desired width of 120.3 px gives a 121 px layout.
            StaticLayout staticLayout = new StaticLayout(danmaku.text, paint, (int) Math.ceil(StaticLayout.getDesiredWidth(danmaku.text, paint)), Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    0.0f, true);
            danmaku.paintWidth = staticLayout.getWidth();
            danmaku.paintHeight = staticLayout.getHeight();
            danmaku.obj = new SoftReference<StaticLayout>(staticLayout);
        } else {
            super.measure(danmaku, paint, fromWorkerThread);
        }
    }

    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        // Items that hold a stored layout get no separate stroke pass; only items without obj are
        // outlined by the library.
        if (danmaku.obj == null) {
            super.drawStroke(danmaku, lineText, canvas, left, top, paint);
        }
    }

    @Override
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        if (danmaku.obj == null) {
            super.drawText(danmaku, lineText, canvas, left, top, paint, fromWorkerThread);
        } else {
            StaticLayout staticLayout = (StaticLayout) ((SoftReference) danmaku.obj).get();
            // 标志位 1：回收缓存，标志位 2：重新测量
            boolean savRe = (danmaku.requestFlags & 1) != 0;
            boolean reMeasure = (danmaku.requestFlags & 2) != 0;
            // Rebuild when flag 2 asks for remeasuring or when the soft reference was cleared by
            // garbage collection.
            if (reMeasure || (staticLayout == null)) { // 当需要重新测量或者文本已经被回收
                if (reMeasure) {
                    danmaku.requestFlags &= ~2; // 去除measureResetFlag
                }
                if (danmaku.text == null) {
                    return;
                }
                // With flag 1 set, the layout is rebuilt at a newly computed width and the paint
                // size is updated before the flag is cleared. Otherwise the layout is rebuilt at
                // the earlier paintWidth, so the recorded size still holds.
                if (savRe) { // 仅需要回收缓存时
                    staticLayout = new StaticLayout(danmaku.text, paint, (int)Math.ceil(StaticLayout.getDesiredWidth(danmaku.text, paint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                    danmaku.paintWidth = staticLayout.getWidth();
                    danmaku.paintHeight = staticLayout.getHeight();
                    danmaku.requestFlags &= ~1; // 去除Flag
                } else {
                    staticLayout = new StaticLayout(danmaku.text, paint, (int)danmaku.paintWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                }
                danmaku.obj = new SoftReference<StaticLayout>(staticLayout);
            }

            // The canvas is translated only when left and top are both nonzero. Adding the
            // negative ascent moves the origin up: for example, top 40 with ascent -12 draws the
            // layout from y 28.
            boolean encode = left != 0 && top != 0;
            if (encode) {
                canvas.save();
                canvas.translate(left, top + paint.ascent());
            }
            staticLayout.draw(canvas);
            if (encode) {
                canvas.restore();
            }
        }
    }

    @Override
    public void clearCaches() {
        super.clearCaches();
        // After the library clears its caches, a collection is requested; System.gc is only a hint
        // to the runtime.
        System.gc();
    }

    @Override
    public void clearCache(BaseDanmaku danmaku) {
        super.clearCache(danmaku);
        if (danmaku.obj instanceof SoftReference) {
            ((SoftReference) danmaku.obj).clear();
        }
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        // The soft reference is cleared first, then the library releases the rest of the item's
        // resources.
        clearCache(danmaku);
        super.releaseResource(danmaku);
    }

}
