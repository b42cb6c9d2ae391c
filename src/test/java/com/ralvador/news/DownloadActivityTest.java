/*
 * Drives the download page from a download offer passed in its intent. On confirm with a model,
 * the file goes to the system DownloadManager as one request, the page finishes, and the download
 * id is stored; a later download-complete broadcast for that id must start the package installer
 * on a content URI that carries the same id and grants read permission. With the open-browser
 * extra, confirm starts a view of the link and enqueues nothing. With no model at all, the page
 * closes during setup and shows a failure toast.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.football.core.R;
import com.ralvador.config.AppPreferenceStore;
import com.ralvador.news.model.DownloadModel;
import com.galvodor.news.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Download page - confirming a web page's download offer hands the file to the system downloader;
 * job 22: when the system says the download is complete, the receiver opens the installer on the file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void confirmDownloadsTheOfferedFile() {
        DownloadModel offer = new DownloadModel();
        offer.title = "比分助手";
        offer.url = "http://127.0.0.1/files/helper.apk";
        offer.file_size = "12M";
        // The offer reaches the page only through the "download_model" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("download_model", offer);
        Activity page = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        assertTrue(Screen.shows(page, "比分助手") && Screen.shows(page, "12M"));

        page.findViewById(R.id.confirm).performClick();

        DownloadManager dm = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's shadow records each enqueued request, so a count of 1 proves confirm
        // enqueued exactly once.
        assertEquals(1, shadowOf(dm).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
        assertEquals("http://127.0.0.1/files/helper.apk", request.getUri().toString());
        // The page finishes itself right after handing the file to the downloader.
        assertTrue(page.isFinishing());

        // The id stored at enqueue is the one the completion broadcast must name for the receiver
        // to act on it.
        long id = AppPreferenceStore.loadDownloadIds(page).get(0);
        // The shadow request is marked successful before the broadcast, so the receiver's status
        // query sees a finished download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Broadcast delivery is posted to the main looper, so it must be idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // ContentUris.parseId reads the URI's last path segment as a number, which must equal the
        // download id.
        assertEquals(id, ContentUris.parseId(install.getData()));
        // Without this flag the installer could not read the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void browserOfferOpensTheLinkInsteadOfDownloading() {
        DownloadModel offer = new DownloadModel();
        offer.url = "http://127.0.0.1/files/helper.apk";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("download_model", offer).putExtra(DownloadActivity.ACTION_OPEN_BROWSER, true);
        Activity page = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();

        page.findViewById(R.id.confirm).performClick();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(offer.url, opened.getDataString());
        // Zero recorded requests shows the browser path skipped the downloader entirely.
        assertEquals(0, shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void offerWithoutModelClosesWithFailure() {
        Activity page = Robolectric.buildActivity(DownloadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)).setup().get();
        // The page ends already during setup, before any click, when the intent has no model.
        assertTrue(page.isFinishing());
        assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
    }
}
