/*
 * Shows one menu entry, made of an icon, a label and an optional marker beside the label, from a
 * ModuleModel, and reports taps on the whole entry to a listener along with that model.
 * onFinishInflate looks up the child views, so setupView and updateMarkView work only after
 * inflation from a layout holding the icon, text and mark ids. setupView sets the marker from
 * firstTip, and updateMarkView switches it later.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;

public class MenuModuleView extends FrameLayout implements View.OnClickListener {

    private SimpleDraweeView mSimpleDraweeView;
    private TextView mTextView;
    private View mMarkView;

    private ModuleModel mModuleModel;
    private OnMenuModelClickListener mOnMenuModelClickListener;

    public MenuModuleView(Context context) {
        super(context);
    }

    public MenuModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The listener is registered on the whole frame, so a tap anywhere on the entry reaches
        // onClick.
        setOnClickListener(this);
        mSimpleDraweeView = findViewById(R.id.icon);
        mTextView = findViewById(R.id.text);
        mMarkView = findViewById(R.id.mark);
    }

    @Override
    public void onClick(View v) {
        if (mOnMenuModelClickListener != null) {
            // Sends the model from the latest setupView call, which may be null.
            mOnMenuModelClickListener.onClick(this, mModuleModel);
        }
    }

    public void setupView(ModuleModel moduleModel, OnMenuModelClickListener onMenuModelClickListener) {
        mModuleModel = moduleModel;
        mOnMenuModelClickListener = onMenuModelClickListener;

        // With a null model the listener is still kept, but the icon, text and drawables keep
        // their previous content.
        if (mModuleModel != null) {

            mSimpleDraweeView.setImageURI(AppUtils.parseUri(mModuleModel.image));
            mTextView.setText(mModuleModel.name);
            Drawable markDrawable;
            int mark = DensityUtils.dip2px(getContext(), 8);
            markDrawable = getContext().getResources().getDrawable(R.drawable.transparent);
            // setCompoundDrawables draws with each drawable's existing bounds, so both drawables
            // get the same square first. The transparent left square matches the right one in
            // width, so the label stays centred.
            markDrawable.setBounds(new Rect(0, 0, mark, mark));

            // Only firstTip equal to 1 shows the person marker; any other value puts a transparent
            // square on the right as well.
            if (mModuleModel.firstTip == 1) {
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.a_person);
                drawable.setBounds(new Rect(0, 0, mark, mark));
                mTextView.setCompoundDrawables(markDrawable, null, drawable, null);
            } else {
                mTextView.setCompoundDrawables(markDrawable, null, markDrawable, null);
            }

        }
    }

    public void updateMarkView(boolean show) {
        Drawable markDrawable;
        int mark = DensityUtils.dip2px(getContext(), 9);
        markDrawable = getContext().getResources().getDrawable(R.drawable.transparent);
        markDrawable.setBounds(new Rect(0, 0, mark, mark));
        if (show) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.a_person);
            drawable.setBounds(new Rect(0, 0, mark, mark));
            mTextView.setCompoundDrawables(markDrawable, null, drawable, null);
        } else {
            mTextView.setCompoundDrawables(markDrawable, null, markDrawable, null);
        }

    }

    public interface OnMenuModelClickListener {
        void onClick(MenuModuleView view, ModuleModel moduleModel);
    }

}
