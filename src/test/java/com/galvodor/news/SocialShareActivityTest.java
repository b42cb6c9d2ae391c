/*
 * Opens the share sheet from a plain host activity through startShare, then builds the sheet from
 * the intent that call recorded and checks its grid of targets. Which targets appear depends on
 * the packages the shadow package manager lists as installed: with none there is one cell, and
 * with a QQ package there are three. Picking a target is then followed to its effects on the
 * clipboard, the toast, the sheet's finishing and, through a recorded service start, the stored
 * preferences.
 */
package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.galvodor.news.testing.MainLooper;
import com.ralvador.config.AppPreferenceStore;
import com.ralvador.core.service.AppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Share - without the social apps installed the sheet offers only copying the link. */
@RunWith(RobolectricTestRunner.class)
public class SocialShareActivityTest {

    @Test
    public void sheetWithoutSocialAppsCopiesLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments after the type and id are left null or false; startShare only records an
        // intent, and the sheet is built from it next.
        SocialShareActivity.startShare(host, "标题", "内容", "http://news.example/share/article/101", "", "article",
                "101", null, false, null, null, null);
        SocialShareActivity sheet = Robolectric.buildActivity(SocialShareActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = sheet.findViewById(R.id.gridview);

        // One cell means only copying the link is offered; clicking it must put the share URL on
        // the clipboard and close the sheet.
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);

        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://news.example/share/article/101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void qqTargetHandsTheShareToItsSdkAndRecordsIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Only a package entry is installed: it makes the sheet offer the QQ targets, while the QQ
        // SDK still answers that QQ is missing.
        shadowOf(host.getPackageManager()).installPackage(qq);
        SocialShareActivity.startShare(host, "标题", "内容", "http://news.example/share/article/101", "", "article",
                "101", null, false, null, null, null);
        SocialShareActivity sheet = Robolectric.buildActivity(SocialShareActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = sheet.findViewById(R.id.gridview);

        // QQ空间、QQ好友、复制链接：点 QQ好友，QQ 的 SDK 答未安装，应用照说
        assertEquals(3, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(1);
        // The expected toast is the share_err string followed by the SDK's message.
        assertEquals(sheet.getString(R.string.share_err) + "未安装QQ", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());

        // 分享记录交给后台服务保存
        for (Intent started : shadowOf(sheet.getApplication()).getAllStartedServices()) {
            if ("action_platform_share_save".equals(started.getAction())) {
                Robolectric.buildService(AppService.class, started).create().startCommand(0, 1);
            }
        }
        // The saved value under share_platform_qq must begin with type and id, as in article:101:,
        // so the prefix check passes whatever follows.
        assertTrue(MainLooper.runUntil(() -> AppPreferenceStore.getPrefs(sheet)
                .getString("share_platform_qq", "").startsWith("article:101:"), 10));
    }
}
