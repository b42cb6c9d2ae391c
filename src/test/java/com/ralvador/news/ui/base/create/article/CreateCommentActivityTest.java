/*
 * Walks a comment with a picture from the comment list to the server and back. The list opens the
 * editor for a result; the editor's photo tool opens a picker, and pickPicture answers it with a
 * content URI that the nested Gallery provider resolves to a real PNG file. Gallery.sPath is
 * static and shared: pickPicture writes it and query reads it, so it must be set before the editor
 * reads the picked URI. After posting, the editor's result is handed back to the list by hand, and
 * the new row must show both its text and its image.
 */
package com.ralvador.news.ui.base.create.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvodor.news.R;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Comments - a comment with a picture written from the comment list reaches the server and the list. */
@RunWith(RobolectricTestRunner.class)
public class CreateCommentActivityTest {

    /**
     * Serves the comment list, the login and the post request for this test.
     */
    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void commentWithPictureFromTheListIsPostedAndShown() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        // Opening the deep link goes through the same routing as the app, landing on the comment
        // list of article 101.
        Activity comments = Screen.open("shanglan://v1/article/commentlist/101");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(comments, "期待新赛季！"), 10));
        comments.findViewById(R.id.news_detail_edit_comment).performClick();
        // The for-result record holds the editor's intent, reused below to build the editor and to
        // deliver its result.
        ShadowActivity.IntentForResult write = shadowOf(comments).getNextStartedActivityForResult();
        CreateCommentActivity screen = Robolectric.buildActivity(CreateCommentActivity.class, write.intent).setup().get();
        screen.getEnterEditTextView().setText("这球踢得漂亮");
        // Pressing the photo tool starts the picker that pickPicture is about to answer.
        screen.findViewById(R.id.item_enter_tool_photo).performClick();
        pickPicture(screen);
        Screen.click(screen, "发布");
        assertTrue(MainLooper.runUntil(screen::isFinishing, 10));
        // Results do not flow between activities built apart, so the editor's result is passed to
        // the list by hand; without it the list does not refresh.
        shadowOf(comments).receiveResult(write.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(MainLooper.runUntil(() -> Screen.shows(comments, "这球踢得漂亮"), 5));
        View row = Screen.find(comments.getWindow().getDecorView(), "这球踢得漂亮");
        // Climbs from the text view to the list's direct child, so the image lookup below searches
        // the whole row and not just the text's container.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("the row shows its picture", View.VISIBLE, row.findViewById(R.id.imageLayout).getVisibility());
    }

    /** Answers the gallery the screen opened with a picture, as the gallery app does. */
    public static void pickPicture(Activity screen) throws IOException {
        // Takes the picker request the photo tool started; if nothing was started this is null and
        // the next line throws.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = new File(screen.getCacheDir(), "goal.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 30 bitmap compressed at quality 100 makes the file a PNG that decodes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Must be set before the provider is queried, as query hands back this path for every URI.
        Gallery.sPath = png.getPath();
        // Registers the provider under the authority "gallery", so the content URI below resolves
        // to it.
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        // Its last segment, 7, comes back as the row's _id.
        Uri picked = Uri.parse("content://gallery/images/7");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** A gallery app's pictures: each row is the picked file (_id, _data). */
    public static class Gallery extends ContentProvider {
        /**
         * The file path every query returns; static so the test can set it without holding the
         * provider instance.
         */
        static String sPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The single row gives the URI's last segment as _id and the file path as _data,
            // whatever projection, selection or order is asked for.
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data"});
            rows.addRow(new Object[]{uri.getLastPathSegment(), sPath});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports PNG, matching the file pickPicture writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing writes to this provider; insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
