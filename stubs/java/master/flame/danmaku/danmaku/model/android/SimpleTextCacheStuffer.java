// Stand-in for DanmakuFlameMaster's SimpleTextCacheStuffer (master.flame.danmaku, not served by any registry): measures and draws a danmaku's text.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.d;

/**
 * 测量和绘制弹幕文字：描边风格时先画描边再画文字。子类可改变测量和绘制方式。
 */
public class SimpleTextCacheStuffer {

    /** 弹幕绘制前后的回调 */
    public interface Proxy {
        void prepareDrawing(d danmaku, boolean fromWorkerThread);

        void releaseResource(d danmaku);
    }

    /** 测量文字，设置 o（宽）和 p（高）。 */
    public void measure(d danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.b != null ? danmaku.b.toString() : "";
        danmaku.o = paint.measureText(text);
        danmaku.p = paint.descent() - paint.ascent();
    }

    /** 画描边。 */
    public void drawStroke(d danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        String text = lineText != null ? lineText : (danmaku.b != null ? danmaku.b.toString() : "");
        canvas.drawText(text, left, top, paint);
    }

    /** 画文字，top 为基线。 */
    public void drawText(d danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint,
            boolean fromWorkerThread) {
        String text = lineText != null ? lineText : (danmaku.b != null ? danmaku.b.toString() : "");
        canvas.drawText(text, left, top, paint);
    }

    /** 画一条弹幕：left、top 为左上角。 */
    public void drawDanmaku(d danmaku, Canvas canvas, float left, float top, TextPaint paint, Paint strokePaint) {
        left += danmaku.m;
        top += danmaku.m;
        top -= paint.ascent();
        if (strokePaint != null) {
            drawStroke(danmaku, null, canvas, left, top, strokePaint);
        }
        drawText(danmaku, null, canvas, left, top, paint, false);
    }

    /** 清除全部缓存。 */
    public void clearCaches() {
    }

    /** 清除一条弹幕的缓存。 */
    public void clearCache(d danmaku) {
    }

    /** 弹幕不再显示时释放资源。 */
    public void releaseResource(d danmaku) {
        danmaku.d = null;
    }
}
