/*
 * Checks the favourites screen reached by the collection route for a signed-in user. Items are
 * added the way a user adds them: an article read through its route shows up in the screen's
 * default list, and a video marked with the favourite button shows up under the video tab.
 * Clicking a listed item must start the matching detail activity, a news detail page for an
 * article and a video page with the same id for a video. One test rebuilds the screen with
 * recreate before using its edit button, so the delete control must work on the new instance.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.module.news.R;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites - my collection lists the articles and videos the signed-in user saved and opens them. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteListActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void myCollectionListsSavedArticle() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        Activity favourites = Screen.open("shanglan://v1/mycollection");
        // The article tab is clicked before waiting, since the saved article is listed under it.
        Screen.click(favourites, "文章");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(favourites, "红队2比1逆转蓝队"), 20));
    }

    @Test
    public void editButtonOffersDeleteAfterTheScreenIsRecreated() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "shanglan://v1/mycollection");
        // recreate() tears the activity down and builds a new one, and get() returns that new
        // instance, which the rest of the test uses.
        Activity favourites = Robolectric.buildActivity(FavouriteListActivity.class, intent).setup().recreate().get();
        Screen.click(favourites, "文章");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(favourites, "红队2比1逆转蓝队"), 20));
        Screen.click(favourites, "编辑");
        // The edit button is expected to reveal the delete control, the view with id del_faourite.
        assertTrue(MainLooper.runUntil(() -> favourites.findViewById(R.id.del_faourite).isShown(), 5));
    }

    @Test
    public void readArticleIsListedInTheHistoryTab() throws Exception {
        // A fresh install first, so only items added in this test can be listed.
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        // no storage for the template here, as in the start: the page shows the article's web page
        Activity article = Screen.open("shanglan://v1/article/news/101");
        // The comment count appearing means the article finished loading, which is when it counts
        // as read.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(article, "3评论"), 20));

        Activity favourites = Screen.open("shanglan://v1/mycollection");
        // No tab is clicked here: the read article must appear in the list the screen opens with.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(favourites, "赛季前瞻：争冠格局初现"), 20));
        Screen.click(favourites, "赛季前瞻：争冠格局初现");
        // The click on the row must start the news detail activity, not a video page.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void savedVideoOpensItsVideoPage() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity video = Screen.open("shanglan://v1/article/video_detail/105");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(video, "本周十佳进球"), 20));
        // Marking the video as favourite here is what puts it into the video tab below.
        video.findViewById(R.id.news_detail_fav).performClick();
        // The button turns selected only once the favourite has gone through, so the screen is
        // opened after this.
        assertTrue(MainLooper.runUntil(() -> video.findViewById(R.id.news_detail_fav).isSelected(), 20));

        Activity favourites = Screen.open("shanglan://v1/mycollection");
        Screen.click(favourites, "视频");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(favourites, "本周十佳进球"), 20));
        View row = Screen.find(favourites.getWindow().getDecorView(), "本周十佳进球");
        // Climbs from the title's text view to the row that is a direct child of the ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // performItemClick goes through the list's item-click listener with the row's real
        // position, as a tap on the row would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsVideoActivity.class.getName(), opened.getComponent().getClassName());
        // The video page gets the item's id as a string extra, matching the id of the route used
        // above.
        assertEquals("105", opened.getStringExtra("id"));
    }
}
