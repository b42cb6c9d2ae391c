/*
 * Opens the topic search screen from its own getIntent factory, types a query and taps search,
 * waits for a hit, then clicks it. The check is that the activity set result code 102 and put a
 * GroupTopicEntity with id 32 under the group_topic_tag extra.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.news.model.GroupTopicEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Community; the add-topic picker's search finds a topic and returns the pick. */
@RunWith(RobolectricTestRunner.class)
public class GroupSearchTopicActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void searchedTopicIsReturnedAsThePick() throws Exception {
        Activity search = Robolectric.buildActivity(GroupSearchTopicActivity.class,
                GroupSearchTopicActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("茶馆");
        search.findViewById(R.id.search_btn).performClick();
        assertTrue("a hit of /group/app/topic/search", MainLooper.runUntil(() -> Screen.shows(search, "英超茶馆"), 20));
        Screen.click(search, "英超茶馆");
        assertEquals(102, shadowOf(search).getResultCode());
        // The topic comes back as a Serializable extra, so it is read with getSerializableExtra
        // and cast before its id is compared.
        assertEquals(32, ((GroupTopicEntity) shadowOf(search).getResultIntent().getSerializableExtra("group_topic_tag")).getId());
    }
}
