/*
 * Static helpers for the SDK: reading query strings and flat JSON objects, downloading the payment
 * app's APK through the system download manager, and checking that the payment app is installed at
 * a supported version. downloadApk stores the download id in the shared SDK context, and the
 * download receiver compares that id when a download completes.
 */
package com.renbenix.sdk.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.renbenix.sdk.core.SdkContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SnUtils {

    private static final String tag=SnUtils.class.getSimpleName();

    /**
     * 从查询串中提取特定参数
     */
    public static String getQueryParam(String queryString, String param) {
        // Returns the value of the first pair whose key matches and which has exactly one "=";
        // otherwise it returns "", as it also does for a null query. Example: in "a=1&c=2=3", key
        // "a" gives "1", but key "c" splits into three parts and gives "".
        if (queryString == null) {
            return "";
        }

        String[] ss = queryString.split("&");
        for (String s : ss) {
            String[] pair = s.split("=");
            if (pair[0].equals(param)) {
                if (pair.length == 2) {
                    return pair[1];
                }
            }
        }

        return "";
    }

    /**
     * Each value is read with getString, so numbers and booleans come back as strings. If the text
     * fails to parse, the exception is printed and an empty map is returned.
     */
    public static Map parseJsonToMap(String jsonData) {
        Map map = new HashMap();
        // 将json字符串转换成jsonObject
        JSONObject jsonObject;
        try {
            jsonObject = NBSJSONObjectInstrumentation.init(jsonData);
            Iterator it = jsonObject.keys();
            // 遍历jsonObject数据，添加到Map对象
            while (it.hasNext()) {
                String key = String.valueOf(it.next());
                String value = (String) jsonObject.getString(key);
                map.put(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 下载APK
     */
    public static void downloadApk(Activity context,String apkUrl){
        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 允许在移动网络和WiFi下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 下载过程中在状态栏显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("下载中...");
        request.setVisibleInDownloadsUi(true);
        //设置文件的保存路径
        File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"epa.apk");
        //如果文件已存在，则删除
        if(apkFile.exists()){
            apkFile.delete();
        }
        request.setDestinationUri(Uri.parse("file://"+apkFile.getAbsolutePath()));
        long downloadId = downloadManager.enqueue(request);
        // The id is kept so that the completion broadcast can be matched to this download.
        SdkContext.getInstance().setDownloadId(downloadId);
    }

    /**
     * EPA是否已安装
     */
    public static boolean isEpaInstalled(Context context){
        PackageInfo packageInfo =  getEpaPackageInfo(context);
        // Being installed is not enough; the version name must also be at least 6.3.1.
        if(packageInfo != null && isVersionSupported(packageInfo))
            return true;
        return false;
    }

    private static boolean isVersionSupported(PackageInfo packageInfo){
       if(compareVersion(packageInfo.versionName,"6.3.1")>=0){
            return true;
        }
        return false;
    }

    /**
     * 比较版本号
     */
    private static int compareVersion(String version1, String version2) {
        // Splits both versions on dots, pads the shorter one with "0" parts and compares the parts
        // as integers, returning the first nonzero difference. Example: "6.3" against "6.3.1"
        // becomes 6,3,0 against 6,3,1 and gives -1, while "6.10.0" against "6.3.1" gives 10-3=7,
        // so the parts are compared as numbers, not as text.
        List<String> version1List = new ArrayList<String>();
        List<String> version2List = new ArrayList<String>();
        version1List.addAll(Arrays.asList(version1.split("\\.")));
        version2List.addAll(Arrays.asList(version2.split("\\.")));
        int size = Math.max(version1List.size(), version2List.size());

        while (true) {
            if (version1List.size() >= size)
                break;
            version1List.add("0");
        }

        while (true) {
            if (version2List.size() >= size)
                break;
            version2List.add("0");
        }

        for (int i = 0; i < size; i++) {
            if (Integer.parseInt(version1List.get(i)) != Integer.parseInt(version2List.get(i)))
                return Integer.parseInt(version1List.get(i)) - Integer.parseInt(version2List.get(i));
        }
        return 0;
    }

    private static PackageInfo getEpaPackageInfo(Context context){
        PackageInfo packageInfo = null;
        try {
            // A missing package is caught and gives null, which isEpaInstalled treats as not
            // installed.
            packageInfo = context.getPackageManager().getPackageInfo("com.suning.mobile.epa",PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
}
