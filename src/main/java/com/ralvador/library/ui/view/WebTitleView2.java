/*
 * Web title bar built on LRTTitleView. It locates back and break icons inside the inherited left
 * container and routes their clicks to an OnWebTitleListener. The show methods toggle the break
 * icon or the whole right container, calling postRefresh only when a visibility really changes.
 * showBack4Filter swaps the back and break icons.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.football.core.R;

public class WebTitleView2 extends LRTTitleView implements WebTitleViewInterface {

    /**
     * Kept here for the back and break handlers; setListener also passes it to the superclass.
     */
    OnWebTitleListener mListener;

    ImageView mBackView;

    ImageView mBreakView;


    public WebTitleView2(Context context) {
        super(context);
        init();
    }

    public WebTitleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebTitleView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WebTitleView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after the superclass constructor, so it finds icons only if mLeftView already exists. A
     * missing child, or one that is not an ImageView, leaves its field null, and the methods using
     * it then return early.
     */
    private void init() {
        if(mLeftView!=null){
            View back = mLeftView.findViewById(R.id.lib_title_web_back);
            if(back instanceof ImageView){
                mBackView = (ImageView)back;
                mBackView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener!=null) {
                            mListener.onBackClicked();
                        }
                    }
                });
            }
            View brk = mLeftView.findViewById(R.id.lib_title_web_break);
            if(brk instanceof ImageView){
                mBreakView = (ImageView)brk;
                mBreakView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener!=null) {
                            mListener.onBreakClicked();
                        }
                    }
                });
            }
        }
    }


    @Override
    public void showBreakView(boolean show) {
        // Visibility changes and postRefresh happen only when the state actually differs, so
        // repeated calls with the same value do nothing.
        if(mBreakView==null){
            return;
        }
        if(show){
            if(mBreakView.getVisibility()!=View.VISIBLE) {
                mBreakView.setVisibility(VISIBLE);
                postRefresh();
            }
        }else {
            if(mBreakView.getVisibility()==View.VISIBLE) {
                mBreakView.setVisibility(GONE);
                postRefresh();
            }
        }
    }

    @Override
    public void showShareView(boolean show) {
        // Shows or hides the whole right container rather than a single share icon.
        if(mRightView==null){
            return;
        }
        if(show){
            if(mRightView.getVisibility()!=View.VISIBLE) {
                mRightView.setVisibility(VISIBLE);
                postRefresh();
            }
        }else {
            if(mRightView.getVisibility()==View.VISIBLE) {
                mRightView.setVisibility(GONE);
                postRefresh();
            }
        }
    }

    /**
     * show hides back and shows break. Hiding hides break and shows back again. Both
     * branches are keyed on break's visibility: if break is already visible, show leaves back
     * untouched.
     */
    public void showBack4Filter(boolean show) {
        if(mBreakView==null||mBackView==null){
            return;
        }
        if(show){
            if(mBreakView.getVisibility()!=View.VISIBLE) {
                mBackView.setVisibility(GONE);
                mBreakView.setVisibility(VISIBLE);
                postRefresh();
            }
        }else {
            if(mBreakView.getVisibility()==View.VISIBLE) {
                mBackView.setVisibility(VISIBLE);
                mBreakView.setVisibility(GONE);
                postRefresh();
            }
        }
    }

    /**
     * Forwards to the superclass so the inherited views get the listener too, and keeps a
     * reference for the back and break handlers.
     */
    @Override
    public void setListener(OnWebTitleListener listener) {
        super.setListener(listener);
        this.mListener = listener;
    }
}
