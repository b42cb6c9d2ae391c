/*
 * Builds GroupForInnerActivity with no Intent, sets its date and time pickers, waits for the
 * account list to load, and clicks one account. The activity's result is then checked: code 103,
 * the account's id as a string extra, and the picked moment as epoch milliseconds in the time
 * extra.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Community; the staff-posting screen returns the picked account with the chosen time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")   // a phone's height: below the title bar and both pickers the accounts list has its rows
public class GroupForInnerActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void pickedAccountComesBackWithTheChosenTime() throws Exception {
        GroupForInnerActivity inner = Robolectric.buildActivity(GroupForInnerActivity.class).setup().get();
        // DatePicker months count from zero, so 0 is the first month, which matches the -01- in
        // the string parsed at the end.
        inner.datePicker.updateDate(2026, 0, 5);
        inner.timePicker.setHour(9);
        inner.timePicker.setMinute(5);
        assertTrue("accounts of /group/app/thread/innerUsers", MainLooper.runUntil(() -> Screen.shows(inner, "管理员"), 20));
        Screen.click(inner, "管理员");
        Intent result = shadowOf(inner).getResultIntent();
        assertEquals(103, shadowOf(inner).getResultCode());
        assertEquals("3", result.getStringExtra("id"));
        // The string is parsed in the JVM's default time zone, so the two millisecond values agree
        // only when the screen also turns the pickers into time in local time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-01-05 09:05").getTime(), result.getLongExtra("time", 0));
    }
}
