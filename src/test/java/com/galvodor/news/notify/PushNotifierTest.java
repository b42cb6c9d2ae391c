/*
 * Checks two ways a push reaches the app: a JPush opened-notification broadcast handled by the
 * receiver the manifest registers, and a direct PushNotifier.openNotification call. Each test
 * asserts on the intent the app started (its action, data, extras and flags) and on which activity
 * receives it.
 */
package com.galvodor.news.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.galvodor.news.BaseSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push - an opened notification starts its scheme target through the splash; other data opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {

    @Test
    public void openedJPushNotificationStartsItsScheme() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"shanglan://v1/data/team/7\"}")
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        app.sendBroadcast(opened);   // the manifest registers JpushBroadcastReceiver for it
        // Runs the broadcast delivery on the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("shanglan://v1/data/team/7"), started.getData());
        // The url from EXTRA_EXTRA became the intent's data, and the Notifi extra must be set to
        // true.
        assertTrue(started.getBooleanExtra("Notifi", false));
        // The manifest's VIEW filter gives the scheme to the splash, which hands it on.
        assertEquals(BaseSplashActivity.class.getName(),
                started.resolveActivity(app.getPackageManager()).getClassName());
    }

    @Test
    public void dataWithoutTheAppSchemeOpensTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // An https link has no app scheme, so the started intent names the splash directly by
        // component instead of being resolved.
        PushNotifier.openNotification(app, "https://example.com/a");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseSplashActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from the Application context rather than an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the intent must carry it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
