/*
 * Shows two team boxes with a score view between them, and draws connecting lines on the canvas: a
 * vertical branch from the centre of each box, a horizontal segment from each branch to the
 * score's centre, and a trunk continuing from there. The layout XML must supply children with the
 * ids left, right, score and ll_team_icon; onFinishInflate looks them up and inflates one team box
 * (icon, name, rank) into each side. setDirectionType rebuilds both boxes, and for the downward
 * type it pins the icon row and score to the bottom so that the lines run upward. setWinner dims
 * the losing side and records which side's lines dispatchDraw repaints in the highlight colour.
 * The text, rank, image and click setters act on whatever boxes the last rebuild created.
 */
package com.ralvador.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.model.data.DataModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TreeItemNew extends RelativeLayout {

    private static final String TAG = "TreeItemNew";
    /**
     * Created on first use in setTreeIconText and reused on every later rebuild.
     */
    private LayoutInflater mLayoutInflater;
    // 树枝子枝高度
    private int mLineBranchHeight = 25;
    // 树干高度
    private int mLineTrunkHeight = 25;
    // 树干树枝线宽
    private int mLineWidth = 4;
    /**
     * Shared by every line in dispatchDraw; its colour switches between the default grey and
     * mHighLightColor during a draw, so each draw resets it first.
     */
    private Paint mPaint;
    /**
     * Set only by restoreChild and never cleared; it stops the bottom-alignment rules being
     * applied twice and picks the score gravity in scoreByLine.
     */
    private boolean isInverted = false;
    // 树的数据线条方向，默认向上
    public static final int LINE_DIRECTION_UP_TYPE = 1;
    public static final int LINE_DIRECTION_DOWN_TYPE = 2;
    /**
     * Assigning this directly only changes which branch dispatchDraw takes; setDirectionType also
     * rebuilds the boxes and moves the children.
     */
    public int mDirectionType = LINE_DIRECTION_UP_TYPE;

    // 树枝高亮状态
    public static final int LINE_HIGH_LIGHT_TYPE_NONE = 1;
    public static final int LINE_HIGH_LIGHT_TYPE_LEFT = 2;
    public static final int LINE_HIGH_LIGHT_TYPE_RIGHT = 3;
    // 默认高亮左侧
    private int mHighlightType = LINE_HIGH_LIGHT_TYPE_LEFT;
    /**
     * setWinner compares against these two values; anything else, including null, means no winner.
     */
    public static final String IS_LEFT = "left";
    public static final String IS_RIGHT = "right";
    public static final String DEFAULT_MATCH_ID = "0";
    /**
     * Also the default for mLineBranchHeight, where getDimension returns it unconverted, so the
     * default is 10 px, not 10 dp.
     */
    public static final int LINE_MARGIN_TOP = 10;
    /**
     * 默认树枝颜色
     */
    private static final String HIGH_LIGHT_DEFAULT_COLOR = "#D9D9D9";
    /**
     * 左右两端的树枝头
     */
    private SimpleDraweeView mLeftIcon;
    /**
     * Both icons are reassigned on every rebuild, so references taken before setDirectionType
     * point at detached views.
     */
    private SimpleDraweeView mRightIcon;

    private TextView mLeftText;

    private TextView mRightText;

    private TextView mLeftRankText;

    private TextView mRightRankText;

    public TextView mScoreView;

    private LinearLayout mLeftView;

    private LinearLayout mRightView;

    /**
     * In the downward type, the top edge of this row is the anchor the lines grow up from.
     */
    private LinearLayout mLlTeamIcon;
    /**
     * Applied as both width and height of each team icon; defaults to 20 dp.
     */
    private int mTeamIconSize;

    @ColorInt
    private int mTeamNameBgColor;
    /**
     * A value of 0 means the attribute was not set, and setItemBoxParams derives the width from
     * the screen instead.
     */
    private int mItemBoxWidth;
    /**
     * Defaults to the same grey as the normal lines, so without this attribute highlighted lines
     * look the same as the others.
     */
    @ColorInt
    private int mHighLightColor;

    public TreeItemNew(Context context) {
        this(context, null);
    }

    public TreeItemNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreeItemNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 关闭GPU绘图
        mPaint = new Paint();
        setPaintColor(HIGH_LIGHT_DEFAULT_COLOR);
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setStyle(Paint.Style.FILL);
        // The 4 px stroke width is what the half-width offsets in dispatchDraw are based on.
        mPaint.setStrokeWidth(mLineWidth);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TreeItemNew);
        // Dimensions are read as floats in pixels and truncated to int.
        mLineBranchHeight = (int) typedArray.getDimension(R.styleable.TreeItemNew_line_height_vertical, LINE_MARGIN_TOP);
        mTeamIconSize = (int) typedArray.getDimension(R.styleable.TreeItemNew_team_icon_size, Lang.dip2px(20.0F));
        mItemBoxWidth = (int) typedArray.getDimension(R.styleable.TreeItemNew_item_box_width, 0);
        mTeamNameBgColor = typedArray.getColor(R.styleable.TreeItemNew_team_name_bg_color, getResources().getColor(R.color.lib_color_bg14));
        mHighLightColor = typedArray.getColor(R.styleable.TreeItemNew_high_light_color, Color.parseColor(HIGH_LIGHT_DEFAULT_COLOR));
        // Must come after the last read, since the TypedArray cannot be used once recycled.
        typedArray.recycle();
    }

    /**
     * Runs only when the view is inflated from XML; the child lookups must come before
     * setTreeIconText, which adds boxes into mLeftView and mRightView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLeftView = findViewById(R.id.left);
        mRightView = findViewById(R.id.right);
        mScoreView = findViewById(R.id.score);
        mLlTeamIcon = findViewById(R.id.ll_team_icon);
        setTreeIconText();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the lines sit on top of them.
        super.dispatchDraw(canvas);
        // 默认树枝样式
        setPaintColor(HIGH_LIGHT_DEFAULT_COLOR);
        /**
         * 我们的树图默认是向上的。但是业务需求可能是向下的。所以过程有点复杂。
         */
        if (mDirectionType == LINE_DIRECTION_UP_TYPE) {
            //左边树枝起始点
            int startXLeft = mLeftView.getLeft() + mLeftView.getMeasuredWidth() / 2;
            // The branch starts 10 px below the left box. For example, a bottom of 100 and a
            // branch height of 10 give topYLeft 110 and bottomYLeft 120; the right side reuses
            // topYLeft, so both branches start at the same height.
            int topYLeft = 10 + mLeftView.getBottom();
            int bottomYLeft = mLineBranchHeight + topYLeft;
            // Horizontal centre of the score view, where both horizontal segments meet and the
            // trunk runs.
            int startX = mScoreView.getLeft() + mScoreView.getMeasuredWidth() / 2;
            //左边树枝
            canvas.drawLine(startXLeft, topYLeft, startXLeft, bottomYLeft, mPaint);
            //左边横向树枝
            canvas.drawLine(startXLeft, bottomYLeft - mLineWidth / 2, startX, bottomYLeft - mLineWidth / 2, mPaint);
            //右边树枝
            int startXRight = mRightView.getLeft() + mRightView.getMeasuredWidth() / 2;
            // Always equal to bottomYLeft, so the two horizontal segments are drawn at the same y.
            int bottomYRight = topYLeft + mLineBranchHeight;
            canvas.drawLine(startXRight, topYLeft, startXRight, bottomYRight, mPaint);
            //右边横向树枝
            canvas.drawLine(startXRight, bottomYRight - mLineWidth / 2, startX, bottomYRight - mLineWidth / 2, mPaint);
            //树干
            int trunkBottomY = bottomYLeft + mLineTrunkHeight;
            // The trunk starts a full stroke width above the branch end so it covers the
            // horizontal stroke; in the example it runs from 116 to 145 with the fixed trunk
            // height of 25.
            canvas.drawLine(startX, bottomYLeft - mLineWidth, startX, trunkBottomY, mPaint);
            // The winning side's branch, horizontal segment and trunk are drawn a second time in
            // the highlight colour over the grey ones; with the none type only grey is drawn.
            if (mHighlightType == LINE_HIGH_LIGHT_TYPE_LEFT) {
                setPaintColor(mHighLightColor);
                //左边树枝
                canvas.drawLine(startXLeft, topYLeft, startXLeft, bottomYLeft, mPaint);
                //左边横向树枝
                canvas.drawLine(startXLeft, bottomYLeft - mLineWidth / 2, startX, bottomYLeft - mLineWidth / 2, mPaint);
                //树干
                canvas.drawLine(startX, bottomYLeft - mLineWidth, startX, trunkBottomY, mPaint);
            } else if (mHighlightType == LINE_HIGH_LIGHT_TYPE_RIGHT) {
                setPaintColor(mHighLightColor);
                //右边树枝
                canvas.drawLine(startXRight, topYLeft, startXRight, bottomYRight, mPaint);
                //右边横向树枝
                canvas.drawLine(startXRight, bottomYRight - mLineWidth / 2, startX, bottomYRight - mLineWidth / 2, mPaint);
                //树干
                canvas.drawLine(startX, bottomYLeft - mLineWidth, startX, trunkBottomY, mPaint);
            }
        } else {
            //左边树枝起始点
            int startXLeft = mLeftView.getLeft() + mLeftView.getMeasuredWidth() / 2;
            // The downward layout anchors 10 px above the icon row and draws toward smaller y. For
            // example, an icon-row top of 200 and a branch height of 10 give topYLeft 190 and
            // bottomYLeft 180, with the horizontal stroke centred at 182.
            int topYLeft = mLlTeamIcon.getTop() - 10;
            int bottomYLeft = topYLeft - mLineBranchHeight;
            int startX = mScoreView.getLeft() + mScoreView.getMeasuredWidth() / 2;
            //左边树枝
            canvas.drawLine(startXLeft, topYLeft, startXLeft, bottomYLeft, mPaint);
            //左边横向树枝
            canvas.drawLine(startXLeft, bottomYLeft + mLineWidth / 2, startX, bottomYLeft + mLineWidth / 2, mPaint);

            //右边树枝
            int startXRight = mRightView.getLeft() + mRightView.getMeasuredWidth() / 2;
            // Despite its name, this equals bottomYLeft; both branches end at the same y.
            int topYRight = topYLeft - mLineBranchHeight;
            canvas.drawLine(startXRight, topYLeft, startXRight, topYRight, mPaint);
            //右边横向树枝
            canvas.drawLine(startXRight, topYRight + mLineWidth / 2, startX, topYRight + mLineWidth / 2, mPaint);
            //树干
            int trunkTopY = bottomYLeft - mLineTrunkHeight;
            // The trunk starts one stroke width below the branch end (184 in the example) and
            // rises 25 px to 155.
            canvas.drawLine(startX, bottomYLeft + mLineWidth, startX, trunkTopY, mPaint);

            if (mHighlightType == LINE_HIGH_LIGHT_TYPE_LEFT) {
                setPaintColor(mHighLightColor);
                //左边树枝
                canvas.drawLine(startXLeft, topYLeft, startXLeft, bottomYLeft, mPaint);
                //左边横向树枝
                canvas.drawLine(startXLeft, bottomYLeft + mLineWidth / 2, startX, bottomYLeft + mLineWidth / 2, mPaint);
                //树干
                canvas.drawLine(startX, bottomYLeft + mLineWidth, startX, trunkTopY, mPaint);
            } else if (mHighlightType == LINE_HIGH_LIGHT_TYPE_RIGHT) {
                setPaintColor(mHighLightColor);
                //右边树枝
                canvas.drawLine(startXRight, topYLeft, startXRight, topYRight, mPaint);
                //右边横向树枝
                canvas.drawLine(startXRight, topYRight + mLineWidth / 2, startX, topYRight + mLineWidth / 2, mPaint);
                //树干
                canvas.drawLine(startX, bottomYLeft + mLineWidth, startX, trunkTopY, mPaint);
            }
        }

    }

    /**
     * 初始化背景图、队名、队名文本的layout
     */
    private void setTreeIconText() {
        // Created lazily because onFinishInflate and setDirectionType both reach this method.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(getContext());
        }

        // Clearing first keeps rebuilds from stacking boxes, and it drops any name, rank or image
        // set earlier.
        mLeftView.removeAllViews();
        mRightView.removeAllViews();
        // Both branches inflate the same layout and look up the same ids; they differ only in the
        // order of the calls.
        if (mDirectionType == LINE_DIRECTION_UP_TYPE) {
            // With a null root, the layout's own root layout attributes are not applied, and
            // addView gives the box default LinearLayout params.
            View viewLeft = mLayoutInflater.inflate(R.layout.item_tree_view_up_new, null);
            mLeftView.addView(viewLeft);
            mLeftIcon = viewLeft.findViewById(R.id.icon);
            setTeamIconSize(mLeftIcon);
            mLeftText = viewLeft.findViewById(R.id.text);
            mLeftRankText = viewLeft.findViewById(R.id.rank_text);
            // The cast in setItemBoxParams requires item_box to sit directly inside a LinearLayout
            // in the inflated layout.
            setItemBoxParams(viewLeft.findViewById(R.id.item_box));
            View viewRight = mLayoutInflater.inflate(R.layout.item_tree_view_up_new, null);
            mRightView.addView(viewRight);
            mRightIcon = viewRight.findViewById(R.id.icon);
            setTeamIconSize(mRightIcon);
            mRightText = viewRight.findViewById(R.id.text);
            mRightRankText = viewRight.findViewById(R.id.rank_text);
            setItemBoxParams(viewRight.findViewById(R.id.item_box));
        } else {
            View viewLeft = mLayoutInflater.inflate(R.layout.item_tree_view_up_new, null);
            mLeftView.addView(viewLeft);
            mLeftIcon = viewLeft.findViewById(R.id.icon);
            setTeamIconSize(mLeftIcon);
            setItemBoxParams(viewLeft.findViewById(R.id.item_box));
            mLeftText = viewLeft.findViewById(R.id.text);
            mLeftRankText = viewLeft.findViewById(R.id.rank_text);
            View viewRight = mLayoutInflater.inflate(R.layout.item_tree_view_up_new, null);
            mRightView.addView(viewRight);
            mRightIcon = viewRight.findViewById(R.id.icon);
            mRightText = viewRight.findViewById(R.id.text);
            mRightRankText = viewRight.findViewById(R.id.rank_text);
            setTeamIconSize(mRightIcon);
            setItemBoxParams(viewRight.findViewById(R.id.item_box));
        }
    }

    /**
     * The cast requires the icon's parent to be a RelativeLayout; the params are edited in place
     * and take effect in the layout pass that the preceding addView requested.
     */
    private void setTeamIconSize(SimpleDraweeView simpleDraweeView) {
        RelativeLayout.LayoutParams params = (LayoutParams) simpleDraweeView.getLayoutParams();
        params.width = mTeamIconSize;
        params.height = mTeamIconSize;
    }

    /**
     * 设置树枝数据线条方向
     *
     * @param type 树枝数据线条方向{@link TreeItemNew#LINE_DIRECTION_UP_TYPE , TreeItemNew#LINE_DIRECTION_DOWN_TYPE}
     */
    public void setDirectionType(int type) {
        // Rebuilds the team boxes, which discards text, rank and images set earlier, so set those
        // after this call. For the downward type, icons and score are then pinned to the bottom once.
        mDirectionType = type;
        setTreeIconText();
        // The guard matters because restoreChild moves the score's top margin into its bottom
        // margin and zeroes the top, so a second run would set the bottom margin to 0. Switching
        // back to the upward type does not undo these rules.
        if (type == LINE_DIRECTION_DOWN_TYPE && !isInverted) {
            restoreChild();
        }
    }

    /**
     * Re-anchors the icon row and the score to the parent's bottom edge and centres the score
     * horizontally, so that the downward-type lines can be drawn above them.
     */
    private void restoreChild() {
        isInverted = true;
        LayoutParams params = (LayoutParams) mLlTeamIcon.getLayoutParams();
        params.addRule(ALIGN_PARENT_BOTTOM);
        mLlTeamIcon.setLayoutParams(params);

        LayoutParams scoreLayoutParams = (LayoutParams) mScoreView.getLayoutParams();
        scoreLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        scoreLayoutParams.addRule(CENTER_HORIZONTAL);
        // For example, a top margin of 12 becomes margins of 0, 0, 0, 12, keeping the same gap but
        // measured from the bottom.
        scoreLayoutParams.setMargins(0, 0, 0, scoreLayoutParams.topMargin);
        mScoreView.setLayoutParams(scoreLayoutParams);
    }


    /**
     * Color.parseColor accepts only formats it recognises; here it is called only with the grey
     * constant.
     */
    private void setPaintColor(String color) {
        mPaint.setColor(Color.parseColor(color));
    }

    private void setPaintColor(@ColorInt int color) {
        mPaint.setColor(color);
    }

    /**
     * Call after any setDirectionType, because a rebuild replaces both name TextViews.
     */
    public void setText(String leftText, String rightText) {
        setTeamNameZone(mLeftText, leftText);
        setTeamNameZone(mRightText, rightText);
    }

    /**
     * setBackgroundResource is given a colour id, which is why lint's ResourceType check is
     * suppressed.
     */
    @SuppressLint("ResourceType")
    private void setTeamNameZone(TextView textView, String teamText) {
        // An empty name shows the placeholder string on the lib_color_bg14 background; a non-empty
        // name uses mTeamNameBgColor, whose default comes from the same colour resource.
        if (Lang.isEmpty(teamText)) {
            textView.setText(R.string.match_un_center2);
            textView.setBackgroundResource(R.color.lib_color_bg14);
        } else {
            textView.setText(teamText);
            textView.setBackgroundColor(mTeamNameBgColor);
        }
    }

    public void setItemRankText(String leftText, String rightText) {
        setRankText(mLeftRankText, leftText);
        setRankText(mRightRankText, rightText);
    }

    private void setRankText(TextView textView, String rankText) {
        textView.setText(Lang.toText(rankText, 0));
    }

    /**
     * Both URLs go through AppUtils.toUri before being handed to the drawee views; set them after
     * any rebuild.
     */
    public void setImage(String leftUrl, String rightUrl) {
        mLeftIcon.setImageURI(AppUtils.toUri(leftUrl));
        mRightIcon.setImageURI(AppUtils.toUri(rightUrl));
    }

    /**
     * For example, "right" dims the left box to 50% opacity, keeps the right one opaque and makes
     * dispatchDraw repaint the right branch and the trunk in the highlight colour.
     */
    public void setWinner(String winner) {
        if (IS_LEFT.equals(winner)) {
            mLeftView.setAlpha(1.0f);
            mRightView.setAlpha(0.5f);
            mHighlightType = LINE_HIGH_LIGHT_TYPE_LEFT;
        } else if (IS_RIGHT.equals(winner)) {
            mLeftView.setAlpha(0.5f);
            mRightView.setAlpha(1.0f);
            mHighlightType = LINE_HIGH_LIGHT_TYPE_RIGHT;
        } else {
            // Reached for null, empty or any unrecognised value: both sides are opaque and no
            // lines are highlighted.
            mRightView.setAlpha(1.0f);
            mLeftView.setAlpha(1.0f);
            mHighlightType = LINE_HIGH_LIGHT_TYPE_NONE;
        }
        // 绘制树枝高亮
        drawLineLight(mHighlightType);
    }

    /**
     * Reads isInverted, so it gives the downward result only after setDirectionType has run
     * restoreChild; it sets top gravity for the downward type and bottom gravity otherwise.
     */
    public void scoreByLine() {
        if (isInverted) {
            mScoreView.setGravity(Gravity.TOP);
        } else {
            mScoreView.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * 绘制树高亮状态
     *
     * @param type 树高亮状态
     */
    public void drawLineLight(int type) {
        // Accepts any int; values other than the left and right types leave only the grey lines,
        // and invalidate schedules the dispatchDraw that applies the change.
        mHighlightType = type;
        invalidate();
    }

    /**
     * Sends index 0 for the left side. The listener is set on the container, which rebuilds only
     * empty and refill, so it survives setDirectionType; the view must already be inflated, and
     * the method returns this so calls can be chained.
     */
    public TreeItemNew setLeftListener(final setPendingListener listener, final DataModel dataModel) {
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the callback so the analytics
                // SDKs can record the click.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                listener.onClickPending(dataModel, 0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }

    /**
     * Same as the left setter, but sends index 1.
     */
    public TreeItemNew setRightListener(final setPendingListener listener, final DataModel dataModel) {
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                listener.onClickPending(dataModel, 1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }

    /**
     * Same as the left setter, but sends index 2 and sets the listener on the score view.
     */
    public TreeItemNew setScoreListener(final setPendingListener listener, final DataModel dataModel) {
        mScoreView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                listener.onClickPending(dataModel, 2);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }

    /**
     * With no width attribute, eight boxes share the screen width minus 80 dp. For example, 1080
     * px at density 3 gives (1080 - 240) / 8 = 105 px; the float is truncated when assigned.
     */
    public void setItemBoxParams(View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        float itemBoxWidth;
        if (mItemBoxWidth == 0) {
            itemBoxWidth = (Lang.getScreenWidth() - Lang.dp2px(80.0F)) / 8f;
        } else {
            itemBoxWidth = mItemBoxWidth;
        }
        Logger2.log(TAG, "screen width " + Lang.getScreenWidth() + ", item width " + itemBoxWidth);
        layoutParams.width = (int) itemBoxWidth;
    }

    /**
     * The index passed is 0 for the left box, 1 for the right box and 2 for the score.
     */
    public interface setPendingListener {
        void onClickPending(DataModel dataModel, int index);
    }

}
