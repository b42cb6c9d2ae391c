/*
 * Opens a video in an external player app chosen by the scheme string, and falls back to
 * downloading and installing that app. playVideo checks the scheme for four known substrings, each
 * tied to one package: if the package is missing it shows a confirm dialog, and otherwise it
 * starts the intent from buildIntent when one resolves. Confirming the dialog calls
 * installDownloadedApk, which searches the DownloadManager ids kept in AppPreferenceStore for a
 * download of the same URL. A finished download whose file still exists launches the package
 * installer, a running one only shows a prompt, and anything else starts a new download.
 */
package com.ralvador.match.util;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.ralvador.config.AppPreferenceStore;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.PackageUtils;
import com.ralvador.news.util.PromptUtils;
import com.alvoro.core.Logger2;
import com.football.core.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.List;

public final class OtherAppPlayHelper {

    public static void playVideo(final Context context, String scheme, final String downloadUrl) {
        // A null or empty scheme only logs; no intent is tried and no dialog is shown.
        if (TextUtils.isEmpty(scheme)) {
            Logger2.log("OtherAppPlayVideoHelper", "other app play video error,scheme is null");
        } else {
            // Built once before branching; null when no installed activity handles the scheme's
            // VIEW intent.
            Intent intent = buildIntent(context, scheme);
            // Substrings are tested in this order and the first hit wins, so a scheme containing
            // both letvclient and youku takes the letvclient branch.
            if(scheme.contains("letvclient")){
                if (!PackageUtils.isPackageInstalled(context, "com.letv.android.client")) {
                    showInstallDialog(context, context.getString(R.string.load_apk_prompt_letv), downloadUrl);
                }else{
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            }else if(scheme.contains("youku")){
                if (!PackageUtils.isPackageInstalled(context, "com.youku.phone")) {
                    showInstallDialog(context, context.getString(R.string.load_apk_prompt_youku), downloadUrl);
                }else{
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            }else if(scheme.contains("pptv")){
                if (!PackageUtils.isPackageInstalled(context, "com.pplive.androidphone")) {
                    showInstallDialog(context, context.getString(R.string.load_apk_prompt_pptv), downloadUrl);
                }else{
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            }else if(scheme.contains("tenvideo2")){
                if (!PackageUtils.isPackageInstalled(context, "com.tencent.qqlive")) {
                    showInstallDialog(context, context.getString(R.string.load_apk_prompt_tencent), downloadUrl);
                }else{
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            }else{
                if (intent != null) {
                    context.startActivity(intent);
                }else{
                    // The generic prompt appears only when a download URL is given, while the log
                    // line below is written either way.
                    if(!TextUtils.isEmpty(downloadUrl)){
                        showInstallDialog(context,context.getString(R.string.load_apk_prompt),downloadUrl);
                    }
                    Logger2.log("OtherAppPlayVideoHelper", "other app play video error,scheme is unsupported");
                }

            }
        }
    }

    private static void showInstallDialog(final Context context, String tips, final String downloadUrl) {
        // Cancel does nothing; confirm acts only when a download URL was given.
        NewConfirmDialog newConfirmDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                if(!TextUtils.isEmpty(downloadUrl)){
                    installDownloadedApk(context, downloadUrl);
                }
            }

            @Override
            public void onCancel(View view) {

            }
        });
        newConfirmDialog.show();
        newConfirmDialog.setContentAndPadding(tips);
        newConfirmDialog.setCancel(context.getString(R.string.cancel));
        newConfirmDialog.setConfirm(context.getString(R.string.confirm));
    }

    public static Intent buildIntent(Context context, String uriString) {
        Uri uri = AppUtils.parseUri(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        Logger2.log("OtherAppPlayVideoHelper","componentName = "+componentName);
        // The returned intent has no FLAG_ACTIVITY_NEW_TASK, unlike the one in openUri, so
        // playVideo starts it from the context it was given.
        return (null == componentName) ? null : intent;
    }

    public static void openUri(Context context, String uri) {
        try {
            // NEW_TASK lets this start from a non-activity context; any failure, including no
            // matching activity, is caught and printed.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(AppUtils.parseUri(uri));
            context.startActivity(i);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void installDownloadedApk(Context context, String downloadUrl) {
        boolean handled = false;
        List<Long> ids = AppPreferenceStore.loadDownloadIds(context);
        DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.
                DOWNLOAD_SERVICE);
        if (ids != null && mDownloadManager != null) {
            for (int i = 0; i < ids.size(); i++) {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(ids.get(i));
                Cursor cursor = mDownloadManager.query(query);
                if (cursor != null) {
                    // An id the DownloadManager no longer knows yields an empty cursor and is
                    // skipped; the cursor is still closed below.
                    if (cursor.moveToFirst()) {
                        final String url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                        final long id = ids.get(i);
                        // Requires a non-null downloadUrl; the first stored id whose download URI
                        // equals it decides the outcome, because the break after the switch leaves
                        // the loop.
                        if (downloadUrl.equals(url)) {
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager
                                    .COLUMN_STATUS));
                            switch (status) {
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                    if(!TextUtils.isEmpty(url)){
                                        File file = new File(filePath.replace("file://",""));
                                        if(file.exists()){
                                            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? mDownloadManager.getUriForDownloadedFile(id) : AppUtils.parseUri(filePath);
                                            Intent intent = new Intent();
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            intent.setAction("android.intent.action.VIEW");
                                            intent.addCategory("android.intent.category.DEFAULT");
                                            intent.setType("application/vnd.android.package-archive");
                                            intent.setData(uri);
                                            // On an Intent, setType clears the data and setData
                                            // clears the type, so this call is what leaves both
                                            // the URI and the APK type in place.
                                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                            context.startActivity(intent);
                                            handled = true;
                                        }else{
                                            // The file was deleted, so the id is forgotten and
                                            // handled stays false, which starts a fresh download.
                                            AppPreferenceStore.removeDownloadId(context,id);
                                        }
                                    }
                                    break;
                                // A download still in progress only shows a prompt and blocks a
                                // second download.
                                case DownloadManager.STATUS_RUNNING:
                                    PromptUtils.showPrompt(context, context.getString(R.string.plugin_download_prompt));
                                    handled =true;
                                    break;
                                // Failed, pending and paused downloads all leave handled false and
                                // fall through to a new download.
                                case DownloadManager.STATUS_FAILED:
                                default:
                                    break;
                            }
                            // Closed here because the break below leaves the loop before the close
                            // at the end of the iteration.
                            cursor.close();
                            break;
                        }
                    }
                    cursor.close();
                }
            }
        }
        // Reached when there is no matching id, no stored ids or no DownloadManager, or when the
        // matching download could not be used.
        if(!handled){
            DownloadUtil.startDownload(context, downloadUrl);
        }
    }
}
