package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.module.news.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: subscriptions - the accounts screen lists recommended accounts; a row opens the account's news. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionListActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void accountsRouteListsAccountsAndOpensOne() throws Exception {
        Activity list = Screen.open("shanglan://feed/accounts");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(list, "足球观察") && Screen.shows(list, "英超速递"), 20));

        ListView rows = list.findViewById(R.id.list_view);
        rows.performItemClick(null, 1, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SubscriptionInfoActivity.class.getName(), next.getComponent().getClassName());

        Activity info = Robolectric.buildActivity(SubscriptionInfoActivity.class, next).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(info, "国家队名单公布"), 20));
    }

    @Test
    public void accountArticleShowsItsCommentCountInTheTitleBar() throws Exception {
        Activity detail = Screen.open("shanglan://feed/101");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(detail, "3评论"), 20));
    }
}
