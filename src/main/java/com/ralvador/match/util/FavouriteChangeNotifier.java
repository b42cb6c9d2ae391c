/*
 * Watches the favourites insert and delete content URIs and turns each burst of changes into one
 * reload of EmojiCache.favourites followed by EventBus events. init registers one ContentObserver
 * per URI. Each observer's onChange runs on workerHandler, takes the trailing numeric id from the
 * changed URI, stores it in a reusable Runnable and reschedules that Runnable 20 ms later, so only
 * the last id of a burst is delivered. The insert path posts DurationHolder and ElapsedHolder, and
 * the delete path posts LongHolder and ElapsedHolder. Call init before release, which unregisters
 * whatever init registered.
 */
package com.ralvador.match.util;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.ralvador.config.EmojiCache;
import com.ralvador.config.FavOperator;
import com.ralvador.core.AppCore;
import com.ralvador.event.DurationHolder;
import com.ralvador.event.ElapsedHolder;
import com.ralvador.event.LongHolder;
import com.ralvador.news.db.AppContentProvider;
import com.alvoro.core.Logger2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import de.greenrobot.event.EventBus;

public class FavouriteChangeNotifier {

  private FavouriteInsertObserver insertObserver;

  private FavouriteDeleteObserver deleteObserver;

  /**
   * One reusable Runnable per direction; its matchId is overwritten on every change, so a pending
   * run always reports the most recent id.
   */
  private InsertNotifier insertNotifier = new InsertNotifier();

  private DeleteNotifier deleteNotifier = new DeleteNotifier();

  /**
   * Created without a Looper argument, so it binds to the Looper of the thread that first loads
   * this class; both observers dispatch onChange on it and both notifiers run on it.
   */
  private static Handler workerHandler = new Handler();

  private FavouriteChangeNotifier() {}

  private static final class SingletonHolder {

    private static final FavouriteChangeNotifier instance = new FavouriteChangeNotifier();
  }

  private class InsertNotifier implements Runnable {

    private long matchId;

    public void setMatchId(long matchId) {
      this.matchId = matchId;
    }

    @Override
    public void run() {
      EmojiCache.favourites = FavOperator.loadFavourites(AppCore.getApplication());
      EventBus.getDefault().post(new DurationHolder(matchId));
      EventBus.getDefault().post(new ElapsedHolder(matchId));
      Logger2.log("match", "MatchInsertRunnable:" + matchId);
    }
  }

  private class DeleteNotifier implements Runnable {

    private long matchId;

    public void setMatchId(long matchId) {
      this.matchId = matchId;
    }

    @Override
    public void run() {
      EmojiCache.favourites = FavOperator.loadFavourites(AppCore.getApplication());
      EventBus.getDefault().post(new LongHolder(matchId));
      EventBus.getDefault().post(new ElapsedHolder(matchId));
    }
  }

  private class FavouriteDeleteObserver extends ContentObserver {

    private FavouriteDeleteObserver() {
      super(workerHandler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
      super.onChange(selfChange, uri);
      // Stays 0 when the URI is null or parseId throws; parseId also returns -1 for a URI with no
      // path, which the clamp below turns into 0.
      long matchId = 0;
      try {
        if (uri != null) {
          matchId = ContentUris.parseId(uri);
        }
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
      deleteNotifier.setMatchId(matchId > 0 ? matchId : 0);
      // coalesce bursts of changes into a single notification
      workerHandler.removeCallbacks(deleteNotifier);
      // Example: three changes 5 ms apart each cancel the previous post, so one run fires 20 ms
      // after the third and carries that change's id.
      workerHandler.postDelayed(deleteNotifier, 20);
    }
  }

  private class FavouriteInsertObserver extends ContentObserver {

    private FavouriteInsertObserver() {
      super(workerHandler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
      super.onChange(selfChange, uri);
      long matchId = 0;
      try {
        if (uri != null) {
          matchId = ContentUris.parseId(uri);
        }
      } catch (Exception e) {}
      // Same clamping and 20 ms coalescing as the delete observer, except that a parse failure
      // here is dropped without printing.
      insertNotifier.setMatchId(matchId > 0 ? matchId : 0);
      workerHandler.removeCallbacks(insertNotifier);
      workerHandler.postDelayed(insertNotifier, 20);
    }
  }

  public static FavouriteChangeNotifier getInstance() {
    return SingletonHolder.instance;
  }

  public void init(Application application) {
    insertObserver = new FavouriteInsertObserver();
    ContentResolver contentResolver = application.getContentResolver();
    // notifyForDescendants is true, so changes on URIs below the insert URI, such as one with an
    // appended id, also reach the observer.
    contentResolver.registerContentObserver(AppContentProvider.MatchFavourite.CONTENT_INSERT_URI, true, insertObserver);
    deleteObserver = new FavouriteDeleteObserver();
    contentResolver.registerContentObserver(AppContentProvider.MatchFavourite.CONTENT_DELETE_URI, true, deleteObserver);

    EmojiCache.favourites = FavOperator.loadFavourites(application);
  }

  public void release(Application application) {
    if (insertObserver != null) {
      application.getContentResolver().unregisterContentObserver(insertObserver);
    }

    if (deleteObserver != null) {
      application.getContentResolver().unregisterContentObserver(deleteObserver);
    }
  }
}
