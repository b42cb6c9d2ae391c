package com.galvodor.news.testing;

import android.content.Intent;
import android.widget.EditText;

import com.galvodor.news.R;
import com.ralvador.core.UserCenter;
import com.ralvador.usercenter.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Fills and sends the log-in form of the LoginActivity an intent of the app opens. */
public final class LoginSteps {

    private LoginSteps() {
    }

    /**
     * Forgets the session the app caches in a static field: Robolectric keeps statics from test to
     * test, while each test starts with an empty database like a fresh install.
     */
    public static void freshInstall() {
        com.ralvador.news.util.AppGlobals.currentUser = null;
    }

    /** Starts the login screen from {@code loginIntent}, sends the form and returns the screen. */
    public static LoginActivity submit(Intent loginIntent, String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    /** Logs a seed user in through the form and waits until the app holds the session. */
    public static void logIn(String username, String password) throws InterruptedException {
        submit(LoginActivity.getIntent(RuntimeEnvironment.getApplication()).putExtra("jump_when_success", false),
                username, password);
        if (!MainLooper.runUntil(() -> UserCenter.getInstance().isLoggedIn(), 20)) {
            throw new AssertionError("log-in of " + username + " did not finish");
        }
    }
}
