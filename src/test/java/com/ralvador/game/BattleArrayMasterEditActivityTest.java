package com.ralvador.game;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.football.core.R;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: line-up editor, opened by the route v1/other/tacticsmanager. */
@RunWith(RobolectricTestRunner.class)
public class BattleArrayMasterEditActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void routeOpensEditorWithHotPlayersThenTeams() throws Exception {
        Activity editor = Screen.open("shanglan://v1/other/tacticsmanager");
        assertTrue("hot player of /data/lineup/all", MainLooper.runUntil(() -> Screen.shows(editor, "张前锋"), 20));
        editor.findViewById(R.id.tv_team).performClick();
        assertTrue("team tab", MainLooper.runUntil(() -> Screen.shows(editor, "蓝队"), 5));
    }
}
