/*
 * Drives the quiz race page end to end against the in-process API server started by the rule. A
 * logged-in user enters from the welcome activity, and the test plays the race host by opening its
 * own IM client, joining the race's conversation and sending question, answer and result messages
 * as JSON text. Each step waits on the main looper with MainLooper.runUntil until the page shows
 * the expected text, so the sends must keep their order: question, pick, answer shares, result.
 * The second test opens a route link to a closed race and checks the toast and that the page
 * finishes.
 */
package com.galvodor.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galvodor.news.R;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Quiz race - from the welcome page into race 681, an audio race showing its background; the race host's question comes over the IM room
 * and shows with its countdown, the pick goes to the server, and the result checked with the server shows;
 * a link to a race the server has closed says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceDetailActivityTest {

    /**
     * Shared by the question and the answer message; the answer names B as right, and B's display
     * value "80%" is what the answer step later waits for.
     */
    private static final String OPTIONS = "[{\"item\":\"A\",\"option\":\"18支\",\"percent\":\"10\",\"display\":\"10%\"},"
            + "{\"item\":\"B\",\"option\":\"20支\",\"percent\":\"80\",\"display\":\"80%\"},"
            + "{\"item\":\"C\",\"option\":\"22支\",\"percent\":\"10\",\"display\":\"10%\"}]";

    /**
     * Used for both the join and the sends and ignores the outcome, so a failed join or send shows
     * up only as a later wait that times out.
     */
    private static final AVIMConversationCallback NO_REPLY = new AVIMConversationCallback() {
        @Override
        public void done(AVIMException e) {
        }
    };

    /**
     * A fresh server is started before each test and stopped after it, and news.api.host points at
     * it meanwhile.
     */
    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void answersTheLiveQuestionAndSeesTheResult() throws Exception {
        LoginSteps.freshInstall();
        // The membership wait below looks for this same user name in the room, so the page must be
        // opened by this login.
        LoginSteps.logIn("球迷小王", "123456");
        RaceWelcomeActivity welcome = Robolectric.buildActivity(RaceWelcomeActivity.class).setup().get();
        // Robolectric only records the activity the enter button starts; the recorded intent is
        // taken next and built into the race page by hand.
        welcome.findViewById(R.id.btn_enter).performClick();
        ActivityController<RaceDetailActivity> page = Robolectric.buildActivity(RaceDetailActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup();
        RaceDetailActivity race = page.get();
        // Built from the rule's base URL, so it matches whatever port the server got; the
        // background counts as shown once Fresco holds the decoded bitmap in memory.
        Uri background = Uri.parse(api.baseUrl() + "/static/race-681.png");
        assertTrue("an audio race shows its background", MainLooper.runUntil(
                () -> Fresco.getImagePipeline().isInBitmapMemoryCache(background), 15));

        // A second client named race-host acts as the race host; join is called from the open
        // callback because the client has to be open before it joins.
        AVIMConversation room = AVIMClient.getInstance("race-host").getConversation("race-681");
        AVIMClient.getInstance("race-host").open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                room.join(NO_REPLY);
            }
        });
        // Once the user is a member, the page has joined and will receive the messages sent below.
        assertTrue("joined the race room", MainLooper.runUntil(() -> room.getMembers().contains("球迷小王"), 20));

        send(room, "{\"message_type\":\"question\",\"qid\":\"681-1\",\"q_number\":\"1\","
                + "\"question\":\"本赛季英超共有几支球队？\",\"answer_list\":" + OPTIONS + "}");
        // The countdown starts at 10, so the numbered question and that value must show together.
        assertTrue("question with countdown", MainLooper.runUntil(
                () -> Screen.shows(race, "1: 本赛季英超共有几支球队？") && Screen.shows(race, "10"), 15));
        Screen.click(race, "20支");
        // The pick is not checked at once; the host's answer is sent only after the countdown has
        // reached 0.
        assertTrue("answer time runs out", MainLooper.runUntil(() -> Screen.shows(race, "0"), 15));

        send(room, "{\"message_type\":\"answer\",\"qid\":\"681-1\",\"q_number\":\"1\",\"q_total\":\"1\","
                + "\"answer\":\"B\",\"answer_list\":" + OPTIONS + "}");
        // "80%" is option B's share, shown once the answer message has been handled.
        assertTrue("answer shares", MainLooper.runUntil(() -> Screen.shows(race, "80%"), 20));
        send(room, "{\"message_type\":\"result\",\"q_number\":\"1\",\"is_proving\":1,\"showtype\":1,"
                + "\"cupword\":\"恭喜答对全部题目\",\"last_total\":\"1\",\"answer_yes_list\":[]}");
        assertTrue("all-right result (the server has the right answer)",
                MainLooper.runUntil(() -> Screen.shows(race, "恭喜答对全部题目"), 20));
        // Runs the rest of the activity lifecycle so the page's own teardown happens before the
        // next test.
        page.pause().stop().destroy();
    }

    @Test
    public void closedRaceOfALinkSaysSoAndCloses() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        // Routers.resolve turns the link into the intent for RaceDetailActivity; race 999 is the
        // closed one.
        ActivityController<RaceDetailActivity> page = Robolectric.buildActivity(RaceDetailActivity.class,
                Routers.resolve(RuntimeEnvironment.getApplication(), "shanglan://v1/race/999")).setup();
        assertTrue(MainLooper.runUntil(page.get()::isFinishing, 20));
        assertEquals("本场答题已结束", ShadowToast.getTextOfLatestToast());
        page.pause().stop().destroy();
    }

    /**
     * Puts the JSON text as the content of a plain AVIMMessage and sends it from the host's client
     * into the room.
     */
    private static void send(AVIMConversation room, String content) {
        AVIMMessage message = new AVIMMessage();
        message.setContent(content);
        room.sendMessage(message, NO_REPLY);
    }
}
