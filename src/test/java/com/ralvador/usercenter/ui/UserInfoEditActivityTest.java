/*
 * Robolectric tests of UserInfoEditActivity and the pages it opens, run against StubApiServer.
 * Each test installs fresh, logs in, acts on views, and waits with MainLooper.runUntil. The wait
 * ends when the server's profile, read over HTTP by profileOfUser1 with the current bearer token,
 * or the local user in UserDbHelper shows the change. Services and activities are only recorded by
 * Robolectric, so the tests build them from the recorded intents. runService runs an AppService
 * command by hand. pageSends feeds the WebView client a queue URL as though the page's bridge
 * script had sent it.
 */
package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvodor.news.R;
import com.galvodor.news.WebActivity;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.core.UserCenter;
import com.ralvador.core.service.AppService;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.ui.base.create.article.CreateCommentActivityTest;
import com.ralvador.news.util.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Edit profile - the page shows the server's gender, a gender change keeps the session; the rename card page
 * saves the new nickname; a phone number bound by sms shows on the page; an avatar picked and cropped is uploaded and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {

    /**
     * Its baseUrl is the address that profileOfUser1 and the rename request are sent to.
     */
    @Rule
    public StubApiServer api = new StubApiServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void genderChangeKeepsSessionAndRenamePageSavesNickname() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        // Kept so the test can show that the gender update leaves the same access token in place.
        String token = UserCenter.getInstance().getCurrentUser().getAccess_token();
        // the start-up config names the rename card page
        shadowOf(app).clearStartedServices();
        // Started services are cleared first, so getNextStartedService returns the intent this
        // call starts and not one left over from login.
        AppServiceStarter.startUpdateMenus(app);
        // Robolectric only records a started service. runService builds AppService with that
        // intent and calls its start command so the work runs.
        runService(shadowOf(app).getNextStartedService());
        assertTrue(MainLooper.runUntil(() -> !TextUtils.isEmpty(PreferenceHelper.getRenameScheme(app)), 20));

        // setup() drives create, start, post-create, resume and visible, so the views are filled
        // before they are read.
        Activity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        // findViewById(0) and (1) look up children whose ids are 0 and 1; the test takes 0 as male
        // and 1 as female.
        assertTrue("the seed's male", ((RadioButton) edit.findViewById(R.id.gender_radio).findViewById(0)).isChecked());
        edit.findViewById(R.id.gender_radio).findViewById(1).performClick();
        // the server has it and the app has taken its answer (which it stores as the user)
        assertTrue(MainLooper.runUntil(() -> profileOfUser1().contains("\"gender\":\"female\"")
                && "性别修改成功".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertEquals(token, UserCenter.getInstance().getCurrentUser().getAccess_token());

        edit.findViewById(R.id.rename_layout).performClick();
        // The click only records an intent, so the test builds WebActivity from it itself.
        Intent open = shadowOf(edit).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        // The WebView is found by walking the tree from the decor view, not by id.
        WebView web = webOf(page.getWindow().getDecorView());
        // String.valueOf turns a null last URL into the text "null", so endsWith returns false
        // instead of throwing.
        assertTrue(MainLooper.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/webapp/rename.html"), 5));
        // what the page's script sends through the JS bridge when 保存 is tapped
        pageSends(web, "{\"handlerName\":\"htmlRequest\",\"callbackId\":\"cb_1\",\"data\":{\"method\":\"post\",\"url\":\""
                + api.baseUrl() + "/users/update\",\"param\":{\"username\":\"球迷大王\"}}}");
        // Only the server is checked here; the local copy is updated by the updateUserInfo message
        // sent next.
        assertTrue(MainLooper.runUntil(() -> profileOfUser1().contains("球迷大王"), 20));
        // Cleared so that the next started service is the one the updateUserInfo message starts.
        shadowOf(app).clearStartedServices();
        pageSends(web, "{\"handlerName\":\"updateUserInfo\",\"data\":{}}");
        runService(shadowOf(app).getNextStartedService());
        // Passes once the locally stored user has the nickname the server now holds.
        assertTrue(MainLooper.runUntil(() -> "球迷大王".equals(UserDbHelper.queryUser().getUsername()), 20));
    }

    // after the page resumes again with the same stored gender, a gender tap still reaches the server
    @Test
    public void genderTapAfterASecondResumeIsSent() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        ActivityController<UserInfoEditActivity> edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup();
        // This runs onPause and onResume again with the stored gender unchanged, which is the case
        // under test.
        edit.pause().resume();
        edit.get().findViewById(R.id.gender_radio).findViewById(1).performClick();
        assertTrue(MainLooper.runUntil(() -> profileOfUser1().contains("\"gender\":\"female\""), 20));
    }

    @Test
    public void phoneBoundBySmsShowsOnTheEditPage() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        ActivityController<UserInfoEditActivity> edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup();
        // The phone row opens SmsVerifyActivity, which is built from the intent the edit page
        // recorded.
        edit.get().findViewById(R.id.phonelayout).performClick();
        SmsVerifyActivity verify = Robolectric.buildActivity(SmsVerifyActivity.class,
                shadowOf(edit.get()).getNextStartedActivity()).setup().get();
        ((EditText) verify.findViewById(R.id.sms_verify_phone)).setText("13900000009");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();   // the stand-in "sends" the code to stdout
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(printed, true));
        // The finally block puts the real System.out back even when the wait fails, so later
        // output is not captured.
        try {
            verify.findViewById(R.id.sms_verify_send).performClick();
            assertTrue(MainLooper.runUntil(() -> printed.toString().contains("sms code for 13900000009: "), 20));
        } finally {
            System.setOut(stdout);
        }
        ((EditText) verify.findViewById(R.id.sms_verify_code)).setText(
                printed.toString().replaceAll("(?s).*sms code for 13900000009: (\\d+).*", "$1"));
        // The code set above came from the printed text. (?s) lets .* cross line breaks and the
        // group keeps only the digits, so "x\nsms code for 13900000009: 4821\n" becomes 4821.
        verify.findViewById(R.id.sms_verify_submit).performClick();
        assertTrue(MainLooper.runUntil(verify::isFinishing, 20));

        // The edit page is resumed, not rebuilt, so the new number must appear through its resume
        // path.
        edit.pause().resume();
        assertEquals("13900000009", ((TextView) edit.get().findViewById(R.id.user_info_phone)).getText().toString());
        // The number must also be on the server's profile, which profileOfUser1 reads with the
        // phone included.
        assertTrue(profileOfUser1().contains("13900000009"));
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndKept() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        ComponentName cropper = new ComponentName("com.android.camera", "Crop");   // a crop app, as phones have
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addDataType("image/*");
        crop.addDataScheme("file");
        // Registers an activity for the CROP action on file image data, so an intent of that kind
        // can resolve on this device.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cropper, crop);
        Activity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        edit.findViewById(R.id.head_img).performClick();
        // Screen.click picks the dialog entry by its visible text, here the gallery choice.
        Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // Reuses the comment-creation test's helper to answer the gallery pick.
        CreateCommentActivityTest.pickPicture(edit);
        ShadowActivity.IntentForResult cut = shadowOf(edit).getNextStartedActivityForResult();
        // No cropper runs here, so the test writes the cropped result itself: a 30x30 PNG at the
        // Uri given in the output extra.
        try (FileOutputStream out = new FileOutputStream(((Uri) cut.intent.getParcelableExtra("output")).getPath())) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries a null data intent, so only the file at the output path holds the
        // image.
        shadowOf(edit).receiveResult(cut.intent, Activity.RESULT_OK, null);
        assertTrue(MainLooper.runUntil(() -> !TextUtils.isEmpty(UserDbHelper.queryUser().getAvatar()), 20));
        // The server's profile must name the same avatar value that was stored locally.
        assertTrue(profileOfUser1().contains(UserDbHelper.queryUser().getAvatar()));
    }

    private static void pageSends(WebView web, String message) throws Exception {
        String url = "yy://return/_fetchQueue/" + URLEncoder.encode("[" + message + "]", "UTF-8");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static void runService(Intent intent) {
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, after onCreate.
        Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
    }

    /** The profile as user 1 sees it (with the phone number): the test logs in as user 1. */
    private String profileOfUser1() {
        try {
            // Each call opens a new connection, so every check reads the profile as the server
            // holds it now.
            java.net.URLConnection c = new URL(api.baseUrl() + "/users/profile/1").openConnection();
            c.setRequestProperty("Authorization", "Bearer " + UserCenter.getInstance().getCurrentUser().getAccess_token());
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                // \A matches only at the start of input, so next() returns the whole body; an
                // empty body gives "".
                return in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        } catch (java.io.IOException e) {
            // Any IO failure, including an HTTP error status, gives "", so the callers' contains
            // checks are simply false.
            return "";
        }
    }

    private static WebView webOf(View view) {
        // Depth-first: returns the first WebView in child order, or null if the tree has none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webOf(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
