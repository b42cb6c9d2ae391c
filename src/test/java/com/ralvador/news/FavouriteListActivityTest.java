package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: favourites - my collection lists the articles the signed-in user saved. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteListActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void myCollectionListsSavedArticle() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        Activity favourites = Screen.open("shanglan://v1/mycollection");
        Screen.click(favourites, "文章");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(favourites, "红队2比1逆转蓝队"), 20));
    }
}
