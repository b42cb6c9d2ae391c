/*
 * Drives the real MainActivity, and the SearchActivity reached from its side menu, under
 * Robolectric, and checks what ends up on screen. Data arrives asynchronously, so most tests wait
 * with MainLooper.runUntil and assert its boolean result; a condition that never holds fails the
 * test. Robolectric never launches the activities that are started. Tests instead read the
 * recorded intent with getNextStartedActivity and check its target class and extras. The pager
 * test needs no activity, only the main looper's clock.
 */
package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.Services;
import com.galvodor.news.testing.StubApiServer;
import com.galvodor.news.view.AutoScrollViewPager;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.core.service.AppService;
import com.ralvador.data.fragment.BaseStandingsFragment;
import com.ralvador.event.BadgeClearEvent;
import com.ralvador.match.fragment.BaseTournamentFragment;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.ui.homepop.HomePopDialog;
import com.ralvador.news.ui.homepop.HomePopManager;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.usercenter.ui.LoginActivity;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Main screen - bottom tabs switch the page, its rows and the selection, the news tab tapped again reloads its list, the match tab's badge
 * clears on its event, the server's home popup shows, the side menu's entries open their pages; its search lists
 * an article whose row opens it; a banner pager pages on soon after a touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")   // rows are drawn at full height: the rows looked for must be on screen
public class MainActivityTest {
    /**
     * JUnit creates a new instance of the class for each test method, so every test gets its own
     * server rule.
     */
    @Rule
    public StubApiServer api = new StubApiServer();

    /**
     * Loads the menus first, then taps each bottom tab in turn. For each tab it checks the
     * fragment in fragmentRoot, the tab's selected state and one row text.
     */
    @Test
    public void bottomTabsSwitchPagesThatListTheirRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServiceStarter.startUpdateMenus(app);   // as the splash does, for the match and data tabs
        // Robolectric only records a started service. So the test takes the intent queued by
        // startUpdateMenus, builds AppService from it and runs create and onStartCommand itself,
        // with flags 0 and start id 1. Without this step no menus are fetched.
        Robolectric.buildService(AppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The activity is built only after stored match tabs exist, so the match page never starts
        // from an empty menu.
        assertTrue(MainLooper.runUntil(() -> TabsRankingDbHelper.loadMatchTabs(app) != null, 20));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        View bar = main.findViewById(R.id.ll_bottom);
        bar.findViewById(R.id.game).performClick();
        assertTrue("a match row", MainLooper.runUntil(() -> Screen.shows(main, "蓝队"), 20));
        // The fragment check proves the tab swapped the page. The row text alone could still come
        // from a view left in the tree.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentRoot) instanceof BaseTournamentFragment);
        assertTrue(main.findViewById(R.id.game).isSelected());
        bar.findViewById(R.id.data).performClick();
        assertTrue("the standings tab", MainLooper.runUntil(() -> Screen.shows(main, "积分榜"), 20));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentRoot) instanceof BaseStandingsFragment);
        assertFalse(main.findViewById(R.id.game).isSelected());
        Screen.click(main, "视频");   // the badge wraps this tab in a frame of the same id
        // A duration text stands in the test for a video row, because the video title is not
        // asserted.
        assertTrue("a video row", MainLooper.runUntil(() -> Screen.shows(main, "03:20"), 20));
        bar.findViewById(R.id.news).performClick();
        assertTrue("a news row", MainLooper.runUntil(() -> Screen.shows(main, "赛季前瞻：争冠格局初现"), 20));
        bar.findViewById(R.id.fl_center_tab).performClick();   // the 关注 tab is titled with its own name
        assertEquals("关注", ((TextView) main.findViewById(R.id.lib_title_text)).getText().toString());
    }

    /**
     * Waits for the news list's first load to end, then taps the news tab that is already shown.
     * It expects a new refresh to start and to finish.
     */
    @Test
    public void newsTabTappedAgainRefreshesTheShownList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServiceStarter.startUpdateMenus(app);
        Robolectric.buildService(AppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(MainLooper.runUntil(() -> TabsRankingDbHelper.loadTabs(app) != null, 20));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(main, "赛季前瞻：争冠格局初现"), 20));
        // The refresh layout is found by climbing the parents from the headline's view, so the
        // test depends on no id for the list.
        View list = Screen.find(main.getWindow().getDecorView(), "赛季前瞻：争冠格局初现");
        while (!(list instanceof SwipeRefreshLayout)) list = (View) list.getParent();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list;
        // Without this wait, isRefreshing below could still be true from the first load and would
        // prove nothing about the second tap.
        assertTrue(MainLooper.runUntil(() -> !refresh.isRefreshing(), 20));
        main.findViewById(R.id.news).performClick();   // the tab already shown
        // Checked straight after the click with no looper turn, so the tap must start refreshing
        // synchronously.
        assertTrue("the headline list reloads", refresh.isRefreshing());
        assertTrue(MainLooper.runUntil(() -> !refresh.isRefreshing(), 20));
    }

    /**
     * Resets the popup state, builds the main screen and waits for a HomePopDialog to be showing.
     * It then checks that the close button dismisses it.
     */
    @Test
    public void homePopupShowsWhenTheServerSendsOne() throws InterruptedException {
        // This is a static flag. Left true, the popup would count as already shown and never
        // appear.
        HomePopManager.shown = false;          // a new start of the app
        PreferenceHelper.setLaunchCount(3);    // the first starts get no popup
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        assertTrue(MainLooper.runUntil(() -> {
            Services.runStarted();
            return ShadowDialog.getLatestDialog() instanceof HomePopDialog && ShadowDialog.getLatestDialog().isShowing();
        }, 20));
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.iv_close).performClick();
        // Checked immediately after the click, so closing must not wait for an animation or a
        // looper turn.
        assertFalse(pop.isShowing());
        main.pause().stop().destroy();
    }

    /**
     * Needs no server data: it sets the badge directly and clears it through the default EventBus.
     */
    @Test
    public void badgeClearEventHidesTheBadge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.setMainBadge(true);
        assertTrue(main.isBadgeShow());
        // The assertion follows post with no looper turn, so the badge must already be hidden when
        // post returns on this thread.
        EventBus.getDefault().post(new BadgeClearEvent());
        assertFalse(main.isBadgeShow());
    }

    /**
     * Runs with no login set up. The centre tab's prompt must then lead to LoginActivity rather
     * than to a follow list.
     */
    @Test
    public void centreTabOffersLoggedOutUserToSetUpFollows() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.fl_center_tab).performClick();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(main, "设置我的关注"), 20));
        Screen.click(main, "设置我的关注");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // a banner pager released after a touch pages on by itself a few seconds later
    @Test
    public void autoScrollPagerPagesOnSoonAfterATouch() {
        // A bare pager with three plain View pages. instantiateItem adds each page to the
        // container and returns it, so isViewFromObject can compare by identity.
        AutoScrollViewPager pager = new AutoScrollViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object page) { return view == page; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object page) { container.removeView((View) page); }
        });
        // The UP event is passed to onTouch directly, with down time, event time, x, y and meta
        // state all 0. The event starts no gesture; it only stands for the release.
        pager.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // This advances only the looper's clock by 4 s. The auto-scroll delay after a release must
        // therefore be at most 4 s and must move exactly one page, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * The drawer opens without animation, so its entries are laid out and clickable at once.
     */
    @Test
    public void sideMenuSettingsEntryOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(Gravity.START, false);

        Screen.click(main, "设置");
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens search from the drawer, types a query and waits for the matching row. Tapping the row
     * must start NewsDetailActivity with that article's id.
     */
    @Test
    public void sideMenuSearchListsAnArticleThatOpens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(Gravity.START, false);
        Screen.click(main, "搜索");
        // The search activity is built by hand from the intent the main screen recorded, because
        // Robolectric does not launch it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("国家队");
        assertTrue("the article's row", MainLooper.runUntil(() -> Screen.shows(search, "国家队名单公布"), 20));
        ListView list = search.findViewById(R.id.search_list);
        // getPositionForView gives the adapter position. getChildAt counts only visible children,
        // so the child index is that position minus the first visible one. For example, row 5 with
        // first visible 3 gives child 2.
        int row = list.getPositionForView(Screen.find(list, "国家队名单公布"));
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // String.valueOf lets the check pass whether the id extra was stored as an int, a long or
        // a String.
        assertEquals("102", String.valueOf(open.getExtras().get("NEWS_ID_KEY")));
    }
}
