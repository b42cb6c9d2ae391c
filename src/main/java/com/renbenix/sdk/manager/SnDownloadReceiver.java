/*
 * Listens for system download broadcasts and starts the package installer when the finished
 * download is the APK download recorded in the shared SDK context. Broadcasts for any other
 * download id are ignored, and notification clicks are received but do nothing.
 */
package com.renbenix.sdk.manager;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.renbenix.sdk.core.SdkContext;

import java.io.File;

public class SnDownloadReceiver extends BroadcastReceiver {

    /**
     * 打开下载文件
     */
    private void openDownloadedApk(){
        if(SdkContext.getInstance().context != null){
            Intent install = new Intent(Intent.ACTION_VIEW);
            // An activity started from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DownloadManager dm = (DownloadManager) SdkContext.getInstance().context.getSystemService(Context.DOWNLOAD_SERVICE);
                apkUri = dm.getUriForDownloadedFile(SdkContext.getInstance().getDownloadId());
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                apkUri = Uri.parse("file://" + new File(SdkContext.getInstance().context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"epa.apk").getAbsolutePath());
            }
            install.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
            SdkContext.getInstance().context.startActivity(install);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        // If the extra is missing, the id defaults to 0.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // This check ties the broadcast to the id stored when the download was queued, so
            // downloads started by other code never trigger the installer.
            if(downloadId == SdkContext.getInstance().getDownloadId()){
                openDownloadedApk();
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
        }
    }
}
