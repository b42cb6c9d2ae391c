package com.ralvador.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A match's chat tab (the match detail answer sends it) is the native chat room: it joins the
 * match's IM room, a message sent shows in the list and reaches the room, another fan's message shows,
 * the gift panel lists the server's gifts and, unpaid, asks to recharge, and the danmaku layer opens.
 * A match with live sources shows the video button, and a source picked from its list plays in the header.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentDetailChatTest {

    private static final AVIMConversationCallback NO_REPLY = new AVIMConversationCallback() {
        @Override
        public void done(AVIMException e) {
        }
    };

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void chatTabSendsAndShowsMessagesWithDanmakuAndGifts() throws Exception {
        Activity page = openMatchAsXiaoWang();
        View chat = openJoinedChat(page);
        EditText edit = (EditText) chat.findViewById(R.id.edittext);
        AVIMConversation room = otherFanInTheRoom();

        edit.setText("红队加油");
        chat.findViewById(R.id.send).performClick();
        assertTrue("own message in the list", MainLooper.runUntil(() -> Screen.shows(page, "球迷小王 红队加油"), 10));
        List<AVIMMessage> stored = new ArrayList<>();
        room.queryMessages(null, 0, 20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                stored.addAll(messages);
            }
        });
        assertTrue("message reached the room", MainLooper.runUntil(() -> !stored.isEmpty(), 10));
        assertTrue(stored.get(stored.size() - 1).getContent().contains("红队加油"));
        AVIMMessage message = new AVIMMessage();
        message.setContent("{\"username\":\"绿茵老李\",\"message\":\"蓝队必胜\"}");
        room.sendMessage(message, NO_REPLY);
        assertTrue("other fan's message", MainLooper.runUntil(() -> Screen.shows(page, "绿茵老李 蓝队必胜"), 10));

        chat.findViewById(R.id.gift_right_view).performClick();
        assertTrue("gift panel with the server's gifts", MainLooper.runUntil(() -> Screen.shows(page, "奖杯"), 10));
        Screen.click(page, "赠送");
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("余额不足，请先充值", content.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.gift_select_view).getVisibility());

        // last: the danmaku layer then draws its comments frame by frame
        chat.findViewById(R.id.live_pop_btn).performClick();
        assertTrue("danmaku layer open", chat.findViewById(R.id.live_danmaku).isShown());
    }

    /** A fan's message with a backslash before a "u" that starts no unicode escape shows as written. */
    @Test
    public void messageWithBackslashBeforeUShowsAsWritten() throws Exception {
        Activity page = openMatchAsXiaoWang();
        openJoinedChat(page);
        AVIMConversation room = otherFanInTheRoom();
        AVIMMessage message = new AVIMMessage();
        message.setContent("{\"username\":\"绿茵老李\",\"message\":\"集锦在 D:\\\\uploads 里\"}");
        room.sendMessage(message, NO_REPLY);
        assertTrue(MainLooper.runUntil(() -> Screen.shows(page, "绿茵老李 集锦在 D:\\uploads 里"), 10));
    }

    /** The 评论 tab lists the match's comments under its report; one written there (写评论, 发布) is stored and listed. */
    @Test
    public void commentTabListsAndStoresTheMatchsComments() throws Exception {
        Activity page = openMatchAsXiaoWang();
        assertTrue("the match's comment", MainLooper.runUntil(() -> Screen.shows(page, "这场踢得真精彩"), 20));
        View tab = Screen.find(page.getWindow().getDecorView(), "这场踢得真精彩");
        while (tab.findViewById(R.id.news_detail_edit_comment) == null) {
            tab = (View) tab.getParent();
        }
        tab.findViewById(R.id.news_detail_edit_comment).performClick();
        ShadowActivity.IntentForResult write = shadowOf(page).getNextStartedActivityForResult();
        CreateCommentActivity screen = Robolectric.buildActivity(CreateCommentActivity.class, write.intent).setup().get();
        screen.getEnterEditTextView().setText("下半场再进一个");
        Screen.click(screen, "发布");
        assertTrue("posted", MainLooper.runUntil(screen::isFinishing, 10));
        shadowOf(page).receiveResult(write.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue("listed", MainLooper.runUntil(() -> Screen.shows(page, "下半场再进一个"), 10));
        Activity again = Screen.open("shanglan://match/9001");
        assertTrue("stored under the match", MainLooper.runUntil(() -> Screen.shows(again, "下半场再进一个"), 20));
    }

    @Test
    public void videoButtonPlaysTheMatchsLiveSource() throws Exception {
        LoginSteps.freshInstall();
        Activity page = Screen.open("shanglan://match/9003");
        View button = page.findViewById(R.id.toolbar_video);
        assertTrue("video button of a match with live sources", MainLooper.runUntil(button::isShown, 20));
        button.performClick();
        View sources = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the source list", MainLooper.runUntil(() -> Screen.shows(sources, "高清直播"), 10));
        Screen.click(sources, "高清直播");
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();   // not on WiFi: the app asks first
        assertTrue(MainLooper.runUntil(() -> Screen.shows(notice, "继续播放"), 10));
        Screen.click(notice, "继续播放");
        View header = page.findViewById(R.id.video_container);
        assertTrue("the player in the header", MainLooper.runUntil(() -> header.isShown() && videoIn(header) != null, 10));
        ShadowVideoView video = shadowOf(videoIn(header));
        assertTrue(video.getVideoURIString().endsWith("/video/play/live-9003"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    private static VideoView videoIn(View view) {
        if (view instanceof VideoView) return (VideoView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoView found = videoIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** 球迷小王, logged in on a fresh install, opens match 9001. */
    private static Activity openMatchAsXiaoWang() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        return Screen.open("shanglan://match/9001");
    }

    /** Opens the page's chat tab and waits until its room is joined; returns the chat panel. */
    private static View openJoinedChat(Activity page) throws Exception {
        assertTrue("chat tab of the detail answer", MainLooper.runUntil(() -> Screen.shows(page, "聊天室"), 20));
        Screen.click(page, "聊天室");
        assertTrue(MainLooper.runUntil(() -> page.findViewById(R.id.send_bar) != null, 20));
        View chat = (View) page.findViewById(R.id.send_bar).getParent();
        EditText edit = (EditText) chat.findViewById(R.id.edittext);
        assertTrue("joined the room", MainLooper.runUntil(() -> edit.isShown() && edit.isEnabled(), 20));
        return chat;
    }

    /** 绿茵老李 joins the match's room from his own client once 球迷小王 is in it; returns the room as he sees it. */
    private static AVIMConversation otherFanInTheRoom() throws Exception {
        AVIMConversation room = AVIMClient.getInstance("绿茵老李").getConversation("match-9001");
        AVIMClient.getInstance("绿茵老李").open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                room.join(NO_REPLY);
            }
        });
        assertTrue(MainLooper.runUntil(() -> room.getMembers().contains("球迷小王"), 20));
        return room;
    }
}
