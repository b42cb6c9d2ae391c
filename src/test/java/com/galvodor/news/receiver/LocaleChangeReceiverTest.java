/*
 * Sends ACTION_LOCALE_CHANGED broadcasts after setting the JVM default locale, then reads back the
 * language the app stored, through UserDbHelper.queryLanguage. Traditional Chinese gives
 * LANGUAGE_TW, also on a repeated broadcast; zh_HK gives LANGUAGE_HK; English gives LANGUAGE_CN.
 */
package com.galvodor.news.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galvodor.news.LanguageChangeActivity;
import com.ralvador.news.db.UserDbHelper;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Background receivers - a system locale change stores the app language through the content provider. */
@RunWith(RobolectricTestRunner.class)
public class LocaleChangeReceiverTest {
    /**
     * Locale.setDefault changes the whole JVM, which later tests share, so the starting locale is
     * kept here and restored after each test.
     */
    private final Locale mDefault = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(mDefault);
    }

    @Test
    public void localeChangeStoresTheLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Delivers the broadcast to the receiver before the stored language is queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LanguageChangeActivity.LANGUAGE_TW, UserDbHelper.queryLanguage(app));
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));   // a second change while the phone stays on zh_TW
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LanguageChangeActivity.LANGUAGE_TW, UserDbHelper.queryLanguage(app));
        Locale.setDefault(new Locale("zh", "HK"));
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LanguageChangeActivity.LANGUAGE_HK, UserDbHelper.queryLanguage(app));
        // A locale with no Chinese region is expected to store LANGUAGE_CN.
        Locale.setDefault(Locale.ENGLISH);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LanguageChangeActivity.LANGUAGE_CN, UserDbHelper.queryLanguage(app));
    }
}
