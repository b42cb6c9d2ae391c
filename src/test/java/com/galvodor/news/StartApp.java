package com.galvodor.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.galvodor.news.testing.MainLooper;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The start host: does what the launcher and the system do, and no more. It asks the package manager
 * for the launch intent (or, with -Dstart.uri=..., delivers that deep link as a VIEW intent), starts
 * that activity, lets the main looper run, runs every service and follows every activity the app starts
 * (an open singleTop/singleTask activity takes a new intent), then prints the top activity with the
 * texts on its screen and writes target/screen.png.
 * Run: mvn -q -Pstart test [-Dstart.uri=scheme://host/path]. The pom turns native graphics on
 * (robolectric.graphicsMode=NATIVE) on x86_64, the only Linux whose native runtime Robolectric ships.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent first = firstIntent(app);
        if (first == null) {
            return;
        }
        Deque<Intent> pending = new ArrayDeque<>(Collections.singleton(first));
        Map<String, ActivityController<? extends Activity>> open = new HashMap<>();
        List<Activity> launched = new ArrayList<>();
        for (int hops = 0; !pending.isEmpty() && hops < 10; hops++) {
            Intent next = pending.poll();
            if (next.getComponent() == null) {   // implicit intent: resolve it as the system does
                next.setComponent(next.resolveActivity(app.getPackageManager()));
                if (next.getComponent() == null) {
                    System.out.println("[start] nothing handles " + next);
                    continue;
                }
            }
            String name = next.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] cannot start " + name + ": the class is not in the build (see README)");
                break;
            }
            ActivityController<? extends Activity> c = open.get(name);
            if (c != null && !c.get().isFinishing()
                    && app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
                System.out.println("[start] new intent to " + name);   // singleTop/singleTask: the open one takes it
                c.newIntent(next);
            } else {
                System.out.println("[start] launching " + name + (next.getData() != null ? " " + next.getData() : ""));
                c = Robolectric.buildActivity(cls, next).create();
                if (!c.get().isFinishing()) {   // Android resumes no activity that finished in onCreate
                    c.start().postCreate(null).resume().visible();
                }
                open.put(name, c);
            }
            launched.remove(c.get());
            launched.add(c.get());
            run(app, 5);  // postDelayed hand-offs, and the services and requests the screen waits for
            pending.addAll(startedInOrder(shadowOf(app)::getNextStartedActivity));
        }
        Activity top = null;
        for (Activity a : launched) {
            if (!a.isFinishing()) {
                top = a;
            }
        }
        if (top == null) {
            System.out.println("[start] no activity stayed open");
            return;
        }
        System.out.println("[start] top activity " + top.getClass().getName());
        View root = top.getWindow().getDecorView();
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        shadowOf(Looper.getMainLooper()).idle();
        printTexts(root);
        screenshot(root, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Lets the main looper run for about {@code seconds} of real time, as a device does while other
     * threads (HTTP) work, and runs each service the app starts, as the system does.
     */
    private static void run(Application app, int seconds) throws InterruptedException {
        MainLooper.runUntil(() -> {
            startedInOrder(shadowOf(app)::getNextStartedService).forEach(StartApp::startService);
            return false;
        }, seconds);
    }

    /** Robolectric hands out the newest start first: the starts in the order the app made them. */
    private static List<Intent> startedInOrder(Supplier<Intent> next) {
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = next.get()) != null; ) {
            started.add(0, i);
        }
        return started;
    }

    /** Creates the service once and hands it each start, as Android does (which refuses implicit service intents). */
    private static void startService(Intent si) {
        ComponentName cn = si.getComponent();
        if (cn == null) {
            System.out.println("[start] service intent must be explicit: " + si);
            return;
        }
        try {
            Class<? extends Service> cls = Class.forName(cn.getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> sc = mServices.get(cls);
            if (sc == null) {
                sc = Robolectric.buildService(cls, si).create();
                mServices.put(cls, sc);
            }
            sc.withIntent(si).startCommand(0, ++mStartId);
            System.out.println("[start] service " + cn.getShortClassName() + " " + si.getAction());
        } catch (ClassNotFoundException e) {
            System.out.println("[start] cannot start service " + cn.getClassName() + ": the class is not in the build");
        }
    }

    private static final Map<Class<?>, ServiceController<? extends Service>> mServices = new HashMap<>();
    private static int mStartId;

    /** The launcher's intent, or the VIEW intent of -Dstart.uri as Android resolves it. */
    private static Intent firstIntent(Application app) {
        String uri = System.getProperty("start.uri", "");
        if (uri.isEmpty()) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("[start] the manifest has no MAIN/LAUNCHER activity");
            }
            return launch;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        if (found.isEmpty()) {
            System.out.println("[start] no activity takes " + uri);
            return null;
        }
        view.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        return view;
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }

    private static void screenshot(View root, int w, int h) {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("[start] no screenshot: this machine lacks Robolectric's native graphics");
            return;
        }
        File out = new File(System.getProperty("screenshot", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // As a device does, draw a frame, let time pass and draw the next: images fade in from
            // the first frame that shows them (Fresco, 300 ms), so a single frame shows none.
            root.draw(new Canvas(bmp));
            MainLooper.runUntil(() -> false, 1);
            bmp.eraseColor(0);
            root.draw(new Canvas(bmp));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            System.out.println("[start] screenshot " + w + "x" + h + " -> " + out);
        } catch (Throwable e) {
            System.out.println("[start] no screenshot: native graphics are not available on this machine (" + e + ")");
        }
    }
}
