/*
 * Turns server text and HTML into styled, clickable TextView content. The setters share one
 * pipeline: they normalize line breaks with toHtmlLineBreaks or removeEmptyLines, render through
 * Html.fromHtml and install the touch-fixing movement method. Some also linkify "@name" mentions
 * into URLSpans, then copy the text into a fresh SpannableStringBuilder and put a LinkURLSPAN (or
 * NoUnderlineClickSpan) on each URLSpan's range, whose taps go to UrlClickCallback. The
 * collapsible variants first build the visible text with an open or close label, then place click
 * and styling spans at offsets counted back from the end of the rendered text.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.AppCore;
import com.ralvador.core.view.DrawableImageSpan;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.news.model.MessageModel;
import com.alvoro.kit.LinkURLSPAN;
import com.football.core.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"NewApi", "deprecation"})
public class HtmlSpanHelper {

    /**
     * 设置支持超链接的纯文本
     *
     * @param messageLabel
     */
    public static void setHtmlTextWithUserLinks(TextView messageLabel, String string) {
        // Collapses blank lines into single <br> tags before parsing, so the rendered message has
        // no empty rows.
        string = removeEmptyLines(string);
        messageLabel.setText(Html.fromHtml(string));
        // The movement method must be set for any ClickableSpan in the text to receive taps.
        messageLabel.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
        CharSequence sequence = messageLabel.getText();
        if (sequence instanceof Spannable) {
            int end = sequence.length();
            Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(messageLabel, p, "shanglan://user/");
            // Read again after Linkify, because the view's text now carries the mention spans as
            // well as any <a> links from the HTML.
            Spannable sp = (Spannable) messageLabel.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(sequence);
            // Clearing every span also drops the bold, colour and other formatting produced by
            // fromHtml; only the link ranges are restored below.
            style.clearSpans();
            for (URLSpan url : urls) {
                // Each link becomes a LinkURLSPAN over the same range, so taps go through
                // UrlClickCallback instead of URLSpan's own handling.
                LinkURLSPAN myURLSpan = new LinkURLSPAN(AppCore.getApplication(), new UrlClickCallback(), url.getURL());
                int start = sp.getSpanStart(url);
                int end1 = sp.getSpanEnd(url);
                style.setSpan(myURLSpan, start, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            messageLabel.setText(style);
        }
    }

    /**
     * 设置支持Html的纯文本
     *
     * @param messageLabel
     * @param string
     */
    public static void setHtmlTextSafe(TextView messageLabel, String string) {

        // Null or empty input leaves the view's current text untouched.
        if (TextUtils.isEmpty(string)) {
            return;
        }

        string = removeEmptyLines(string);
        messageLabel.setText(Html.fromHtml(string));
        messageLabel.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
        CharSequence sequence = messageLabel.getText();
        if (sequence instanceof Spannable) {
            // No mention linkifying here: only <a> links already in the HTML get spans.
            int end = sequence.length();
            Spannable sp = (Spannable) messageLabel.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(sequence);
            style.clearSpans();
            for (URLSpan url : urls) {
                // NoUnderlineClickSpan draws the link without underline; a tap only sets the
                // movement method again and does not read the URL.
                ClickableSpan myURLSpan = new NoUnderlineClickSpan();
                int start = sp.getSpanStart(url);
                int end1 = sp.getSpanEnd(url);
                style.setSpan(myURLSpan, start, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The finished builder goes to EmojiManager instead of a plain setText.
            EmojiManager.setEmojiText(messageLabel, style);
        }

    }

    /**
     * 并带上下文的文本
     *
     * @param context
     * @param messageLabel
     * @param string
     */
    public static void setHtmlTextWithLinks(Context context, TextView messageLabel, String string) {
        // Null or empty input returns before the view is touched.
        if (TextUtils.isEmpty(string)) {
            return;
        }

        // Unlike setHtmlTextWithUserLinks, raw CR and LF become one <br> each through
        // toHtmlLineBreaks rather than being collapsed, so blank lines survive.
        messageLabel.setText(Html.fromHtml(toHtmlLineBreaks(string)));
        messageLabel.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
        CharSequence sequence = messageLabel.getText();
        if (sequence instanceof Spannable) {
            int end = sequence.length();
            Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(messageLabel, p, "shanglan://user/");
            Spannable sp = (Spannable) messageLabel.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(sequence);
            style.clearSpans();
            for (URLSpan url : urls) {
                // The span gets the caller's Context, not the application context used by
                // setHtmlTextWithUserLinks.
                LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlClickCallback(), url.getURL());
                int start = sp.getSpanStart(url);
                int end1 = sp.getSpanEnd(url);
                style.setSpan(myURLSpan, start, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            EmojiManager.setEmojiText(messageLabel, style);
        }
    }

    /**
     * 过滤Html标签
     *
     * @param messageLabel
     * @param string
     */
    public static void setHtmlText(Context context, TextView messageLabel, String string) {
        // Same path as setHtmlTextWithImages with no image getter.
        setHtmlTextWithImages(context, messageLabel, string, null);
    }

    /**
     * 过滤Html标签
     *
     * @param messageLabel
     * @param string
     */
    public static void setHtmlTextWithImages(Context context, TextView messageLabel, String string, Html.ImageGetter imageGetter) {

        if (TextUtils.isEmpty(string)) {
            return;
        }

        // When given, the getter supplies a Drawable for each <img> source; the tag handler stays
        // null.
        if (imageGetter == null) {
            messageLabel.setText(Html.fromHtml(toHtmlLineBreaks(string)));
        } else {
            messageLabel.setText(Html.fromHtml(toHtmlLineBreaks(string), imageGetter, null));
        }

        messageLabel.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
        CharSequence sequence = messageLabel.getText();
        if (sequence instanceof Spannable) {
            int end = sequence.length();
            Spannable sp = (Spannable) messageLabel.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // Unlike the other setters, this builder keeps fromHtml's spans, so formatting
            // survives and each LinkURLSPAN is laid over the original URLSpan's range.
            SpannableStringBuilder style = new SpannableStringBuilder(sequence);
            for (URLSpan url : urls) {
                LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlClickCallback(), url.getURL());
                int start = sp.getSpanStart(url);
                int end1 = sp.getSpanEnd(url);
                style.setSpan(myURLSpan, start, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            messageLabel.setText(style);
            EmojiManager.setEmojiText(messageLabel, style);
        }
    }

    /**
     * 在Html中换行
     */
    public static String toHtmlLineBreaks(String text) {
        // Trims the text and cuts one leading and one trailing "<br>". It cuts two characters when
        // the trimmed text starts or ends with '\n' or '\r', then turns every remaining CR and LF
        // into "<br>". For example "<br>a\nb<br>" becomes "a<br>b". Null or blank input yields "".
        // Any exception is swallowed and the text is returned as far as it got.
        try {
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                text = text.trim();
                if (text.startsWith("<br>")) {
                    text = text.substring(4);
                }
                if (text.startsWith("\n")) {
                    text = text.substring(2);
                }
                if (text.startsWith("\r")) {
                    text = text.substring(2);
                }
                if (text.endsWith("<br>")) {
                    text = text.substring(0, text.length() - 4);
                }
                if (text.endsWith("\n")) {
                    text = text.substring(0, text.length() - 2);
                }
                if (text.endsWith("\r")) {
                    text = text.substring(0, text.length() - 2);
                }
                text = text.replaceAll("\r", "<br>").replaceAll("\n", "<br>");
            } else {
                text = "";
            }
        } catch (Exception e) {
        }

        return text;
    }

    /**
     * 去空行
     */
    public static String removeEmptyLines(String text) {
        try {
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                // Every CR, LF and "<br>" counts as a break; after the replacements, splitting on
                // "<br>" gives the pieces between breaks.
                String[] str = text.replaceAll("\r", "<br>").replaceAll("\n", "<br>").split("<br>");
                // With fewer than two pieces (no breaks, or only trailing ones) the input comes
                // back unchanged, raw line breaks included, e.g. "a\n" stays "a\n".
                if (str.length < 2) {
                    return text;
                }
                List<String> list = new ArrayList<String>(str.length);
                for (String aStr : str) {
                    // Empty pieces come from consecutive breaks: "a\n\nb" splits into "a", "", "b"
                    // and is joined again as "a<br>b".
                    if (!aStr.isEmpty()) {
                        list.add(aStr);
                    }
                }
                StringBuilder sb = new StringBuilder();
                int size = list.size() - 1;
                for (int i = 0; i < size; i++) {
                    sb.append(list.get(i) + "<br>");
                }
                sb.append(list.get(list.size() - 1));
                text = sb.toString();
            } else {
                // Null or whitespace-only input becomes "".
                text = "";
            }
            return text;
        } catch (Exception e) {
            // On any failure the input string is returned as given.
            e.printStackTrace();
            return text;
        }
    }

    // Treats maxLines as a character count compared with the string length. When the text is
    // longer and open_state is 0, it shows the first maxLines characters, then "...", then the
    // open label. Other open_state values show the whole text plus the close label. Shorter text
    // is shown plain, with no label. The label range gets clickableSpan and loses its underline.
    // Example: "abcdefgh", maxLines 5, open_state 0 builds "abcde..." followed by the open label.
    public static void setCollapsibleText(Context context, TextView tv, String text, int maxLines, ClickableSpan clickableSpan, int open_state) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        String negtive = "";
        StringBuffer contentBuffer = new StringBuffer();
        if (text.length() > maxLines) {
            if (open_state == 0) {
                negtive = context.getString(R.string.open);
                contentBuffer.append(text.substring(0, maxLines));
                contentBuffer.append("...");
            } else {
                negtive = context.getString(R.string.close);
                contentBuffer.append(text);
            }
            contentBuffer.append(negtive);

        } else {
            contentBuffer.append(text);
        }
        // The label is always appended last, so its span is found by counting negtiveLength back
        // from the end of the rendered text.
        int negtiveLength = negtive.length();
        tv.setText(Html.fromHtml(HtmlSpanHelper.toHtmlLineBreaks(contentBuffer.toString())));
        tv.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
        CharSequence sequence = tv.getText();
        if (sequence instanceof Spannable) {
            int end = sequence.length();
            Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(tv, p, "shanglan://user/");

            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(sequence);
            style.clearSpans();
            for (URLSpan url : urls) {
                LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlClickCallback(), url.getURL());
                int start = sp.getSpanStart(url);
                int end1 = sp.getSpanEnd(url);
                style.setSpan(myURLSpan, start, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Only text long enough to have a label gets the click and no-underline spans; shorter
            // text keeps just its links.
            if (text.length() > maxLines) {
                int len = sp.length();
                int pos = len - negtiveLength;
                style.setSpan(clickableSpan, pos, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Anonymous span whose updateDrawState forces underlining off for the label range.
                style.setSpan(new UnderlineSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                }, pos, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
            EmojiManager.setEmojiText(tv, style);
        }
    }

    // Like setCollapsibleText, but appends every string in users after the body (after "..." when
    // collapsed) and before the label, and gives users[i] the click span userSpans[i]. userSpans
    // needs at least users.length entries. pos is the label start when the text is cut, or the
    // start of the user block otherwise. Example, uncut: text "hi" with users {"@A","@BC"} renders
    // "hi@A@BC"; len 7, usersTextLength 5, pos 2, so the spans cover [2,4) and [4,7).
    public static void setCollapsibleTextWithSpans(Context context, TextView tv, String text, int maxLines, ClickableSpan clickableSpan, int open_state, String[] users, ClickableSpan[] userSpans) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        String negtive = "";
        StringBuilder contentBuffer = new StringBuilder();
        int usersTextLength = 0;
        if (text.length() > maxLines) {
            if (open_state == 0) {
                negtive = context.getString(R.string.open);
                contentBuffer.append(text.substring(0, maxLines));
                contentBuffer.append("...");
                for (String userText : users) {
                    contentBuffer.append(userText);
                    usersTextLength += userText.length();
                }
            } else {
                negtive = context.getString(R.string.close);
                contentBuffer.append(text);
                for (String userText : users) {
                    contentBuffer.append(userText);
                    usersTextLength += userText.length();
                }
            }
            contentBuffer.append(negtive);
        } else {
            contentBuffer.append(text);
            for (String userText : users) {
                contentBuffer.append(userText);
                usersTextLength += userText.length();
            }
        }
        int negtiveLength = negtive.length();
        tv.setText(Html.fromHtml(HtmlSpanHelper.toHtmlLineBreaks(contentBuffer.toString())));
        tv.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
        CharSequence sequence = tv.getText();
        if (sequence instanceof Spannable) {
            int end = sequence.length();
            Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(tv, p, "shanglan://user/");

            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(sequence);
            style.clearSpans();
            for (URLSpan url : urls) {
                LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlClickCallback(), url.getURL());
                int start = sp.getSpanStart(url);
                int end1 = sp.getSpanEnd(url);
                style.setSpan(myURLSpan, start, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            int len = sp.length();
            int pos = 0;
            if (text.length() > maxLines) {
                pos = len - negtiveLength;
            } else {
                pos = len - usersTextLength;
            }
            for (int i = 0; i < users.length; i++) {
                // x sums the lengths of the names before users[i], giving its offset inside the
                // user block.
                int x = 0;
                for (int k = 0; k < i; k++) {
                    x += users[k].length();
                }
                // When the text is cut, the user block ends where the label starts, so the block
                // begins at pos - usersTextLength.
                if (text.length() > maxLines) {
                    style.setSpan(userSpans[i], pos - usersTextLength + x, pos - usersTextLength + x + users[i].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    style.setSpan(userSpans[i], pos + x, pos + x + users[i].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            if (text.length() > maxLines) {
                style.setSpan(clickableSpan, pos, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Covers pos to len in both cases: only the label when the text is cut, the whole user
            // block otherwise.
            style.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, pos, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            EmojiManager.setEmojiText(tv, style);
        }
    }

    // Appends the text to show: cut at maxLines when longer, with the suffix, "..." and the open
    // label when collapsed, or the whole text and the close label when open. Returns the label, ""
    // when the text is not cut.
    private static String appendCollapsible(Context context, StringBuilder contentBuffer, String text, int maxLines, int open_state, String suffix) {
        String negtive = "";
        // A maxLines of zero or less turns cutting off, so the whole text is appended with no
        // label.
        if (text.length() > maxLines && maxLines > 0) {
            if (open_state == 0) {
                negtive = context.getString(R.string.open);
                contentBuffer.append(text.substring(0, maxLines));
                // In the collapsed form the suffix sits right at index maxLines, before "...",
                // which is where setCollapsibleTextWithSuffix greys it.
                contentBuffer.append(suffix);
                contentBuffer.append("...");
            } else {
                negtive = context.getString(R.string.close);
                contentBuffer.append(text);
            }
            contentBuffer.append(negtive);
        } else {
            contentBuffer.append(text);
        }
        return negtive;
    }

    // Collapsible text with a suffix and a cap on mentions. When collapsed, at most ten mention
    // links are active, and the cut is moved in before the eleventh "@". Empty text returns
    // without touching the view.
    public static void setCollapsibleTextWithSuffix(Context context, TextView tv, String text, int maxLines, ClickableSpan clickableSpan, int open_state, String suffix) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        StringBuilder contentBuffer = new StringBuilder();
        String negtive = appendCollapsible(context, contentBuffer, text, maxLines, open_state, suffix);
        int negtiveLength = negtive.length();
        tv.setText(Html.fromHtml(HtmlSpanHelper.toHtmlLineBreaks(contentBuffer.toString())));
        tv.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
        CharSequence sequence = tv.getText();
        if (maxLines > 0) {
            List<String> mentionStrs = new ArrayList<>();
            mentionStrs.add("@");
            // AppUtils.buildPattern builds a pattern from the listed strings; here it counts "@"
            // occurrences in the rendered text.
            Pattern mentionPattern = AppUtils.buildPattern(mentionStrs);
            Matcher mentionMatcher = mentionPattern.matcher(sequence);
            int mentionCount = 0;
            while (mentionMatcher.find()) {
                // 第11个@出现时，把截断位置移到它之前
                if (++mentionCount == 11) {
                    // The new cut is one before that "@", e.g. an eleventh "@" at index 120 makes
                    // maxLines 119.
                    maxLines = mentionMatcher.start() - 1;
                    break;
                }

            }
            // Once the cut point has moved, the content is built again so the label and the grey
            // suffix match the new position.
            if (mentionCount == 11) {
                // The buffer must be emptied first because appendCollapsible only appends;
                // otherwise the old content would come before the rebuilt one.
                contentBuffer.setLength(0);
                negtive = appendCollapsible(context, contentBuffer, text, maxLines, open_state, suffix);
                negtiveLength = negtive.length();
                tv.setText(Html.fromHtml(HtmlSpanHelper.toHtmlLineBreaks(contentBuffer.toString())));
                sequence = tv.getText();
            }
        }
        if (sequence instanceof Spannable) {
            int end = sequence.length();
            Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(tv, p, "shanglan://user/");
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(sequence);
            style.clearSpans();
            // When collapsed with more than ten links, only the first ten returned by getSpans are
            // converted; the rest stay plain because all spans were cleared.
            int mentionMaxCount = urls.length;
            if (maxLines > 0 && open_state == 0 && urls.length > 10) {
                mentionMaxCount = 10;
            }
            for (int j = 0; j < mentionMaxCount; j++) {
                URLSpan url = urls[j];
                LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlClickCallback(), url.getURL());
                int start = sp.getSpanStart(url);
                int end1 = sp.getSpanEnd(url);
                style.setSpan(myURLSpan, start, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Uses the possibly reduced maxLines, matching the condition inside appendCollapsible.
            if (text.length() > maxLines && maxLines > 0) {
                int len = sp.length();
                int pos = len - negtiveLength;
                style.setSpan(clickableSpan, pos, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new UnderlineSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                }, pos, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Only the collapsed form holds the suffix, at [maxLines, maxLines + suffix
                // length); with maxLines 10 and suffix " xy", indices 10 to 13 are drawn grey.
                if (open_state == 0) {
                    style.setSpan(new CharacterStyle() {
                        @Override
                        public void updateDrawState(TextPaint tp) {
                            tp.setColor(0xff999999);
                        }
                    }, maxLines, maxLines + suffix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            }

            EmojiManager.setEmojiText(tv, style);
        }
    }

    public static class UrlClickCallback implements LinkURLSPAN.LinkUrlSpanCallback {
        @Override
        public void callback(Context context, View view, String url) {
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    AppCore.getInstance().getRouterProxy().openWebActivity(context, url, "");
                } else {
                    AppCore.getInstance().getRouterProxy().tryToOpenScheme(view.getContext(), url, null);
                }
            }
        }
    }

    // Link span drawn without underline; a tap only sets the movement method on the tapped view
    // again, casting it to TextView.
    static class NoUnderlineClickSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            ((TextView) widget).setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    // Paints its range in the fixed ARGB colour passed to the constructor.
    static public class ColorSpan extends CharacterStyle {
        private int color;

        public ColorSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(color);
        }
    }

    /**
     * 聊天消息
     *
     * @param context
     * @param browseLabel
     * @param messageModel
     */
    public static void setChatMessage(Context context, TextView browseLabel, MessageModel messageModel) {
        // Passes true so the message body is shown; with false only the coloured name appears.
        setChatMessageWithFlag(context, browseLabel, messageModel, true);
    }

    // Renders a chat line as "name : message", each part in its own font colour, then optionally
    // inserts a host badge. Returns without change when the view, the model or the user name is
    // missing.
    public static void setChatMessageWithFlag(Context context, TextView browseLabel, MessageModel messageModel, boolean flag) {
        if (null == browseLabel || null == messageModel) {
            return;
        }

        if (TextUtils.isEmpty(messageModel.userName)) {
            return;
        }
        String text = "";
        if (!TextUtils.isEmpty(messageModel.getMessage()) && flag) {
            text = messageModel.getMessage();
        }

        String userColor = "#468ccf";

        // chat_type 0, 3 and 5 always use "#e34536" and ignore any custom name colour; other types
        // use username_color when set, else "#468ccf".
        if (!TextUtils.isEmpty(messageModel.getUsername_color())
                && messageModel.chat_type != 0
                && messageModel.chat_type != 3
                && messageModel.chat_type != 5) {
            userColor = messageModel.getUsername_color();
        }

        if (messageModel.chat_type == 0
                || messageModel.chat_type == 3
                || messageModel.chat_type == 5) {
            userColor = "#e34536";
        }

        String taxtColor = "#333333";
        if (!TextUtils.isEmpty(messageModel.getMessage_color())) {

            taxtColor = messageModel.getMessage_color();
        }

        // Chat room type 1 forces white message text, overriding message_color.
        if (1 == messageModel.getChat_room_type()) {
            taxtColor = "#ffffff";
        }

        // Every value is HTML-escaped, so markup in names, messages or colour strings shows as
        // text instead of changing the tags.
        String html = "<font color=" + TextUtils.htmlEncode(userColor) + ">" + TextUtils.htmlEncode(messageModel.userName) + " : " + "</font>"
                + "<font color=" + TextUtils.htmlEncode(taxtColor) + ">" + TextUtils.htmlEncode(text) + "</font>";

        HtmlSpanHelper.setHtmlText(context, browseLabel, html);

        if (!TextUtils.isEmpty(messageModel.getAdmin_medal_url())) {
            // Copies the rendered text so the badge is added on top of the colours set by
            // setHtmlText.
            SpannableStringBuilder ssb = new SpannableStringBuilder(browseLabel.getText());

            Drawable zhuboDrawable = context.getResources().getDrawable(R.drawable.icon_living_host);
            float textSize = browseLabel.getTextSize();
            float textWidth = textSize;
            // The badge is sized from the font: 2.5 text sizes for the right edge and one text
            // size high, e.g. 40px text gives right 100 and height 40; the left bound is a 3dp
            // inset.
            int width = (int) (textWidth * 2.5);
            int height = (int) (textWidth * 1);
            int leftMargin = DensityUtils.dp2px(context, 3.0F);
            zhuboDrawable.setBounds(leftMargin, 0, width, height);

            DrawableImageSpan imageSpan = new DrawableImageSpan(zhuboDrawable);
            int start = messageModel.userName.length(); //段落起始位置
            int end = start + 1; //段落结束位置

            // The badge replaces the one character right after the name, which in the rendered
            // "name : " is the space before the colon; this relies on the escaped name rendering
            // at its original length.
            ssb.setSpan(imageSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            browseLabel.setText(ssb);
        }
    }

}
