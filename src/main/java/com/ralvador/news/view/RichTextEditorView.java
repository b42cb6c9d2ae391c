/*
 * Vertical editor that interleaves text fields with image and video thumbnails, each thumbnail
 * carrying its ThumbModel as its view tag. Inserting media at the cursor splits the current field
 * around the new thumbnail. Focus changes keep mCurrentEditText pointing at the last focused
 * field. Drafts are rebuilt with the *4Cache methods, which each insert at index 0, followed by
 * removeViewAt(). getDataStr, getPicData and getVideoCache all walk the children in display order.
 * The {{pN}} numbering therefore follows the order of getPicData.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.model.ThumbModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排编辑区域：输入框、图片和视频缩略图按顺序竖排，图片和视频的 ThumbModel 记在各自的 tag 上。
 * 提交的内容里图片依次写成 {{p1}}、{{p2}}…，视频写成 {{v1}}，与上传的附件按顺序对应。
 */
public class RichTextEditorView extends LinearLayout {

    /** 输入框的点击和长按 */
    public interface OnRichTextClickListener {
        void onEditClickListener();

        void onEditLongClickListener();
    }

    private OnRichTextClickListener mOnRichTextClickListener;
    private EditText mCurrentEditText;
    /**
     * 180dp converted to pixels; the fixed height of every thumbnail.
     */
    private final int mImageHeight;

    public RichTextEditorView(Context context) {
        this(context, null);
    }

    public RichTextEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mImageHeight = (int) (180 * getResources().getDisplayMetrics().density);
        mCurrentEditText = createEditText("");
        addView(mCurrentEditText);
    }

    public void setOnRichTextClickListener(OnRichTextClickListener listener) {
        mOnRichTextClickListener = listener;
    }

    /**
     * 最后获得焦点的输入框，新插入的图片跟在它后面
     */
    public EditText getCurrentEditText() {
        return mCurrentEditText;
    }

    /** 提示语显示在第一个输入框 */
    public void setHint(String hint) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setHint(hint);
                return;
            }
        }
    }

    /**
     * 在当前输入框的光标处插入图片：光标后的文字移到图片后面新的输入框里，焦点给新输入框
     */
    public void insertImage(ThumbModel model) {
        insertMedia(createImageView(model, null));
    }

    /** 同 insertImage，视频显示缩略图 */
    public void insertVideoImage(ThumbModel model, Bitmap bitmap) {
        insertMedia(createImageView(model, bitmap));
    }

    private void insertMedia(View media) {
        String text = mCurrentEditText.getText().toString();
        int cursor = mCurrentEditText.getSelectionStart();
        // An out-of-range selection, such as -1 with no selection, is treated as the end of the
        // text.
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        // Splits at the cursor. For "abcdef" with the cursor at 2, this field keeps "ab", the
        // media goes right after it, and a new field holding "cdef" follows and takes focus.
        mCurrentEditText.setText(text.substring(0, cursor));
        int index = indexOfChild(mCurrentEditText) + 1;
        addView(media, index);
        EditText editText = createEditText(text.substring(cursor));
        addView(editText, index + 1);
        mCurrentEditText = editText;
        editText.requestFocus();
    }

    /** 恢复草稿：草稿从后往前恢复，每项插到最前面 */
    public void insertEditText4Cache(String content) {
        // Each call goes to the top, so a saved list must be restored from its last item to its
        // first. The field created in the constructor ends up after the restored items.
        addView(createEditText(content), 0);
    }

    public void insertImage4Cache(ThumbModel model) {
        addView(createImageView(model, null), 0);
    }

    public void insertVideoImage4Cache(ThumbModel model, Bitmap bitmap) {
        addView(createImageView(model, bitmap), 0);
    }

    /**
     * 草稿恢复完后去掉原来排在最后的空输入框（前面还是输入框时），焦点给最后一个输入框
     */
    public void removeViewAt() {
        int count = getChildCount();
        if (count > 1 && getChildAt(count - 2) instanceof EditText
                && getChildAt(count - 1) instanceof EditText
                && ((EditText) getChildAt(count - 1)).getText().length() == 0) {
            removeViewAt(count - 1);
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof EditText) {
                mCurrentEditText = (EditText) getChildAt(i);
                break;
            }
        }
    }

    /**
     * 按顺序返回每一项：输入框为只带content的ThumbModel，图片和视频为插入时的ThumbModel
     */
    public List<ThumbModel> saveDataStrForCache() {
        List<ThumbModel> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ThumbModel model = new ThumbModel();
                // Text fields yield new models that hold only their text. Media yields the same
                // model object that is stored as the view's tag.
                model.content = ((EditText) child).getText().toString();
                list.add(model);
            } else if (child.getTag() instanceof ThumbModel) {
                list.add((ThumbModel) child.getTag());
            }
        }
        return list;
    }

    /**
     * 提交的内容：各段文字按行拼接，图片写成 {{pN}}（N从1起），视频写成 {{v1}}；什么都没有时为空串
     */
    public String getDataStr() {
        StringBuilder content = new StringBuilder();
        int picIndex = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String part = null;
            if (child instanceof EditText) {
                // Text is trimmed, and blank parts are skipped, so empty fields add neither text
                // nor a newline.
                part = ((EditText) child).getText().toString().trim();
            } else if (child.getTag() instanceof ThumbModel) {
                // Images are numbered in order while every video becomes {{v1}}. The children ["
                // hi ", image, video, "", image] give "hi\n{{p1}}\n{{v1}}\n{{p2}}".
                part = ((ThumbModel) child.getTag()).isVideo ? "{{v1}}" : "{{p" + (picIndex++) + "}}";
            }
            if (!TextUtils.isEmpty(part)) {
                if (content.length() > 0) {
                    content.append("\n");
                }
                content.append(part);
            }
        }
        return content.toString();
    }

    /** 正文里的图片（不含视频），按显示顺序 */
    public List<ThumbModel> getPicData() {
        List<ThumbModel> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof ThumbModel && !((ThumbModel) tag).isVideo) {
                list.add((ThumbModel) tag);
            }
        }
        return list;
    }

    public int getPicDataSize() {
        return getPicData().size();
    }

    /** 正文里的视频，没有时为null */
    public ThumbModel getVideoCache() {
        // Returns the first video in display order.
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof ThumbModel && ((ThumbModel) tag).isVideo) {
                return (ThumbModel) tag;
            }
        }
        return null;
    }

    /**
     * 只能有一个视频：还没有视频时返回true，可以再选
     */
    public boolean isOneVideo() {
        return getVideoCache() == null;
    }

    /** 清空为一个空输入框 */
    public void clearData() {
        removeAllViews();
        // The new field is made current so later inserts have a target.
        mCurrentEditText = createEditText("");
        addView(mCurrentEditText);
    }

    private EditText createEditText(String content) {
        EditText editText = new EditText(getContext());
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setText(content);
        editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRichTextClickListener != null) {
                    mOnRichTextClickListener.onEditClickListener();
                }
            }
        });
        editText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnRichTextClickListener != null) {
                    mOnRichTextClickListener.onEditLongClickListener();
                }
                // 不消费长按，输入框照常弹出选择和粘贴
                return false;
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus, not insertion, decides where the next media goes.
                    mCurrentEditText = (EditText) v;
                }
            }
        });
        return editText;
    }

    private ImageView createImageView(ThumbModel model, Bitmap bitmap) {
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mImageHeight));
        // A given bitmap is used before the model's path. With neither, the view stays blank but
        // still carries the model tag.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(model.path)) {
            imageView.setImageURI(Uri.fromFile(new File(model.path)));
        }
        // The tag is how every scan above recognises media children and reads their models.
        imageView.setTag(model);
        return imageView;
    }
}
