/*
 * Shows a reminder notification, either from an IntentService request or from JobSchedulerService
 * calling show directly. For a service request, the JSON in the data extra is parsed into
 * LocalNotifyEntity. show drops reminders outside their time window, makes sure the channel
 * exists, builds the tap intent and posts under the reminder id.
 */
package com.galvodor.news.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galvodor.news.R;
import com.galvodor.news.BaseSplashActivity;
import com.ralvador.news.entity.LocalNotifyEntity;

/**
 * 定时的本地提醒（用闹钟触发，Android 5.0 以下）：到点时显示通知，点击后打开提醒的链接。
 */
public class LocalNotifyService extends IntentService {

    static final String CHANNEL_ID = "local_notify";

    public LocalNotifyService() {
        super("LocalNotifyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String data = intent.getStringExtra("data");
        if (TextUtils.isEmpty(data)) return;
        // Runs on the IntentService worker thread; a null parse result shows nothing.
        LocalNotifyEntity notice = JSON.parseObject(data, LocalNotifyEntity.class);
        if (notice != null) {
            show(this, notice.getId(), notice.getTitle(), notice.getContent(), notice.getLink(),
                    notice.getDepends_begin(), notice.getDepends_end());
        }
    }

    /**
     * 显示提醒。begin/end 大于 0 时只在这段时间（毫秒时间戳）内显示。
     * 点击后打开链接（应用 scheme），没有链接时打开启动页。
     */
    static void show(Context context, int id, String title, String content, String link, long begin, long end) {
        long now = System.currentTimeMillis();
        // Zero or negative bounds mean no limit: begin 0 with end 0 always shows, while a future
        // begin returns without posting.
        if ((begin > 0 && now < begin) || (end > 0 && now > end)) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later need a channel to post to; creating one that already exists
            // does not duplicate it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open;
        if (!TextUtils.isEmpty(link) && link.toLowerCase().startsWith("shanglan")) {
            open = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
            // Restricting the view intent to this package keeps the link from opening in another
            // app.
            open.setPackage(context.getPackageName());
        } else {
            open = new Intent(context, BaseSplashActivity.class);
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.putExtra("Notifi", true);
        // Using the reminder id as the request code gives each reminder its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
        PendingIntent pi = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pi);
        // A reminder with the same id replaces the one already shown.
        manager.notify(id, builder.build());
    }
}
