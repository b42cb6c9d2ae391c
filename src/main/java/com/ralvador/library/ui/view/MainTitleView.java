/*
 * Drives the main-screen header, a ComplexTitleView whose parts init looks up by id and whose
 * visibility is then switched per tab. init wires the head image and the left logo to one listener
 * that calls onHeadClicked, hides the game tab, shows or hides the game button based on the stored
 * "show_score" value, and starts with news selected. The showTitleForX methods are the per-tab
 * entry points. Each shows the left view, runs its tab-specific show method, calls
 * hideRightExtraView(1), shows the divider and hides left extra 1. The tab-specific methods only
 * change visibility, selection and title text, so any view they leave alone keeps the state an
 * earlier call gave it.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.util.AppSharePreferences;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 主页标题
 */
public class MainTitleView extends ComplexTitleView {

    /**
     * Null until setListener is called, and head and logo clicks are ignored while it is null.
     */
    private OnMainTitleViewListener mListener;

    private TextView mTitleTextView;
    private TextView mFeedEditView;
    private ImageView mLogoView;
    private SimpleDraweeView mHeadView;
    private ImageView mMarkView;
    private ImageView mLeftLogView;

    private View mNewsTabView;
    private View mMallTabView;
    private View mLotteryTabView;
    private Button mNewsButton;
    private Button mMallButton;
    private Button mLotteryButton;
    private ImageView mNewsImageView;
    private ImageView mMallImageView;
    private ImageView mLotteryImageView;

    public MainTitleView(Context context) {
        super(context);
        init();
    }

    public MainTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Runs after the parent constructor, so every id looked up here must already exist in the
        // hierarchy the parent built. A missing one would throw on first use, as in
        // setOnClickListener below.
        mTitleTextView = findViewById(R.id.lib_title_text);
        mLogoView = findViewById(R.id.lib_title_logo);
        mHeadView = findViewById(R.id.lib_main_title_head);
        // One listener is shared by two views, so a tap on either the head image or the left logo
        // reports onHeadClicked.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onHeadClicked();
                }
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
            }
        };
        mHeadView.setOnClickListener(onClickListener);
        mMarkView = findViewById(R.id.lib_main_title_head_mark);

        mLeftLogView = findViewById(R.id.lib_main_title_left_logo);
        mLeftLogView.setOnClickListener(onClickListener);

        mNewsTabView = findViewById(R.id.lib_main_title_tab_news);
        mMallTabView = findViewById(R.id.lib_main_title_tab_mall);
        mLotteryTabView = findViewById(R.id.lib_main_title_tab_game);
        // INVISIBLE rather than GONE, so the game tab still takes up its space.
        mLotteryTabView.setVisibility(View.INVISIBLE);

        mNewsButton = findViewById(R.id.lib_main_title_tab_btn_news);
        mMallButton = findViewById(R.id.lib_main_title_tab_btn_mall);
        mLotteryButton = findViewById(R.id.lib_main_title_tab_btn_game);

        // Only the exact string "0" hides the button. A missing key (null) or any other value
        // shows it.
        String show_score = AppSharePreferences.getString2("show_score", null);
        if ("0".equals(show_score)) {
            mLotteryButton.setVisibility(View.GONE);
        } else {
            mLotteryButton.setVisibility(View.VISIBLE);
        }

        // The initial selection and the indicator images below both match the news tab.
        mNewsButton.setSelected(true);
        mMallButton.setSelected(false);
        mLotteryButton.setSelected(false);

        mNewsImageView = findViewById(R.id.lib_main_title_tab_img_news);
        mMallImageView = findViewById(R.id.lib_main_title_tab_img_mall);
        mLotteryImageView = findViewById(R.id.lib_main_title_tab_img_game);

        mNewsImageView.setVisibility(View.VISIBLE);
        mMallImageView.setVisibility(View.INVISIBLE);
        mLotteryImageView.setVisibility(View.INVISIBLE);

        mFeedEditView = findViewById(R.id.lib_title_feed_edit);
        // Forces 14 dp whatever the layout says. Because the unit is dip, the system font-scale
        // setting does not enlarge it.
        mFeedEditView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    /**
     * Null-checked, unlike the other setters here, so it is harmless if the id lookup found
     * nothing.
     */
    public void setFeedEditText(String text) {
        if (mFeedEditView != null) {
            mFeedEditView.setText(text);
        }
    }

    public void setHeadView(String url) {
        // A null or empty URL becomes Uri.parse(""), which avoids Uri.parse(null) throwing a
        // NullPointerException.
        mHeadView.setImageURI(Uri.parse(TextUtils.isEmpty(url) ? "" : url));
    }

    public void setHeadView(DraweeController controller) {
        mHeadView.setController(controller);
    }

    public void showMark(boolean visible) {
        // GONE collapses the mark's space entirely.
        mMarkView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showFeedEditView(boolean visible) {
        mFeedEditView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showLogo(boolean visible) {
        // Title and logo are mutually exclusive. showLogo(true) gives title GONE and logo VISIBLE,
        // while showLogo(false) gives title VISIBLE and a logo that is INVISIBLE but keeps its
        // space.
        mTitleTextView.setVisibility(visible ? View.GONE : View.VISIBLE);
        mLogoView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Hides the news and mall tab views with GONE, but leaves the game tab and mCenterView as they
     * were.
     */
    public void showNews(String groupName) {
        showLogo(false);
        mLeftLogView.setVisibility(View.INVISIBLE);
        mHeadView.setVisibility(View.VISIBLE);
        // mRightView is inherited and has to be non-null here.
        mRightView.setVisibility(View.VISIBLE);
        mNewsTabView.setVisibility(View.GONE);
        mMallTabView.setVisibility(View.GONE);
        mFeedEditView.setVisibility(View.GONE);

        mNewsImageView.setVisibility(View.VISIBLE);
        mMallImageView.setVisibility(View.INVISIBLE);
        mLotteryImageView.setVisibility(View.INVISIBLE);

        mNewsButton.setSelected(true);
        mMallButton.setSelected(false);
        mLotteryButton.setSelected(false);

        mTitleTextView.setText(groupName);
    }

    public void showMatch(String text) {
        mLeftLogView.setVisibility(View.INVISIBLE);
        // mCenterView is inherited from the parent, and showNews never hides it, so it is re-shown
        // here for tabs that follow other states.
        mCenterView.setVisibility(View.VISIBLE);
        showLogo(false);
        mRightView.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(text);
    }

    /**
     * Unlike showNews, this hides all three tab views with INVISIBLE, so they keep their layout
     * space.
     */
    public void showFeed(boolean editVisible) {
        mLeftLogView.setVisibility(View.INVISIBLE);
        mCenterView.setVisibility(View.VISIBLE);
        showLogo(false);
        // The feed tab is titled with its own name, so no earlier tab's title stays.
        mTitleTextView.setText(R.string.follow);
        mRightView.setVisibility(View.VISIBLE);
        mNewsTabView.setVisibility(View.INVISIBLE);
        mMallTabView.setVisibility(View.INVISIBLE);
        mLotteryTabView.setVisibility(View.INVISIBLE);
        mFeedEditView.setVisibility(editVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE rather than GONE, so the neighbouring views keep their positions.
     */
    public void showLeft(boolean visible) {
        if (mLeftView != null) {
            mLeftView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showLeftExtra1(boolean visible) {
        if (mLeftViewExtra1 != null) {
            mLeftViewExtra1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Shares the match layout and differs only in the title text passed in.
     */
    public void showGroup(String text) {
        showMatch(text);
    }

    public void showData(String text) {
        showMatch(text);
    }

    public void setListener(OnMainTitleViewListener mListener) {
        // The parent receives it as an OnTitleViewListener. This class keeps the typed reference
        // for onHeadClicked.
        super.setListener(mListener);
        this.mListener = mListener;
    }

    public interface OnMainTitleViewListener extends OnTitleViewListener {
        void onHeadClicked();
    }

    /**
     * Order matters: showLeft runs first, and the calls after the tab method adjust the parts that
     * the tab method does not touch.
     */
    public void showTitleForNews() {
        showLeft(true);
        showNews(getContext().getString(R.string.app_name));
        hideRightExtraView(1);
        showDivider(true);
        showLeftExtra1(false);
    }

    public void showTitleForMatch() {
        showLeft(true);
        showMatch(getContext().getString(R.string.tab_match));
        hideRightExtraView(1);
        showDivider(true);
        showLeftExtra1(false);
    }

    public void showTitleForGroup() {
        showLeft(true);
        showGroup(getContext().getString(R.string.tabbtn_thread));
        hideRightExtraView(1);
        showDivider(true);
        showLeftExtra1(false);
    }

    public void showTitleForData() {
        showLeft(true);
        showData(getContext().getString(R.string.title_football_top));
        hideRightExtraView(1);
        showDivider(true);
        showLeftExtra1(false);
    }

    /**
     * editVisible is passed through to showFeed to show or hide the feed edit view.
     */
    public void showTitleForFeed(boolean editVisible) {
        showLeft(true);
        showFeed(editVisible);
        hideRightExtraView(1);
        showDivider(true);
        showLeftExtra1(false);
    }
}
