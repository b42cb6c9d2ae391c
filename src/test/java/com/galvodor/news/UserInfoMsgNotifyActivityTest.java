/*
 * Opens the notification lists through the app's router, both the "message" route and a
 * reply-reminder link, and reads what each list adapter holds through contents(). Every test
 * starts from freshInstall, so only the tests that call logIn have a session.
 */
package com.galvodor.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;
import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.news.model.gson.MsgnotifyGsonModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Messages - route "message" lists the user's notifications; logged out it closes. A reminder link lists its kind alone. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoMsgNotifyActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Before
    public void setUp() {
        LoginSteps.freshInstall();
    }

    /**
     * Only builds the controller, so each test chooses how far the lifecycle runs.
     */
    private static ActivityController<UserInfoMsgNotifyActivity> route() {
        return Robolectric.buildActivity(UserInfoMsgNotifyActivity.class,
                Routers.resolve(RuntimeEnvironment.getApplication(), "shanglan://message"));
    }

    @Test
    public void messageRouteListsNotifications() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        ListView list = route().setup().get().findViewById(R.id.listView);

        // Allows up to 20 seconds for the stub server's answer to fill the adapter.
        assertTrue(MainLooper.runUntil(() -> contents(list.getAdapter()).contains("绿茵老李 关注了你"), 20));
    }

    @Test
    public void replyReminderLinkListsRepliesOnly() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        ListView list = Robolectric.buildActivity(NotifyActivity.class, Routers.resolve(RuntimeEnvironment.getApplication(),
                "shanglan://v1/mynotifcation/replyme")).setup().get().findViewById(R.id.lv_list);

        assertTrue(MainLooper.runUntil(() -> contents(list.getAdapter()).contains("绿茵老李 回复了你：同意"), 20));
        // The follow notice from the same user must not appear in the reply list.
        assertFalse(contents(list.getAdapter()).contains("绿茵老李 关注了你"));
    }

    @Test
    public void loggedOutUserIsSentAway() {
        // Only create() runs, so the screen must already be finishing by the end of onCreate.
        assertTrue(route().create().get().isFinishing());
    }

    /**
     * Joins the content of every MsgnotifyGsonModel item, one per line, and skips other item
     * types. A null adapter gives an empty string, so polling before the list is set simply
     * returns false.
     */
    private static String contents(ListAdapter adapter) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MsgnotifyGsonModel) {
                all.append(((MsgnotifyGsonModel) adapter.getItem(i)).content).append('\n');
            }
        }
        return all.toString();
    }
}
