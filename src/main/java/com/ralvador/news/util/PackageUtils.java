/*
 * Checks whether other apps are installed and launches them, optionally with a data URI.
 */
package com.ralvador.news.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class PackageUtils {

    /**
     * Ignores its argument and returns false for every package name.
     */
    public static boolean isAppInstalledStub(String packageName) {
        return false;
    }
	
	/**
	 * judge if packageName has installed.
	 * @param packageName name of package
	 * @return true if installed,otherwise false.
	 */
	public static boolean isPackageInstalled(Context context,String packageName){
		boolean result = false;
		final PackageManager pm = context.getPackageManager();
		try {
			// When the package is absent the lookup throws, and the catch leaves result false. The
			// name comparison adds a second check on a returned record.
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			if(info != null){
				result = info.packageName.equals(packageName);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isAlipayInstalled(Context context) {
		// Checks only whether some activity resolves this scheme URI for ACTION_VIEW; it does not
		// look up a package by name.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}

    /**
     * Ignores every argument and returns false without launching anything.
     */
    public static boolean launchAppStub(Context context, String packageName, String actionUri, final boolean checkInstalled) {
        return false;
    }
	
	/**
	 * @return true if has launch app. otherwise false.
	 */
	public static boolean launchAppWithUri(Context context,String packageName,String actionUri){
		boolean result = false;
		// Returns false without starting anything when the package is missing or has no launch
		// intent. An exception from startActivity is not caught here.
		final boolean isPkgInstalled = isPackageInstalled(context, packageName);
		if(!isPkgInstalled)return false;
		final PackageManager packageManager = context.getPackageManager();
		if(packageManager == null) return false;
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if(intent == null) return false;
		Uri uri = null;
		// An empty URI, or one that AppUtils.parseUri returns as null, leaves the launch intent
		// without data, so the app opens at its default entry.
		if(!TextUtils.isEmpty(actionUri)){
			uri = AppUtils.parseUri(actionUri);
		}
		if(uri != null){
			intent.setData(uri);
		}	
		context.startActivity(intent);
		result = true;
		return result;
	}
}
