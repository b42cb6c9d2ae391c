package com.ralvador.news.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alvoro.core.Lang;

/**
 * 评论正文的显示：表情替换；引用的长文字可以折叠/展开，后面可以接"图片/视频"链接文字。
 */
public class ContentUtils {

    private static final String EXPAND = " 展开";
    private static final String COLLAPSE = " 收起";

    public static void setContent(Context context, TextView view, String content) {
        EmojiManager.setEmojiText(view, Lang.nullToEmpty(content));
    }

    /** 文字超过 foldLength 个字时折叠；openStatus 为 1 时展开，toggle 是"展开/收起"的点击。 */
    public static void setFoldContent(Context context, TextView view, String content, int foldLength,
                                      ClickableSpan toggle, int openStatus) {
        setFoldContent(context, view, content, foldLength, toggle, openStatus, null, null);
    }

    /** 同上，并在后面依次接上 texts[i]（点击由 spans[i] 处理）。 */
    public static void setFoldContent(Context context, TextView view, String content, int foldLength,
                                      ClickableSpan toggle, int openStatus, String[] texts, ClickableSpan[] spans) {
        String text = Lang.nullToEmpty(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean foldable = text.length() > foldLength;
        if (foldable && openStatus == 0) {
            builder.append(text, 0, foldLength).append("…");
        } else {
            builder.append(text);
        }
        if (foldable) {
            int start = builder.length();
            builder.append(openStatus == 0 ? EXPAND : COLLAPSE);
            if (toggle != null) builder.setSpan(toggle, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (texts != null) {
            for (int i = 0; i < texts.length; i++) {
                if (texts[i] == null) continue;
                builder.append(' ');
                int start = builder.length();
                builder.append(texts[i]);
                if (spans != null && i < spans.length && spans[i] != null) {
                    builder.setSpan(spans[i], start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        view.setMovementMethod(LinkMovementMethod.getInstance());
        EmojiManager.setEmojiText(view, builder);
    }
}
