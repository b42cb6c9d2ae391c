/*
 * Draws a row of styled tag chips in front of the view's own text. The constructor reads the chip
 * style once from XML attributes into the fields. setText then wraps each TagItem's text in a
 * TagSpan built from those fields, or from the item's own colors when they are non-zero. It
 * appends the chips in list order and finishes with the given text. setTags reuses whatever text
 * the view currently shows.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralvador.library.ui.view.span.TagSpan;
import com.alvoro.core.Lang;
import com.football.core.R;

import java.util.List;

/**
 * 前缀标签
 */
public class TagsTextView extends AppCompatTextView {

    /**
     * Style shared by every chip, set only in the constructor. Each field stays 0 unless its
     * attribute is present. Dimensions are pixel values truncated to int.
     */
    private int mRadius;
    private int mTextColor;
    private int mTextBgColor;
    private int mTextSize;
    private int mPaddingVertical;
    private int mPaddingHorizontal;
    private int mMarginBetween;
    private int mMarginEnd;
    private int mStrokeColor;
    private int mStrokeWidth;

    public TagsTextView(Context context) {
        this(context, null);
    }

    public TagsTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no attributes, as from the one-argument constructor, every style field stays 0, so
        // chips get no padding, radius or margins and only per-item colors.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib_TagsTextView, 0, 0);
        if (a == null) {
            return;
        }

        // The hasValue guard keeps the 0 default for absent attributes. getDimension returns float
        // pixels, so the cast truncates: 4.5px becomes 4.
        if (a.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_bg_radius)){
            this.mRadius = (int) a.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_bg_radius, 0);
        }

        if (a.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_color)){
            this.mTextColor = a.getColor(R.styleable.lib_TagsTextView_lib_tag_text_color, 0);
        }

        if (a.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_bg_color)){
            this.mTextBgColor = a.getColor(R.styleable.lib_TagsTextView_lib_tag_text_bg_color, 0);
        }

        if (a.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_size)){
            this.mTextSize = (int) a.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_size, 0);
        }

        if (a.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_padding_vertical)){
            this.mPaddingVertical = (int) a.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_padding_vertical, 0);
        }

        if (a.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_padding_horizontal)){
            this.mPaddingHorizontal = (int) a.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_padding_horizontal, 0);
        }

        if (a.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_margin_between)){
            this.mMarginBetween = (int) a.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_margin_between, 0);
        }

        if (a.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_margin_end)){
            this.mMarginEnd = (int) a.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_margin_end, 0);
        }

        if (a.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_stroke_width)){
            this.mStrokeWidth = (int) a.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_stroke_width, 0);
        }

        if (a.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_stroke_color)){
            this.mStrokeColor = a.getColor(R.styleable.lib_TagsTextView_lib_tag_text_stroke_color, 0);
        }

        // The TypedArray is returned to the pool only after every attribute has been read, so no
        // read may move below this line.
        a.recycle();

    }


    /**
     * getText() includes chips from any earlier call, so calling setTags twice shows both sets of
     * chips before the text.
     */
    public void setTags(List<TagItem> list) {
        setText(list, getText());
    }

    /**
     * Builds fresh text on each call: chips in list order, then sequence. A null or empty list
     * yields just sequence.
     */
    public void setText(List<TagItem> list, CharSequence sequence) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (list != null && !list.isEmpty()) {
            // sum never changes, so end equals the item's text length. Each span therefore covers
            // its whole SpannableString from 0 before that string is appended.
            int sum = 0;
            int itemIndex = 0;
            int size = list.size();
            for (TagItem item : list) {
                // A null text becomes an empty string, giving a span from 0 to 0.
                SpannableString ss = new SpannableString(item.text == null ? "" : item.text);
                int end = sum + (item.text == null ? 0 : item.text.length());
                // For three chips, the left margins are 0, between and between, and the right
                // margins are 0, 0 and end. A single chip gets left 0 and right mMarginEnd. An
                // item color of 0 means "use the view default", so an item cannot request color
                // value 0 itself.
                ss.setSpan(new TagSpan.Builder()
                                .setBgColor(item.backgroundColor == 0 ? mTextBgColor : item.backgroundColor)
                                .setTextColor(item.textColor == 0 ? mTextColor : item.textColor)
                                .setMarginLeft(itemIndex == 0 ? 0 : mMarginBetween)
                                .setMarginRight(itemIndex + 1 == size ? mMarginEnd : 0)
                                .setPaddingHorizontal(mPaddingHorizontal)
                                .setPaddingVertical(mPaddingVertical)
                                .setRadius(mRadius)
                                .setTextSize(mTextSize)
                                .setStrokeColor(item.strokeColor == 0 ? mStrokeColor : item.strokeColor)
                                .setStrokeWidth(mStrokeWidth)
                                .setText(item.text)
                                .build()
                        , 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(ss);
                itemIndex++;
            }
        }
        // The plain text follows the last chip, after its right margin of mMarginEnd.
        builder.append(sequence);
        setText(builder);
    }

    /**
     * Holds one chip's text and colors. A color of 0 falls back to the view attribute. The
     * constructor never sets strokeColor, so it stays 0 unless assigned directly.
     */
    public static class TagItem {
        public String text;
        public int backgroundColor;
        public int textColor;
        public int strokeColor;

        public TagItem(String text, String backgroundColor, String textColor) {
            this.text = text;

            // A null or empty string gives 0. A string that Lang.parseColor rejects with
            // IllegalArgumentException also leaves the field at 0, so the chip uses the view's
            // color.
            if (!TextUtils.isEmpty(backgroundColor)) {
                try {
                    this.backgroundColor = Lang.parseColor(backgroundColor);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                this.backgroundColor = 0;
            }

            if (!TextUtils.isEmpty(textColor)) {
                try {
                    this.textColor = Lang.parseColor(textColor);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                this.textColor = 0;
            }
        }
    }

}
