// Stand-in for CalendarView (com.haibin.calendarview, not served by any registry): a month grid that marks scheme dates, pages by month and reports the chosen day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 月历：一行 7 天（周日起），有标记的日期下方画圆点（标记类型 1 为主色，否则为灰色）。
 * 点击某天回调 onCalendarSelect(.., true)；翻页后选中该月 1 日并回调月份和年份变化。
 */
public class CalendarView extends View {
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private OnCalendarSelectListener mCalendarSelectListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnYearChangeListener mYearChangeListener;
    private Map<String, Calendar> mSchemeDates = new HashMap<String, Calendar>();
    private int mYear;
    private int mMonth;
    private int mSelectedDay;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRowHeight;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * This stub passes the attributes only to View and reads none of its own, so colours, sizes
     * and the week start (always Sunday here) cannot be set from layout XML, unlike CalendarView.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        mYear = today.get(java.util.Calendar.YEAR);
        mMonth = today.get(java.util.Calendar.MONTH) + 1;
        mSelectedDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        mRowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextPaint.setColor(Color.DKGRAY);
    }

    /** 日期选择 */
    public interface OnCalendarSelectListener {
        /** 选中了范围外的日期。 */
        void onCalendarOutOfRange(Calendar calendar);

        /** 选中了某天，isClick 表示是否由点击引起。 */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** 月份变化 */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /** 年份变化 */
    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(selected(), false);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    /** 要标记的日期，键为 Calendar.toString()。 */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates != null ? schemeDates : new HashMap<String, Calendar>();
        invalidate();
    }

    /** 上一个月。 */
    public void scrollToPre() {
        if (mMonth == 1) {
            changeMonth(mYear - 1, 12);
        } else {
            changeMonth(mYear, mMonth - 1);
        }
    }

    /** 下一个月。 */
    public void scrollToNext() {
        if (mMonth == 12) {
            changeMonth(mYear + 1, 1);
        } else {
            changeMonth(mYear, mMonth + 1);
        }
    }

    private void changeMonth(int year, int month) {
        boolean yearChanged = year != mYear;
        mYear = year;
        mMonth = month;
        mSelectedDay = 1;
        requestLayout();
        invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(selected(), false);
        }
    }

    private Calendar selected() {
        Calendar calendar = new Calendar();
        calendar.setYear(mYear);
        calendar.setMonth(mMonth);
        calendar.setDay(mSelectedDay);
        return calendar;
    }

    /** 本月 1 日是星期几（0 为周日）。 */
    private int firstDayOffset() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(mYear, mMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(mYear, mMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int rowCount() {
        return (firstDayOffset() + daysInMonth() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (mRowHeight * (rowCount() + 1));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float baseline = mRowHeight / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKS[i], cellWidth * (i + 0.5f), baseline, mTextPaint);
        }
        int offset = firstDayOffset();
        for (int day = 1; day <= daysInMonth(); day++) {
            int cell = offset + day - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float top = mRowHeight * (cell / 7 + 1);
            mTextPaint.setFakeBoldText(day == mSelectedDay);
            canvas.drawText(String.valueOf(day), cx, top + baseline, mTextPaint);
            Calendar key = new Calendar();
            key.setYear(mYear);
            key.setMonth(mMonth);
            key.setDay(day);
            Calendar marked = mSchemeDates.get(key.toString());
            if (marked != null && !marked.getSchemes().isEmpty()) {
                Calendar.Scheme scheme = marked.getSchemes().get(0);
                mSchemePaint.setColor(scheme.getType() == 1 ? Color.rgb(0x16, 0x9a, 0x4d) : Color.LTGRAY);
                canvas.drawCircle(cx, top + mRowHeight - mRowHeight / 6, mRowHeight / 14, mSchemePaint);
            }
        }
        mTextPaint.setFakeBoldText(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int row = (int) (event.getY() / mRowHeight) - 1;
            int column = (int) (event.getX() / (getWidth() / 7f));
            int day = row * 7 + column - firstDayOffset() + 1;
            // Any day of the shown month is selected and reported as a click, and
            // onCalendarOutOfRange is never called in this stub, unlike CalendarView, which
            // reports a day outside its minimum and maximum range there instead of selecting it.
            if (row >= 0 && day >= 1 && day <= daysInMonth()) {
                mSelectedDay = day;
                invalidate();
                performClick();
                if (mCalendarSelectListener != null) {
                    mCalendarSelectListener.onCalendarSelect(selected(), true);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
