/*
 * Shows text cut to a set number of lines and ends it with a colored marker, which defaults to
 * "...全文". Caller text is kept in fullText, and any change to it, to max lines or to line spacing
 * marks the view stale. The next onDraw rebuilds what is shown: it measures with StaticLayout and
 * shortens the text until the marker fits. Text that the view sets itself is flagged by
 * programmaticChange, so onTextChanged does not take it as new caller text. Listeners hear only
 * when the ellipsized state flips.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;

import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmojiManager;
import com.ralvador.news.util.HtmlSpanHelper;
import com.football.core.R;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends AppCompatTextView {
    // Default symbol for ellipsized text.
    private static final String ELLIPSIS = "...全文";
    /**
     * Show types for setShowType: TYPE_NORMAL uses the bg3 tag color and mEndTextColor for the
     * marker, while TYPE_GRAY uses the font4 color for both.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GRAY = 1;
    /**
     * Interface definition for a callback to be invoked when an
     * <code>EllipsizingTextView</code>'s ellipsized state changes.
     */
    public interface EllipsizeListener {
        /**
         * Called when the ellipsized state of an <code>EllipsizingTextView</code>
         * has changed.
         *
         * @param ellipsized Current ellipsized state of the
         *                   <code>EllipsizingTextView</code>.
         */
        void ellipsizeStateChanged(boolean ellipsized);
    }

    /**
     * Paints its span range in one fixed color by overwriting the TextPaint color at draw time.
     */
    private class ColorSpan extends CharacterStyle {
        private int mTextColor;

        ColorSpan(int textColor) {
            mTextColor = textColor;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(mTextColor);
        }
    }


    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();
    private boolean isEllipsized;
    /**
     * Set whenever text, max lines or spacing change, and cleared by resetText, so the costly
     * re-measure runs at most once per draw after a change.
     */
    private boolean isStale;
    /**
     * True only while resetText writes the shortened text, so the onTextChanged it triggers does
     * not replace fullText with the cut version.
     */
    private boolean programmaticChange;
    /**
     * The untruncated text as last given by a caller, which is the source for every re-measure.
     */
    private String fullText;
    /**
     * -1 means no line limit, and resetText then skips truncation, although the constructor always
     * sets a limit (2 by default).
     */
    private int mMaxLines = -1;
    private float lineSpacingMultiplier = 1.0f;
    private float lineAdditionalVerticalPadding = 0.0f;
    // Text appended when truncated, and its color
    private String mEndText;
    private int mEndTextColor;
    private int mTagShowType= TYPE_NORMAL;


    public EllipsizingTextView(final Context context) {
        this(context, null);
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EndText);
        mEndText = ta.getString(R.styleable.EndText_endText);
        if(mEndText == null){
            mEndText = ELLIPSIS;
        }
        // Falls back to the red "#e34536" when the layout gives no endTextColor.
        mEndTextColor = ta.getColor(R.styleable.EndText_endTextColor, Color.parseColor("#e34536"));
        int maxLines = ta.getInt(R.styleable.EndText_maxLines, 2);
        setMaxLines(maxLines);
        ta.recycle();
    }

    /**
     * Rejects null at once so resetText never hits a null entry while notifying.
     */
    public void addEllipsizeListener(final EllipsizeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }

        ellipsizeListeners.add(listener);
    }

    public void removeEllipsizeListener(final EllipsizeListener listener) {
        ellipsizeListeners.remove(listener);
    }

    public boolean isEllipsized() {
        return isEllipsized;
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        mMaxLines = maxLines;
        isStale = true;
    }

    public int getMaxLine(){
        return mMaxLines;
    }



    /**
     * Lays out the full text at the current content width, so the count is only meaningful once
     * the view has a width.
     */
    public int getTextLines(){
        Layout workingLayout = createWorkingLayout(fullText);
        return workingLayout.getLineCount();
    }
    @Override
    public void setLineSpacing(final float add, final float mult) {
        // Stored so that working layouts measure with the same spacing the view draws with;
        // otherwise line counts could differ from what is shown.
        this.lineAdditionalVerticalPadding = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);

        // Only caller changes update fullText, and the view's own truncated text is ignored here.
        if (!programmaticChange) {
            fullText = text.toString();
            isStale = true;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (isStale) {
            // The overridden setEllipsize is a no-op, so the super call is the only way to turn
            // off the built-in ellipsizing before custom truncation runs.
            super.setEllipsize(null);
            resetText();
        }

        super.onDraw(canvas);
    }

    @Override
    public void setEllipsize(final TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    private void resetText() {
        int maxLines = getMaxLine();
        String workingText = fullText;
        boolean ellipsized = false;
        SpannableStringBuilder spannable = null;
        if (maxLines != -1) {
            Layout layout = createWorkingLayout(workingText);
            if (layout.getLineCount() > maxLines) {
                workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // Removes two chars per pass until text plus marker fits in maxLines, stopping
                // when two or fewer chars remain, so a marker that never fits cannot loop forever.
                while (createWorkingLayout(workingText + mEndText).getLineCount() > maxLines && workingText.length()>2) {
                    workingText = workingText.substring(0, workingText.length() - 2);
                }
                workingText = workingText + mEndText;
                spannable = new SpannableStringBuilder(workingText);

                spannable.setSpan(new ColorSpan(0xFFE4503F), workingText.length() - mEndText.length(),
                        workingText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ellipsized = true;
            }else{
                EmojiManager.setEmojiText(this,AppUtils.createTagSpannable(getContext(),workingText,getContext().getString(R.string.answer_pic_tag), R.color.lib_color_bg3));
            }
        }

        // String.equals matches only another String, so a styled CharSequence from getText()
        // counts as different.
        if (!workingText.equals(getText())) {
            programmaticChange = true;
            try {
                // spannable is null unless the text was truncated, so only the ellipsized case
                // rewrites the text here.
                if(!TextUtils.isEmpty(spannable)) {
                    // Splits the text into body and marker so the tag styling runs over the whole
                    // string, and the marker range can then be recolored by show type.
                    String showText = spannable.subSequence(0, spannable.length() - mEndText.length()) + mEndText;
                    SpannableStringBuilder spanned = AppUtils.createTagSpannable(getContext(), showText,getContext().
                            getString(R.string.answer_pic_tag), mTagShowType == TYPE_NORMAL ? R.color.lib_color_bg3: R.color.lib_color_font4);
                    spanned.setSpan(new HtmlSpanHelper.ColorSpan(mTagShowType == TYPE_NORMAL ? mEndTextColor: getResources().getColor(R.color.lib_color_font4)),
                            showText.length() - mEndText.length(), showText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    EmojiManager.setEmojiText(this, spanned);
                }
            } finally {
                // Reset in finally so that a throw while styling cannot leave onTextChanged
                // ignoring later caller text.
                programmaticChange = false;
            }
        }
        isStale = false;
        if (ellipsized != isEllipsized) {
            isEllipsized = ellipsized;
            for (EllipsizeListener listener : ellipsizeListeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }
    }

    public void setShowType(int type){
        this.mTagShowType = type;
    }

    /**
     * Content width is view width minus horizontal padding, and includepad is false to match the
     * TextView's usual line measuring.
     */
    private Layout createWorkingLayout(String workingText) {
        return new StaticLayout(workingText, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineAdditionalVerticalPadding, false);
    }

}
