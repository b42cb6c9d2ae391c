package com.galvodor.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start host: does what the launcher and the system do, and no more. It asks the package manager
 * for the launch intent (or, with -Dstart.uri=..., delivers that deep link as a VIEW intent), starts
 * that activity, lets the main looper run, follows every activity the app starts, then prints the top
 * activity with the texts on its screen and writes target/screen.png.
 * Run: mvn -q -Pstart test [-Dstart.uri=scheme://host/path]. The pom turns native graphics on
 * (robolectric.graphicsMode=NATIVE) on x86_64, the only Linux whose native runtime Robolectric ships.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = firstIntent(app);
        if (next == null) {
            return;
        }
        Activity top = null;
        for (int hops = 0; next != null && hops < 10; hops++) {
            String name = next.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] cannot start " + name + ": the class is not in the build (see README)");
                break;
            }
            System.out.println("[start] launching " + name + (next.getData() != null ? " " + next.getData() : ""));
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));  // postDelayed hand-offs
            if (!c.get().isFinishing()) {
                top = c.get();
            }
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {   // implicit intent: resolve it as the system does
                next.setComponent(next.resolveActivity(app.getPackageManager()));
                if (next.getComponent() == null) {
                    System.out.println("[start] nothing handles " + next);
                    next = null;
                }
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
            root.draw(new Canvas(bmp));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            System.out.println("[start] screenshot " + w + "x" + h + " -> " + out);
        } catch (Throwable e) {
            System.out.println("[start] no screenshot: native graphics are not available on this machine (" + e + ")");
        }
    }
}
