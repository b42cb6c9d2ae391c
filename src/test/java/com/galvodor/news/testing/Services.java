package com.galvodor.news.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the services the app started (Robolectric only records the starts), as the system does. */
public final class Services {

    private Services() {
    }

    /** Hands each start made since the last call to its service, in the order the app made them. */
    public static void runStarted() {
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(0, i);
        }
        for (Intent intent : started) {
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }
}
