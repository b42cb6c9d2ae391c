/*
 * Keeps one EmojiManager and a shared EmojiParser, and reacts to emoji database changes through
 * three ContentObservers registered in init. Each observer debounces on mainHandler: a change
 * removes any pending task and reposts it 20 ms later, so a burst of notifications yields one run.
 * A package change starts the small emoji download, and a retry change restarts parser setup and
 * then posts EmojiLoadedEvent. The static helpers fetch the parser lazily, so they work even
 * before init.
 */
package com.ralvador.news.util;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.widget.TextView;

import com.ralvador.core.AppCore;
import com.ralvador.core.service.AppService;
import com.ralvador.news.db.AppContentProvider;

import de.greenrobot.event.EventBus;

/**
 * 表情管理器
 */
public class EmojiManager {
    /**
     * Created when the class loads, so it binds to the Looper of the loading thread, and the
     * no-argument Handler constructor throws if that thread has none. The observers receive
     * onChange on this handler.
     */
    private static Handler mainHandler = new Handler();

    private RetryObserver retryObserver;
    private PackageObserver packageObserver;
    private DeleteObserver deleteObserver;
    private static EmojiParser parser;

    /**
     * Holder idiom: INSTANCE is built on the first call, and JVM class initialization makes that
     * creation happen once.
     */
    public static EmojiManager getInstance() {
        return Holder.INSTANCE;
    }

    private EmojiManager() {
    }

    private Runnable downloadSmallEmojiTask = new Runnable() {
        @Override
        public void run() {
            AppService.startDownloadSmallEmojiPackage(AppCore.getApplication());
        }
    };

    private class PackageObserver extends ContentObserver {
        private PackageObserver() {
            super(mainHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // A change at 0 ms and another at 10 ms leave a single download task, which runs at 30
            // ms.
            mainHandler.removeCallbacks(downloadSmallEmojiTask);
            mainHandler.postDelayed(downloadSmallEmojiTask, 20);
        }
    }

    private Runnable initExpressionTask = new Runnable() {
        @Override
        public void run() {
            AppService.startInitExpressionParser(AppCore.getApplication());
            // The event is posted right after startInitExpressionParser returns.
            EventBus.getDefault().post(new EmojiParser.EmojiLoadedEvent());
        }
    };

    private class RetryObserver extends ContentObserver {
        private RetryObserver() {
            super(mainHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            mainHandler.removeCallbacks(initExpressionTask);
            mainHandler.postDelayed(initExpressionTask, 20);
        }
    }

    private Runnable noopTask  = new Runnable() {
        @Override
        public void run() {

        }
    };

    private class DeleteObserver extends ContentObserver {
        private DeleteObserver() {
            super(mainHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            mainHandler.removeCallbacks(noopTask);
            mainHandler.postDelayed(noopTask, 20);
        }
    }

    public static void reloadEmoji() {
        // The first call only fetches the parser, whose constructor already loads the data, and
        // later calls reload that existing parser.
        if (parser == null) {
            parser = EmojiParser.getInstance();
        } else {
            parser.reload();
        }
    }
    /**
     * Registers with notifyForDescendants true, so changes under each URI's descendants also reach
     * the observers.
     */
    public void init(Application app) {
        packageObserver = new PackageObserver();
        app.getContentResolver().registerContentObserver(
                AppContentProvider.EmojiPackageInfo.CONTENT_URI, true, packageObserver);
        retryObserver = new RetryObserver();
        app.getContentResolver().registerContentObserver(
                AppContentProvider.EmojiPackageInfo.UPDATE_EMOJI_PACKAGE_RETRY_URI, true, retryObserver);
        deleteObserver = new DeleteObserver();
        app.getContentResolver().registerContentObserver(
                AppContentProvider.EmojiInfo.CONTENT_DELETE_URI, true, deleteObserver);
        parser = EmojiParser.getInstance();
        // The default package is parsed only while the preference reports that it has not been
        // initialized.
        if (!AppSharePreferences.isDefaultEmojiInit(app)) {
            AppService.startParseDefaultEmojiPackage(app);
        }
    }

    public static void setEmojiText(final TextView textView, final CharSequence text) {
        // Passes the view's own text size, so the icons are drawn at 1.5 times that size.
        textView.setText(parseEmojis(text, textView.getTextSize()));
    }

    public static CharSequence parseEmojis(final CharSequence text, final float textSize) {
        if (parser == null)
            parser = EmojiParser.getInstance();
        return parser.parseEmojis(text, textSize);
    }

    public static CharSequence parseEmojisForView(final CharSequence text, final float textSize) {
        if (parser == null)
            parser = EmojiParser.getInstance();
        return parser.parseEmojis(text, textSize);
    }

    /**
     * Only aliases whose type is not 0 are found here, so inline type 0 emojis return null.
     */
    public static String getEmojiFilename(String alias) {
        if (parser == null)
            parser = EmojiParser.getInstance();
        return parser.getEmojiFilename(alias);
    }

    public void release() {
        EmojiParser.release();
    }

    private static final class Holder {
        private static final EmojiManager INSTANCE = new EmojiManager();
    }
}
