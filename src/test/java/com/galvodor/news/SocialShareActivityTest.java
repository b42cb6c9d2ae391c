package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: share - without the social apps installed the sheet offers only copying the link. */
@RunWith(RobolectricTestRunner.class)
public class SocialShareActivityTest {

    @Test
    public void sheetWithoutSocialAppsCopiesLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SocialShareActivity.startShare(host, "标题", "内容", "http://news.example/share/article/101", "", "article",
                "101", null, false, null, null, null);
        SocialShareActivity sheet = Robolectric.buildActivity(SocialShareActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = sheet.findViewById(R.id.gridview);

        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);

        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://news.example/share/article/101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(sheet.isFinishing());
    }
}
