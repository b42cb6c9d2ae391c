/*
 * Shows a username label followed by up to three image marks, all inflated from one layout into
 * this horizontal container. The constructor reads optional styled attributes once to set the text
 * size, colour and weight, and the margin and default size of the marks. Each setUsername overload
 * then sets the name text and picks which marks are visible and what they show: an image from a
 * URL, a list of sized items, or a built-in drawable chosen by gender or by a type flag. setParams
 * gives a mark a fixed height and a width that follows the item's own width-to-height ratio.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.entity.PendantItemModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

import java.util.List;

public class MarkTextView extends LinearLayout {

    private TextView mUsername;
    /**
     * The three marks run in order, so a list of items fills mMark first, then mMark2, then
     * mMark3.
     */
    private SimpleDraweeView mMark,mMark2,mMark3;

    private int mMarkType;//0:头衔使用默认尺寸
    private int mMarkMargin;//头衔左边距
    private int mTextStyle;//0:常规 1:加粗
    /**
     * Held in pixels, truncated to int from getDimension, and applied with COMPLEX_UNIT_PX so the
     * size is not scaled again.
     */
    private int mTextSize;
    private int mTextColor;

    public MarkTextView(Context context) {
        this(context, null);
    }

    public MarkTextView(Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkTextView(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first, because each findViewById below and every later call relies
        // on these child views.
        View.inflate(context, R.layout.view_mark_text, this);

        mUsername = findViewById(R.id.view_username);
        mMark = findViewById(R.id.mark);
        mMark2 = findViewById(R.id.mark2);
        mMark3 = findViewById(R.id.mark3);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.lib_Mark_Username,0,0);
        if (typedArray != null){
            if (typedArray.hasValue(R.styleable.lib_Mark_Username_lib_username_text_size)){
                mTextSize = (int)typedArray.getDimension(R.styleable.lib_Mark_Username_lib_username_text_size,0);
                mUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
            }
            if (typedArray.hasValue(R.styleable.lib_Mark_Username_lib_username_text_color)){
                // The fallback colour is never used in practice, since hasValue has already
                // confirmed the attribute is set.
                mTextColor = typedArray.getColor(R.styleable.lib_Mark_Username_lib_username_text_color,getResources().getColor(R.color.lib_color_font2));
                mUsername.setTextColor(mTextColor);
            }
            if (typedArray.hasValue(R.styleable.lib_Mark_Username_lib_username_mark_type)){
                mMarkType = typedArray.getInt(R.styleable.lib_Mark_Username_lib_username_mark_type,1);
                // Only 0 resizes the marks; any other value keeps the sizes from the layout until
                // setParams is called later.
                if (mMarkType == 0){
                    setParams(mMark,0,0);
                    setParams(mMark2,0,0);
                    setParams(mMark3,0,0);
                }
            }
            if (typedArray.hasValue(R.styleable.lib_Mark_Username_lib_username_mark_margin)){
                // mMarkMargin must be assigned before leftMargin runs, because leftMargin reads
                // the field rather than taking a parameter.
                mMarkMargin = (int)typedArray.getDimension(R.styleable.lib_Mark_Username_lib_username_mark_margin,0);
                if (mMarkMargin != 0){
                    leftMargin(mMark);
                    leftMargin(mMark2);
                    leftMargin(mMark3);
                }
            }
            if (typedArray.hasValue(R.styleable.lib_Mark_Username_lib_username_text_style)){
                mTextStyle = typedArray.getInt(R.styleable.lib_Mark_Username_lib_username_text_style,0);
                // Only 1 makes the name bold; any other value keeps the TextView's own typeface.
                if (mTextStyle == 1){
                    mUsername.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
            // Recycling returns the TypedArray to the system, so no attribute may be read after
            // this line.
            typedArray.recycle();
        }
    }

    /**
     * Edits the mark's current layout params object in place without calling setLayoutParams, so
     * the new margin is applied on the next layout pass.
     */
    public void leftMargin(SimpleDraweeView simpleDraweeView){
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams)simpleDraweeView.getLayoutParams();
        marginLayoutParams.leftMargin = mMarkMargin;
    }

    public void setParams(SimpleDraweeView simpleDraweeView , int width, int height){
        int w = Lang.dp2px(width);
        int h = Lang.dp2px(height);
        // Non-positive sizes fall back to Lang.dp2px(15), so setParams(view, 0, 0) gives a square
        // mark, h1 by h1.
        if (w <= 0){
            w = Lang.dp2px(15);
        }
        if (h <= 0){
            h = Lang.dp2px(15);
        }
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        // fixed height, width scaled to keep the aspect ratio
        int h1 =Lang.dp2px(15);
        // Example: with w = 40 px, h = 20 px and h1 = 30 px, w1 = (30 / 20) * 40 = 60, so the mark
        // keeps its 2:1 shape at the fixed height.
        int w1 = (int) (((float)h1 / h) * w);
        layoutParams.height = h1;
        layoutParams.width = w1;
        simpleDraweeView.setLayoutParams(layoutParams);
    }

    /**
     * Only mMark is used here, so mMark2 and mMark3 keep whatever visibility an earlier call left
     * them with.
     */
    public void setUsername(CharSequence userName,String url) {
        mUsername.setText(TextUtils.isEmpty(userName)?"":userName);
        if (TextUtils.isEmpty(url)) {
            mMark.setVisibility(GONE);
        } else {
            mMark.setImageURI(AppUtils.parseUri(url));
            mMark.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike the other overloads, this one first hides all three marks, so no image from a
     * previous call stays on screen.
     */
    public void setUsername(CharSequence userName, List<PendantItemModel> url, int type){
        mUsername.setText(TextUtils.isEmpty(userName)?"":userName);

        mMark.setVisibility(GONE);
        mMark2.setVisibility(GONE);
        mMark3.setVisibility(GONE);

        // When Lang.isEmpty returns true for the list, only the name is shown and all marks stay hidden.
        if (Lang.isEmpty(url)){
            return;
        }
        int size = url.size();
        // Items past the third are ignored. For example, five items show only the first three.
        if (size > 3){
            size = 3;
        }
        switch (size){

            case 1:
                mMark.setVisibility(VISIBLE);
                mMark.setImageURI(AppUtils.parseUri(url.get(0).url));
                setParams(mMark,url.get(0).width,url.get(0).height);
                break;

            case 2:
                mMark.setVisibility(VISIBLE);
                mMark2.setVisibility(VISIBLE);
                mMark.setImageURI(AppUtils.parseUri(url.get(0).url));
                mMark2.setImageURI(AppUtils.parseUri(url.get(1).url));
                setParams(mMark,url.get(0).width,url.get(0).height);
                setParams(mMark2,url.get(1).width,url.get(1).height);

                break;


            case 3:
                mMark.setVisibility(VISIBLE);
                mMark2.setVisibility(VISIBLE);
                mMark3.setVisibility(VISIBLE);
                setParams(mMark,url.get(0).width,url.get(0).height);
                setParams(mMark2,url.get(1).width,url.get(1).height);
                setParams(mMark3,url.get(2).width,url.get(2).height);
                mMark.setImageURI(AppUtils.parseUri(url.get(0).url));
                mMark2.setImageURI(AppUtils.parseUri(url.get(1).url));
                mMark3.setImageURI(AppUtils.parseUri(url.get(2).url));
                break;

            default:
                break;
        }
    }

    //type 0:只显示性别 1：只显示高手图标
    public void setUsername(CharSequence userName, int type) {
        // Passing an empty gender means type 0 always hides the mark through this overload.
        setUsername(userName,type,"");
    }

    public void setUsername(CharSequence userName, int type, String gender) {
        mUsername.setText(TextUtils.isEmpty(userName)?"":userName);
        if (type == 0) {
            if (TextUtils.isEmpty(gender)) {
                mMark.setVisibility(GONE);
            } else {
                // Only the exact string "male" selects the male drawable; any other non-empty
                // value, whatever its case, shows the female one.
                mMark.setImageResource(gender.equals("male")?R.drawable.mark_male:R.drawable.mark_female);
                mMark.setVisibility(VISIBLE);
            }
        } else {
            // Any type other than 0 shows the same image whatever the gender.
            mMark.setImageResource(R.drawable.user_mark_big);
            mMark.setVisibility(VISIBLE);
        }
    }

    /**
     * 同时设置头衔和性别的时候 头衔图片优先显示
     * @param userName
     * @param url
     * @param gender
     */
    public void setUsername(CharSequence userName, String url, String gender) {
        mUsername.setText(TextUtils.isEmpty(userName)?"":userName);
        // Only when url is empty does gender decide the mark; otherwise the URL image is shown and
        // gender is ignored.
        if (TextUtils.isEmpty(url)){
            if (TextUtils.isEmpty(gender)){
                mMark.setVisibility(GONE);
            }else {
                mMark.setImageResource(gender.equals("male")?R.drawable.mark_male:R.drawable.mark_female);
                mMark.setVisibility(VISIBLE);
            }
        }else {
            mMark.setImageURI(AppUtils.parseUri(url));
            mMark.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the live child view, so callers can restyle it directly.
     */
    public TextView getUsernameTextView() {
        return mUsername;
    }
}
