/*
 * Draws five draggable player slots and lets the user select one by touch and drag it. Slot
 * positions are worked out once, on the first onDraw, as fractions of the view's width and height.
 * Each draw then paints every slot's background, its head image if set, and its name if set.
 * onTouchEvent uses checkElementClick to select the topmost slot under a down event, then moves
 * that slot with later move and up events, kept inside the view and below a header band. The
 * selected slot, mCurrentElement, is shared state: setPlayerHeadImageAndName fills it and the
 * getters read it.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralvador.news.model.TeamAndPlayerListModel;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.Lang;
import com.football.core.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.LinkedList;

@NBSInstrumented
public class BattleArrayEditView extends View {

    /**
     * With 5, setupElements puts two slots in the top row, two in the middle row and one centred
     * at the bottom.
     */
    public static final int NUMBER = 5;
    private static final String TAG = "BattleArrayEditView";
    private Bitmap mBitmapElementNormalBg;
    private Bitmap mBitmapElementCheckedBg;
    private int mWidth;
    private int mHeight;
    /**
     * Upper limit for dragging; replaced with a sixth of the view height when the slots are laid
     * out.
     */
    private int mHeaderHeight = 250;
    /**
     * Last touch position, kept so each move event turns into a delta rather than an absolute
     * position.
     */
    private int mLastX;
    private int mLastY;
    private Paint mPaintName;
    private Paint mPaintImg;
    private int mHeadImageWidth;
    private int mHeadImageHeight;
    /**
     * Height of a capital G in the name paint; half of it pushes the name baseline below the head
     * image.
     */
    private int mTextHeight;
    private LinkedList<PlayerElement> mPlayerElements = new LinkedList<>();
    /**
     * The slot being dragged, or null when nothing is selected. It stays set after
     * clearCheckedState, which clears only the flag.
     */
    private PlayerElement mCurrentElement;
    private int mHeadNameGap;
    /**
     * While true, onTouchEvent consumes every event without selecting or moving anything.
     */
    private boolean isLock = false;

    public BattleArrayEditView(Context context) {
        this(context, null);
    }

    public BattleArrayEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BattleArrayEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaintName = new Paint();
        mPaintName.setAntiAlias(true);
        mPaintName.setColor(Color.WHITE);
        mPaintName.setTextAlign(Paint.Align.CENTER);
        mPaintName.setTextSize(getResources().getDimension(R.dimen.battle_text_size));

        Rect rect = new Rect();
        mPaintName.getTextBounds("G", 0, 1, rect);
        mTextHeight = rect.height();

        mPaintImg = new Paint();
        mPaintImg.setAntiAlias(true);

        mBitmapElementNormalBg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.battle_element_normal);
        mBitmapElementCheckedBg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.battle_element_checked);
        // Slot size comes from the checked background and is used for hit tests, clamping and
        // centring with both backgrounds.
        mHeadImageWidth = mBitmapElementCheckedBg.getWidth();
        mHeadImageHeight = mBitmapElementCheckedBg.getHeight();
        mHeadNameGap = DensityUtils.dp2px(getContext(), 5.0F);
    }

    public int getHeadImageWidth() {
        return mHeadImageWidth;
    }

    /**
     * Called on every draw but builds slots only while the list is empty, so positions are fixed
     * by the size at the first draw and a later size change does not move them. It also stores
     * mWidth and mHeight, which touch clamping reads.
     */
    private void setupElements() {

        if (mPlayerElements.size() <= 0) {
            mWidth = getWidth();
            mHeight = getHeight();
            Log.d(TAG, " mHeight=" + mHeight + ", width is " + mWidth);
            mHeaderHeight = mHeight / 6;
            int ultima = mHeaderHeight;
            // Horizontal offset of the side slots from the centred position. Example: width 1080
            // and head width 120 give a centred left of 540 - 60 = 480, so the side slots sit at
            // 210 and 750.
            int left = mWidth / 4;
            int top = mHeight / 9;

            for (int i = 0; i < NUMBER; i++) {
                PlayerElement playerElement = new PlayerElement();
                // Indexes 0 and 1 form the top row, 2 and 3 the middle row, and 4 is the centred
                // bottom slot. Row tops scale with height: a height of 1628 gives 488, 928 and
                // 1208.
                if (i >= 0 && i < NUMBER / 2) {
                    playerElement.top = mHeight * 244 / 814;
                    if (i == 0) {
                        playerElement.left = mWidth / 2 - mHeadImageWidth / 2 - left;
                    } else {
                        playerElement.left = mWidth / 2 - mHeadImageWidth / 2 + left;
                    }
                } else if (i >= NUMBER / 2 && i < NUMBER - 1) {
                    playerElement.top = mHeight * 464 / 814;
                    // In the middle row index 3 goes left and index 2 goes right, unlike the top
                    // row, where index 0 goes left.
                    if (i == NUMBER - 1 - 1) {
                        playerElement.left = mWidth / 2 - mHeadImageWidth / 2 - left;
                    } else {
                        playerElement.left = mWidth / 2 - mHeadImageWidth / 2 + left;
                    }
                } else if (i == NUMBER - 1) {
                    playerElement.top = mHeight * 604 / 814;
                    playerElement.left = mWidth / 2 - mHeadImageWidth / 2;
                }
                mPlayerElements.add(playerElement);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout waits until drawing because getWidth and getHeight return 0 until the view has
        // been laid out.
        setupElements();
        drawElements(canvas);
    }

    private void drawElements(Canvas canvas) {

        for (int i = 0; i < mPlayerElements.size(); i++) {
            PlayerElement playerElement = mPlayerElements.get(i);
            // The checked background is drawn only for a slot that is both flagged and current; a
            // flagged slot that is no longer current draws as normal.
            if (playerElement.isChecked && mCurrentElement != null
                    && mCurrentElement == playerElement) {
                canvas.drawBitmap(mBitmapElementCheckedBg, playerElement.left, playerElement.top,
                        mPaintImg);
            } else {
                canvas.drawBitmap(mBitmapElementNormalBg, playerElement.left, playerElement.top,
                        mPaintImg);
            }

            if (playerElement.headImg != null) {
                // On every draw, Lang.scaleBitmap receives the head width for both sizes, and the
                // result is drawn over the background at the slot origin.
                canvas.drawBitmap(Lang.scaleBitmap(playerElement.headImg, mHeadImageWidth, mHeadImageWidth),
                        playerElement.left, playerElement.top, mPaintImg);
            }
            if (!TextUtils.isEmpty(playerElement.name)) {
                // The name is centred under the slot: x is the slot's middle, and the baseline is
                // the slot bottom plus the gap plus half the text height.
                canvas.drawText(playerElement.name, playerElement.left + mHeadImageWidth / 2,
                        playerElement.top + mHeadImageHeight + mHeadNameGap + mTextHeight / 2,
                        mPaintName);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (isLock) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // A down event outside every slot drops the selection and returns false, so the
                // view gets no further events from that gesture.
                if (!checkElementClick(event)) {
                    if (mCurrentElement != null) {
                        mCurrentElement.isChecked = false;
                        mCurrentElement = null;
                        invalidate();
                    }
                    return false;
                }

                // Storing the position here gives the fall-through a zero delta for the down
                // event, so that event only applies clamping.
                mLastX = (int) event.getX();
                mLastY = (int) event.getY();
                // falls through: the drag position is applied for down, up and move alike
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:

                final int dx = (int) (event.getX() - mLastX);
                final int dy = (int) (event.getY() - mLastY);
                // Up and move events with no selected slot are not consumed.
                if (mCurrentElement == null) {
                    return false;
                }

                // Horizontal position is clamped to 0 through width minus head width.
                mCurrentElement.left = mCurrentElement.left + dx;
                if (mCurrentElement.left < 0) {
                    mCurrentElement.left = 0;
                } else if (mCurrentElement.left > mWidth - mHeadImageWidth) {
                    mCurrentElement.left = mWidth - mHeadImageWidth;
                }

                // Vertical position is clamped between mHeaderHeight and height minus head height,
                // so a slot cannot be dragged into the header band.
                mCurrentElement.top = mCurrentElement.top + dy;
                if (mCurrentElement.top < mHeaderHeight) {
                    mCurrentElement.top = mHeaderHeight;
                } else if (mCurrentElement.top > mHeight - mHeadImageHeight) {
                    mCurrentElement.top = mHeight - mHeadImageHeight;
                }
                mLastX = (int) event.getX();
                mLastY = (int) event.getY();

                invalidate();
                break;

            // Other actions, such as cancel, go to the default View handling.
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Scans from the last slot back, because later slots are drawn on top. The first slot hit
     * becomes current and checked, and slots not under the point are unchecked. Edges are
     * exclusive, so a touch exactly on a border misses. When nothing is hit, mCurrentElement is
     * left as it is and the caller clears it.
     */
    private boolean checkElementClick(MotionEvent event) {

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        boolean isChecked = false;

        for (int i = mPlayerElements.size() - 1; i >= 0; i--) {

            PlayerElement playerElement = mPlayerElements.get(i);

            if (x > playerElement.left && x < playerElement.left + mHeadImageWidth
                    && y > playerElement.top && y < playerElement.top + mHeadImageHeight) {

                // Only the topmost overlapping slot is taken; lower overlapping slots keep their
                // earlier flag.
                if (!isChecked) {
                    playerElement.isChecked = true;
                    mCurrentElement = playerElement;
                }
                invalidate();
                isChecked = true;

            } else {
                playerElement.isChecked = false;
            }
        }

        return isChecked;
    }

    /**
     * Does nothing when no slot is selected. Otherwise it stores the bitmap from
     * Bitmap.createBitmap, the name and the entity on the selected slot, then redraws.
     */
    public void setPlayerHeadImageAndName(Bitmap bm, String name,
            TeamAndPlayerListModel.PlayersEntity entity) {
        if (mCurrentElement != null) {
            mCurrentElement.headImg = Bitmap.createBitmap(bm);
            mCurrentElement.name = name;
            mCurrentElement.playersEntity = entity;
            invalidate();
        }
    }

    public boolean isCheckElement() {
        return mCurrentElement != null;
    }

    /**
     * The slot draws as normal but stays current, so isCheckElement still returns true and drags
     * still move it.
     */
    public void clearCheckedState() {
        if (mCurrentElement != null) {
            mCurrentElement.isChecked = false;
            invalidate();
        }
    }

    public TeamAndPlayerListModel.PlayersEntity getCurrentElementPlayerEntity() {
        return mCurrentElement != null ? mCurrentElement.playersEntity : null;
    }

    public PlayerElement getCurrentElement() {
        return mCurrentElement;
    }

    public void lockCurrentElement(boolean lock) {
        isLock = lock;
    }

    /**
     * Per-slot state: top-left position in view pixels, the checked flag, and the assigned
     * player's image, name and entity. A null image or an empty name is skipped when drawing.
     */
    public static class PlayerElement {

        boolean isChecked = false;
        int left;
        int top;
        Bitmap headImg;
        String name;
        TeamAndPlayerListModel.PlayersEntity playersEntity;

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

    }

}
