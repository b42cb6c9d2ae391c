/*
 * Robolectric tests of LoginActivity's failure paths. Each test starts from
 * LoginSteps.freshInstall and fills the form through LoginSteps.submit. It then reads the latest
 * toast with ShadowToast. Only the wrong-password test waits on the main looper before reading the
 * toast.
 */
package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galvodor.news.R;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in - the error paths of the password form and the sign-in providers. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // @Before runs before each test method, so every test starts from its own fresh install.
        LoginSteps.freshInstall();
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysOnForm() throws Exception {
        // The name is the one other tests log in with using 123456, so a different password makes
        // the login fail.
        LoginActivity login = LoginSteps.submit(LoginActivity.getIntent(mApp), "球迷小王", "000000");

        // The test first waits for some toast to exist; reading the text at once could still give
        // null.
        assertTrue(MainLooper.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login must leave the activity open on the form.
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFormAsksForInput() {
        // The name holds only spaces and the password is filled, and the test expects this to
        // count as empty input. The toast is read without any wait.
        LoginSteps.submit(LoginActivity.getIntent(mApp), "  ", "123456");

        assertEquals(mApp.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void providerLoginWithoutItsAppSaysNotInstalled() {
        LoginActivity login = LoginSteps.submit(LoginActivity.getIntent(mApp), "", "");
        // Robolectric's package manager has no app for this provider installed, so the click
        // should give the not-installed toast.
        login.findViewById(R.id.login_wechat).performClick();

        assertEquals(mApp.getString(R.string.not_install_application), ShadowToast.getTextOfLatestToast());
    }
}
