/*
 * Drives the reply screen against the stub server: the test logs in, builds the launch intent
 * through the app router, adds the product code and quoted comment id as extras, types a reply,
 * taps the publish button and waits for the screen to finish.
 */
package com.galvodor.news;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.core.AppCore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Comments - a reply to a product's comment is posted to the product and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ManagerCreateCommentActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void productReplyIsPosted() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Intent intent = AppCore.getInstance().getRouterProxy()
                .getMallManagerCommentActivityIntentForResult(RuntimeEnvironment.getApplication())
                .putExtra("PRODUCT_CODE", "31").putExtra("quote_id", "201");
        // setup() runs create, start, resume and visible, so the edit view exists before text is
        // set into it.
        ManagerCreateCommentActivity screen = Robolectric.buildActivity(ManagerCreateCommentActivity.class, intent).setup().get();
        screen.getEnterEditTextView().setText("什么时候发货？");
        Screen.click(screen, "发布");
        // Finishing is the only sign of success checked; if the screen has not started finishing
        // within the limit, the wait returns false and the test fails.
        assertTrue(MainLooper.runUntil(screen::isFinishing, 10));
    }
}
