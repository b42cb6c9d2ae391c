package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import com.football.core.R;
import com.galvodor.news.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: video - an in-app video link opens the player page, which plays the link under its title. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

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
}
