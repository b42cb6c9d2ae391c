/*
 * Checks the line-up editor opened by its route, with data from the in-process API server: the
 * hot-player list, the team tab, and picking a player for a pitch slot. A slot is picked by
 * sending a down and up touch pair to the BattleArrayEditView at a computed point; a click on the
 * first hot-player row should then fill that slot and switch the row's mark drawable. Every test
 * waits for the first hot player to show before it touches anything.
 */
package com.ralvador.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.football.core.R;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.news.view.BattleArrayEditView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Line-up editor, opened by the route v1/other/tacticsmanager: a tapped slot takes the tapped player. */
@RunWith(RobolectricTestRunner.class)
public class BattleArrayMasterEditActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void routeOpensEditorWithHotPlayersThenTeams() throws Exception {
        Activity editor = Screen.open("shanglan://v1/other/tacticsmanager");
        // Shown once the hot-player list has loaded from the server.
        assertTrue("hot player of /data/lineup/all", MainLooper.runUntil(() -> Screen.shows(editor, "张前锋"), 20));
        // The team tab's content also comes from the server, hence the second wait.
        editor.findViewById(R.id.tv_team).performClick();
        assertTrue("team tab", MainLooper.runUntil(() -> Screen.shows(editor, "蓝队"), 5));
    }

    @Test
    public void tappedSlotTakesTheTappedPlayer() throws Exception {
        Activity editor = openEditorAndTapTheFirstSlot();
        BattleArrayEditView pitch = (BattleArrayEditView) editor.findViewById(R.id.battle_edit_view);
        // isCheckElement turns true only after the touch pair hit a slot.
        assertTrue("slot chosen", pitch.isCheckElement());

        ((ViewGroup) editor.findViewById(R.id.gv_list_hot)).getChildAt(0).performClick();
        // The player is put into the slot asynchronously, so the slot's player is polled until it
        // is set.
        assertTrue("player flown into the slot", MainLooper.runUntil(() -> pitch.getCurrentElementPlayerEntity() != null, 5));
        assertEquals("张前锋", pitch.getCurrentElementPlayerEntity().getName());
    }

    @Test
    public void thePlayerInASlotIsMarkedCheckedInTheList() throws Exception {
        Activity editor = openEditorAndTapTheFirstSlot();
        ViewGroup hot = (ViewGroup) editor.findViewById(R.id.gv_list_hot);
        hot.getChildAt(0).performClick();
        assertTrue("the player's mark turns checked", MainLooper.runUntil(() -> {
            ImageView mark = (ImageView) hot.getChildAt(0).findViewById(R.id.mark);
            // getCreatedFromResId gives the resource the mark drawable was built from, so the
            // check compares resource ids, not bitmaps.
            return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.battle_player_state_checked;
        }, 5));
    }

    /** Opens the editor from its route and taps its first slot. */
    private static Activity openEditorAndTapTheFirstSlot() throws Exception {
        Activity editor = Screen.open("shanglan://v1/other/tacticsmanager");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(editor, "张前锋"), 20));
        BattleArrayEditView pitch = (BattleArrayEditView) editor.findViewById(R.id.battle_edit_view);
        // the first slot: a quarter of the width across, 244/814 of the height down (BattleArrayEditView)
        float x = pitch.getWidth() / 4f;
        // For example, with a pitch 800 wide and 814 high and a head image 100 wide, the touch
        // lands at x = 200 and y = 244 + 50 = 294.
        float y = pitch.getHeight() * 244f / 814 + pitch.getHeadImageWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, so the view sees one gesture; the up follows 50 ms
        // later at the same point, which reads as a tap.
        pitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pitch.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return editor;
    }
}
