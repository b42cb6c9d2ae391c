/*
 * Reacts to the system download-complete broadcast by matching the finished download id against
 * ids saved earlier in AppPreferenceStore. An id in the APK list is dropped from storage, and its
 * local file is looked up through DownloadManager. A feedback report may be sent, and the package
 * installer is then opened on the file. Otherwise the saved plugin URLs are scanned for a model
 * with the same id. For a finished "plugin" download, the version and download status are written
 * to AppSharePreferences before AppService is asked to install the plugin.
 */
package com.galvodor.news.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.config.AppPreferenceStore;
import com.ralvador.core.service.AppService;
import com.ralvador.news.model.DownloadModel;
import com.ralvador.news.model.PluginDownloadModel;
import com.ralvador.news.model.PluginModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.PromptUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.galvodor.news.R;

import java.util.List;

/**
 * 监听Download Finished事件
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    private final String tag = "DownloadCompleteReceiver";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
	    // Any other action is ignored; the id falls back to -1 when the extra is missing.
	    if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
	        long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
	        List<Long> ids = AppPreferenceStore.loadDownloadIds(context);
	        List<String> pluginIds = AppPreferenceStore.loadPluginDownloadIds(context);
	        // APK ids are checked first, so a plugin entry with the same id is not reached from
	        // this broadcast.
	        if (ids != null && ids.contains(downloadApkId)) {
	            DownloadModel downloadModel = AppPreferenceStore.findDownloadById(context, downloadApkId);
	            // The stored id and model are removed before the query runs, so even a failed file
	            // lookup leaves no record, and a repeat broadcast for this id falls to the plugin
	            // branch.
	            AppPreferenceStore.removeDownloadId(context, downloadApkId);
	            AppPreferenceStore.removeDownloadById(context, downloadApkId);
	            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadApkId);
	            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	            Cursor cursor = dm.query(query);
	            try {
	                if (cursor != null && cursor.moveToFirst()) {
	                    String downloadFile = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
	                    // An empty local URI means no usable file; the user sees the failure
	                    // prompt and the finally block still closes the cursor.
	                    if (TextUtils.isEmpty(downloadFile)) {
	                        PromptUtils.showPrompt(context, context.getResources().getString(R.string.download_fail));
	                        return;
	                    }
	                    // 成功统计
	                    if (downloadModel != null && !TextUtils.isEmpty(downloadModel.filename) && !downloadModel.filename.startsWith("ralvador_news")) {
	                        DQDAds.reportFeedback(new AdsFeedbackModel(downloadModel.pageId, downloadModel.ct, 100014));
	                    }
                        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? dm.getUriForDownloadedFile(downloadApkId) : AppUtils.getFileUri(downloadFile);
	                    cursor.close();
	                    //广播接收完成后，自动打开下载的APK文件进行安装
	                    Intent promptInstall = new Intent();
	                    // NEW_TASK is required because a receiver's context is not an Activity;
	                    // the read grant lets the installer open the content URI.
	                    promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                    promptInstall.setAction("android.intent.action.VIEW");
	                    promptInstall.addCategory("android.intent.category.DEFAULT");
	                    promptInstall.setType("application/vnd.android.package-archive");
	                    promptInstall.setData(uri);
	                    // setData and setType each clear the other, so this combined call is what
	                    // leaves both on the intent.
	                    promptInstall.setDataAndType(uri, "application/vnd.android.package-archive");
	                    context.startActivity(promptInstall);
	                }
	            } finally {
	                if (cursor != null)
	                    cursor.close();
	            }
	        } else if (pluginIds != null) {
	            int length = pluginIds.size();
	            for (int index = 0; index < length; index++) {
	                // Each stored entry is a URL key; entries with no model or with another
	                // download id are skipped.
	                String url = pluginIds.get(index);
	                PluginDownloadModel downloadModel = DownloadUtil.getPluginDownloadModel(url);
	                if (downloadModel == null || downloadModel.getDownloadId() != downloadApkId)
	                    continue;
	                // Only the "plugin" type has a case; other types leave the switch and the loop
	                // moves on.
	                switch (downloadModel.getType()) {
	                case "plugin":
	                    AppPreferenceStore.removePluginDownloadId(context, url);
	                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadApkId);
	                    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	                    Cursor cursor = dm.query(query);
	                    try {
	                        if (cursor != null && cursor.moveToFirst()) {
	                            String downloadFile = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
	                            if (TextUtils.isEmpty(downloadFile)) {
	                                PromptUtils.showPrompt(context, context.getResources().getString(R.string.download_fail));
	                                return;
	                            }
	                            downloadFile = downloadFile.replace("file:///", "");
	                            PluginModel model = DownloadUtil.getPluginModel(downloadFile.substring(downloadFile.lastIndexOf("/") + 1));
	                            if (model != null) {
	                                // The plugin's version is saved under its package name and its
	                                // download flag is cleared before installation starts.
	                                AppSharePreferences.setPrefString(context, model.getPackagename(), model.getVersion());
	                                AppSharePreferences.setPluginDownloadStatus(context, model.getPackagename(), false);
	                                AppService.startInstallPlugin(context, downloadFile, model.getPackagename(), true);
	                                // 安装已开始，继续检查其余下载项
	                                break;
	                            }
	                        }
	                    } finally {
	                        if (cursor != null)
	                            cursor.close();
	                    }
	                    // Reached when the cursor was empty or no plugin model matched the file
	                    // name; it ends the whole scan.
	                    return;
	                }
	            }
	        }
	    }
    }
}
