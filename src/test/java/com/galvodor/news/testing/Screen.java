package com.galvodor.news.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a screen the way a deep link does and looks at what it shows. */
public final class Screen {

    private Screen() {
    }

    /** Resolves {@code uri} with the app's route table and starts the activity it names. */
    public static Activity open(String uri) throws ClassNotFoundException {
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), uri);
        if (intent == null) {
            throw new AssertionError("no route for " + uri);
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Whether a shown TextView of the activity has exactly {@code text}. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the nearest clickable view around the shown TextView that has {@code text}. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to click at " + text);
        }
        view.performClick();
    }

    /** Puts a finger down and up on the shown TextView that has {@code text}, for rows that read touches, not clicks. */
    public static void tap(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing to tap at " + text);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Whether a shown TextView inside {@code view} (one page of a pager, say) has exactly {@code text}. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
