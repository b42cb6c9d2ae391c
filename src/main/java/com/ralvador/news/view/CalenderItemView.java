/*
 * Header bar with a year-month label, previous and next arrows, and a CalendarView that marks
 * match days. onFinishInflate binds the child views by id and registers this class as click and
 * calendar listener. setupView then turns a list of MatchClockEntity dates into scheme marks.
 * Calendar selection and month changes go on to an optional OnCalendarSelectListener, and a
 * selection also updates the label.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.MatchClockModel;
import com.alvoro.core.Lang;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@NBSInstrumented
public class CalenderItemView extends LinearLayout implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener {

    private static final String TAG = "CalenderItemView";

    private TextView mDateTextView;
    private CalendarView mCalendarView;
    private OnCalendarSelectListener mOnCalendarSelectListener;
    private List<MatchClockModel.MatchClockEntity> mCalendarData;
    /**
     * Entity dates must match yyyy-MM-dd; parsing uses the default locale.
     */
    private DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private LinearLayout mLeftArrow;
    private LinearLayout mRightArrow;

    public CalenderItemView(Context context) {
        super(context);
    }

    public CalenderItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CalenderItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CalenderItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDateTextView = findViewById(R.id.date_text);
        mLeftArrow = findViewById(R.id.left_icon);
        mRightArrow = findViewById(R.id.right_icon);
        mCalendarView = findViewById(R.id.calendarView);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mLeftArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
    }

    /**
     * Replaces the stored list and marks its dates on the calendar right away.
     */
    public void setupView(List<MatchClockModel.MatchClockEntity> list) {
        mCalendarData = list;
        initData();
    }

    /**
     * An empty list sends nothing to the calendar, so earlier marks stay. Each date is split into
     * year, month and day and becomes a marked Calendar keyed by its toString, so an entry with
     * the same key replaces an earlier one.
     */
    protected void initData() {
        if (!Lang.isEmpty(mCalendarData)) {
            Map<String, Calendar> map = new HashMap<>();
            for (MatchClockModel.MatchClockEntity data : mCalendarData) {
                try {
                    Date date = format.parse(data.getDate());
                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    calendar.setTime(date);
                    int year = calendar.get(java.util.Calendar.YEAR);
                    // java.util.Calendar counts months from 0, so the month is raised by one;
                    // March gives 2 and is stored as 3.
                    int month = calendar.get(java.util.Calendar.MONTH) + 1;
                    int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                    // Two equal calendars are built here: one supplies the key and the other is
                    // stored as the value.
                    map.put(getSchemeCalendar(year, month, day, data.isHometeam_sign(), data.isHas_hometeam_match()).toString(),
                            getSchemeCalendar(year, month, day, data.isHometeam_sign(), data.isHas_hometeam_match()));
                } catch (ParseException e) {
                    // A date that fails to parse is printed and skipped; the rest of the list is
                    // still marked.
                    e.printStackTrace();
                }
            }
            //Calendar 标记日期
            mCalendarView.setSchemeDate(map);
        }
    }

    /**
     * The scheme type holds the home-team sign as 1 or 0, and the scheme text holds whether there
     * is a home-team match as "1" or "0".
     */
    private Calendar getSchemeCalendar(int year, int month, int day, boolean left,
                                       boolean right) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar.Scheme scheme = new Calendar.Scheme();
        scheme.setType(left ? 1 : 0);
        scheme.setScheme(right ? "1" : "0");
        calendar.addScheme(scheme);
        return calendar;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The arrows scroll the calendar one page back or forward.
        if (id == R.id.left_icon) {
            mCalendarView.scrollToPre();
        } else if (id == R.id.right_icon) {
            mCalendarView.scrollToNext();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The label shows the year and month followed by the characters for year and month, using
        // the month as the calendar reports it.
        mDateTextView.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        if (mOnCalendarSelectListener != null) {
            mOnCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    @Override
    public void onYearChange(int year) {
    }

    /**
     * Host callbacks: onMonthChange receives the two values that CalendarView passes to this
     * class, unchanged.
     */
    public interface OnCalendarSelectListener {

        void onCalendarSelect(Calendar calendar, boolean isClick);

        void onMonthChange(int x, int y);

    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.mOnCalendarSelectListener = listener;
    }

    @Override
    public void onMonthChange(int x, int y) {
        if (mOnCalendarSelectListener != null) {
            mOnCalendarSelectListener.onMonthChange(x, y);
        }
    }
}
