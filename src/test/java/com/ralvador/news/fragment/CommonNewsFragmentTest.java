package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dqdlib.video.JZVideoPlayer;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.module.news.R;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.view.NewsCoverItemView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

/** News feed - a tab shows its match header and its ad row drawn as an ad, its special row opens the special; a failed refresh shows the retry prompt; a tab the pager shows for the first time refreshes. */
@RunWith(RobolectricTestRunner.class)
public class CommonNewsFragmentTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    private HttpServer feed;
    private final AtomicInteger feedHits = new AtomicInteger();
    /** The activity show() hosts the tab in. */
    private Class<? extends FragmentActivity> hostClass = FragmentActivity.class;

    @Test
    public void tabDrawsItsAdRowAsAnAd() throws Exception {
        FragmentActivity host = show("/tabs/2", "/sd/biz/live/playing");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(host, "球鞋新品上市") && Screen.shows(host, "蓝队"), 30));
        // the server's feed ad sits at position 1 of the articles, below the match header
        assertEquals("[match, 103, ad, 104]", rows(host));
        ListView list = host.findViewById(R.id.list);
        boolean drawnAsAd = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            drawnAsAd |= list.getChildAt(i) instanceof AdsNormalSimpleView;
        }
        assertTrue(drawnAsAd);
    }

    @Test
    public void adPastAShortFirstPageJoinsTheNextPage() throws Exception {
        // one row a page: the ad's position 1 is past the first page, so it waits for the second
        FragmentActivity host = show("/tabs/2?per_page=1", null);
        assertTrue(MainLooper.runUntil(() -> rows(host).equals("[103, ad, 104]"), 30));
    }

    @Test
    @Config(qualifiers = "h1600dp")   // the special is the tab's third row: it must be on screen
    public void specialRowOfAPlainTabOpensTheSpecialsArticles() throws Exception {
        FragmentActivity host = show("/tabs/1", null);   // a plain tab that lists a special
        assertTrue(MainLooper.runUntil(() -> Screen.shows(host, "专题：新赛季开幕"), 30));
        BaseNewsFragmentTest.clickRow(host, "专题：新赛季开幕");
        Activity special = Robolectric.buildActivity(SpecialActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(special, "国家队名单公布"), 20));
    }

    @Test
    public void failedRefreshShowsTheRetryPrompt() throws Exception {
        FragmentActivity host = show("/tabs/404", null);
        assertTrue(MainLooper.runUntil(() -> ShadowToast.getLatestToast() != null, 20));
        assertEquals(host.getString(R.string.request_failed_retrynodata), ShadowToast.getTextOfLatestToast());
        assertEquals("[]", rows(host));
    }

    /** A loaded tab that the pager shows for the first time asks its feed again. */
    @Test
    public void pagerShowingTheTabFirstTimeRefreshesIt() throws Exception {
        FragmentActivity host = showFeed("{\"articles\": [{\"id\": 203, \"title\": \"转会快讯\"}]}");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(host, "转会快讯"), 30));
        int hits = feedHits.get();
        EventBus.getDefault().post(new BaseNewsFragment.BaseNewsPagerEvent(true, 0));
        assertTrue(MainLooper.runUntil(() -> feedHits.get() > hits, 10));
    }

    @Test
    public void coverRowMarkedAsVideoWithoutItsVideoShowsTheCover() throws Exception {
        // a feed whose cover row is marked as a video but carries no video info
        FragmentActivity host = showFeed("{\"articles\": [{\"id\": 201, \"title\": \"封面：冬窗前瞻\", \"extend\": [\"cover\"],"
                + " \"is_video\": true, \"cover\": {\"pic\": \"\"}}]}");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(host, "封面：冬窗前瞻"), 30));
        assertEquals(android.view.View.VISIBLE, host.findViewById(R.id.news_cover).getVisibility());
    }

    @Test
    public void coverRowScrolledOffLeavesTheVideoOfAnotherRowPlaying() throws Exception {
        String video = "http://127.0.0.1/warmup.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(200000, 0));
        StringBuilder more = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            more.append(", {\"id\": ").append(210 + i).append(", \"title\": \"快讯").append(i).append("\"}");
        }
        hostClass = BaseActivity.class;   // the player's danmaku reads the page's headers
        FragmentActivity host = showFeed("{\"articles\": [{\"id\": 204, \"title\": \"封面：球场巡礼\", \"extend\": [\"cover\"], \"cover\": {\"pic\": \"\"}},"
                + " {\"id\": 205, \"title\": \"封面：赛前热身\", \"extend\": [\"cover\"], \"cover\": {\"pic\": \"\"},"
                + " \"video_info\": {\"video_src\": \"" + video + "\"}}" + more + "]}");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(host, "封面：球场巡礼"), 30));
        ListView list = host.findViewById(R.id.list);
        list.scrollListBy(100);   // the video row comes up below the feed ad
        View cover = rowOf(list, 204);
        JZVideoPlayer player = ((NewsCoverItemView) rowOf(list, 205)).mStandardView;
        player.startVideo();
        assertTrue(MainLooper.runUntil(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING
                || player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING, 5));
        int state = player.currentState;
        list.scrollListBy(cover.getBottom() + 1);   // the cover row above leaves the list
        assertTrue(rowOf(list, 204) == null && rowOf(list, 205) != null);
        assertEquals(state, player.currentState);
    }

    @Test
    public void titleOfAnEmptyGifGalleryOpensNothing() throws Exception {
        // a gif gallery row that has no archives and no chatroom yet
        FragmentActivity host = showFeed("{\"articles\": [{\"id\": 202, \"title\": \"动图集锦\", \"collection_type\": \"gif\","
                + " \"sub_items\": {\"archives\": []}}]}");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(host, "动图集锦"), 30));
        Screen.click(host, "动图集锦");
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @After
    public void stopFeed() {
        if (feed != null) {
            feed.stop(0);
        }
    }

    /** Shows a plain tab whose feed comes from a server of its own that answers every path with {@code json}. */
    private FragmentActivity showFeed(String json) throws java.io.IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        feed.createContext("/", x -> {
            feedHits.incrementAndGet();
            x.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        feed.start();
        return show("http://127.0.0.1:" + feed.getAddress().getPort() + "/feed", null);
    }

    /** Shows the CommonNewsFragment BaseNewsFragment makes for a plain tab with this api and match url. */
    private FragmentActivity show(String path, String matchPath) {
        TabsDbModel tab = new TabsDbModel();
        tab.id = 2;
        tab.label = "英超";
        tab.type = "news";
        tab.api = path.startsWith("http") ? path : api.baseUrl() + path;
        tab.index_match_url = matchPath == null ? null : api.baseUrl() + matchPath;
        FragmentActivity host = Robolectric.buildActivity(hostClass).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CommonNewsFragment.newInstance(tab, 0)).commitNow();
        return host;
    }

    /** The row view on the list that shows article {@code id}, null when it is off the list. */
    private static View rowOf(ListView list, long id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object row = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (row instanceof NewsGsonModel && ((NewsGsonModel) row).id == id) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The adapter's rows: "match" for the match header, "ad" for an ad row, else the article id. */
    private static String rows(FragmentActivity host) {
        ListView list = host.findViewById(R.id.list);
        StringBuilder out = new StringBuilder("[");
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            NewsGsonModel row = (NewsGsonModel) list.getItemAtPosition(i);
            out.append(out.length() > 1 ? ", " : "").append(row.getMatchEntities() != null ? "match" : row.isAd ? "ad" : String.valueOf(row.id));
        }
        return out.append("]").toString();
    }
}
