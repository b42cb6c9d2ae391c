package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.football.core.R;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.Services;
import com.galvodor.news.testing.StubApiServer;
import com.dqdlib.video.JZVideoPlayer;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.fragment.NewsVideoListFragment;
import com.ralvador.news.fragment.VideoInfoFragment;
import com.ralvador.news.model.db.TabsDbModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URL;
import java.util.Collections;

/**
 * Video - an in-app video link opens the player page, which plays the link under its title; a row of
 * the video tab plays in the list and opens the detail page, which plays it and lists related videos; a tapped
 * related video plays in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void inAppVideoPlaysItsUrl() {
        Activity from = Robolectric.setupActivity(Activity.class);
        VideoActivity.newIntance(from, "http://127.0.0.1/video/play/camp", "训练营探班", "feed", "video", true);
        Activity page = Robolectric.buildActivity(VideoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        VideoView video = page.findViewById(R.id.video_view);
        assertEquals("http://127.0.0.1/video/play/camp", shadowOf(video).getVideoURIString());
        assertTrue(shadowOf(video).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.START);
        assertTrue(Screen.shows(page, "训练营探班"));
    }

    @Test
    public void recreatedPlayerPageShowsOnePlayer() {
        Activity from = Robolectric.setupActivity(Activity.class);
        VideoActivity.newIntance(from, "http://127.0.0.1/video/play/camp", "训练营探班", "feed", "video", true);
        Activity page = Robolectric.buildActivity(VideoActivity.class, shadowOf(from).getNextStartedActivity()).setup().recreate().get();

        assertEquals(1, ((ViewGroup) page.findViewById(R.id.fragment)).getChildCount());
    }

    @Test
    public void videoTabRowPlaysInlineAndOpensDetailWithRelatedVideos() throws Exception {
        TabsDbModel tab = new TabsDbModel();
        tab.id = 3;
        tab.label = "视频";
        tab.type = "video_list";
        // the news screen's activities are BaseActivity ones: the player's danmaku reads the page's headers
        new URL(api.baseUrl() + "/v2/video_list/app/play_click/105").openStream().close();   // one play counted
        FragmentActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewsVideoListFragment.newInstance(tab, 0)).commitNow();
        assertTrue(MainLooper.runUntil(() -> host.findViewById(com.ralvador.module.news.R.id.video_player) != null, 20));

        String url = api.baseUrl() + "/video/play/goal-top10";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
        JZVideoPlayer row = host.findViewById(com.ralvador.module.news.R.id.video_player);
        assertEquals("1", ((TextView) host.findViewById(com.ralvador.module.news.R.id.bottom_play)).getText().toString());
        row.startButton.performClick();
        // on mobile data the row first asks to go on
        row.findViewById(com.ralvador.module.news.R.id.continue_play).performClick();
        assertTrue(MainLooper.runUntil(() -> row.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING
                || row.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING, 5));
        assertEquals(url, row.getCurrentUrl());
        assertNull(shadowOf(host).getNextStartedActivity());

        host.findViewById(com.ralvador.module.news.R.id.video_bottom_layout).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsVideoActivity.class.getName(), detail.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(NewsVideoActivity.class, detail).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(page, "相关视频"), 20));
        // the info row shows 展开全部 before its data comes: wait for the bound title
        assertTrue(MainLooper.runUntil(() -> Screen.shows(page, "展开全部") && "本周十佳进球".contentEquals(
                ((TextView) page.findViewById(com.ralvador.module.news.R.id.news_title)).getText()), 20));
        Screen.click(page, "展开全部");   // the info tab's details: when and what
        assertTrue(Screen.shows(page, "2026-12-14 20:00:00") && Screen.shows(page, "视频集锦"));
        Screen.click(page, "相关视频");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(page, "训练营探班"), 20));
        // a tapped related video plays in the page
        Screen.click(page, "训练营探班");
        assertTrue(MainLooper.runUntil(() -> String.valueOf(((JZVideoPlayer) page.findViewById(com.ralvador.module.news.R.id.video_player))
                .getCurrentUrl()).endsWith("/video/play/camp"), 20));
    }

    /** The info tab shows whether the author it was given last is followed. */
    @Test
    public void infoTabShowsTheFollowStateOfItsNewAuthor() throws Exception {
        // 球迷小王 follows 英超速递 (account 2), not 足球观察 (account 1)
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoInfoFragment info = VideoInfoFragment.newInstance("105");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commitNow();
        info.addData(Collections.singletonList(new NewsVideoEntity(44)), "2");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(host, "已关注"), 20));
        info.addData(Collections.singletonList(new NewsVideoEntity(44)), "1");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(host, "+ 关注"), 20));
    }

    @Test
    public void aVideoPageLeftBehindKeepsItsVideoWhileTheNextOnePlays() throws Exception {
        // each page checks its video's address first (AppService), then plays it
        for (String video : new String[] {"goal-top10", "camp"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(api.baseUrl() + "/video/play/" + video), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        Activity from = Robolectric.setupActivity(Activity.class);
        ActivityController<NewsVideoActivity> first =
                Robolectric.buildActivity(NewsVideoActivity.class, NewsVideoActivity.getIntent(from, "articles", "105")).setup();
        JZVideoPlayer firstPlayer = playingPlayerOf(first.get());
        first.pause().stop();

        JZVideoPlayer secondPlayer = playingPlayerOf(Robolectric.buildActivity(NewsVideoActivity.class,
                NewsVideoActivity.getIntent(from, "articles", "106")).setup().get());
        assertEquals(api.baseUrl() + "/video/play/camp", secondPlayer.getCurrentUrl());
        // the page left behind got the same check result, and must not take it for its own
        assertEquals(api.baseUrl() + "/video/play/goal-top10", firstPlayer.getCurrentUrl());
    }

    /** Waits for the page's player and for it to play, once its video's address is checked. */
    private static JZVideoPlayer playingPlayerOf(Activity page) throws Exception {
        assertTrue(MainLooper.runUntil(() -> page.findViewById(com.ralvador.module.news.R.id.video_player) != null, 20));
        JZVideoPlayer player = page.findViewById(com.ralvador.module.news.R.id.video_player);
        if (player.findViewById(com.ralvador.module.news.R.id.continue_play).isShown()) {
            // on mobile data the player first asks to go on
            player.findViewById(com.ralvador.module.news.R.id.continue_play).performClick();
        }
        MainLooper.runUntil(() -> { Services.runStarted(); return false; }, 2);   // the address check
        assertTrue(MainLooper.runUntil(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING
                || player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING, 10));
        return player;
    }
}
