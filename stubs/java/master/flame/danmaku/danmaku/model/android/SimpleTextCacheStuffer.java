// Stand-in for DanmakuFlameMaster's SimpleTextCacheStuffer (master.flame.danmaku, not served by any registry): measures and draws a danmaku's text.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * 测量和绘制弹幕文字：描边风格时先画描边再画文字。子类可改变测量和绘制方式。
 */
public class SimpleTextCacheStuffer {

    /** 弹幕绘制前后的回调 */
    public interface Proxy {
        void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        void releaseResource(BaseDanmaku danmaku);
    }

    /** 测量文字，设置 paintWidth（宽）和 paintHeight（高）。 */
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.text != null ? danmaku.text.toString() : "";
        // This stub measures the text as one line and leaves the padding out of both sizes, so
        // DanmakuView adds 2 * padding itself. DanmakuFlameMaster splits multi-line text into
        // lines and adds the padding to paintWidth and paintHeight.
        danmaku.paintWidth = paint.measureText(text);
        danmaku.paintHeight = paint.descent() - paint.ascent();
    }

    /** 画描边。 */
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        String text = lineText != null ? lineText : (danmaku.text != null ? danmaku.text.toString() : "");
        canvas.drawText(text, left, top, paint);
    }

    /** 画文字，top 为基线。 */
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint,
            boolean fromWorkerThread) {
        String text = lineText != null ? lineText : (danmaku.text != null ? danmaku.text.toString() : "");
        canvas.drawText(text, left, top, paint);
    }

    /** 画一条弹幕：left、top 为左上角。 */
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint, Paint strokePaint) {
        left += danmaku.padding;
        top += danmaku.padding;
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
    public void clearCache(BaseDanmaku danmaku) {
    }

    /** 弹幕不再显示时释放资源。 */
    public void releaseResource(BaseDanmaku danmaku) {
        danmaku.obj = null;
    }
}
