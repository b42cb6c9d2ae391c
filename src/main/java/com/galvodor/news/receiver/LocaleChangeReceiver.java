/*
 * On a locale change broadcast, maps the default locale to a stored language code, writing through
 * UserDbHelper only when the stored code differs. zh_TW maps to LANGUAGE_TW, zh_HK to LANGUAGE_HK,
 * and everything else to LANGUAGE_CN.
 */
package com.galvodor.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvador.news.db.UserDbHelper;
import com.alvoro.core.Logger2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.galvodor.news.LanguageChangeActivity;

import java.util.Locale;

/**
 * 系统语言切换广播
 */
public class LocaleChangeReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        Logger2.log("LocaleChangeReceiver", intent.getAction());
        int languageCode = UserDbHelper.queryLanguage(context);
        if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE) && languageCode != LanguageChangeActivity.LANGUAGE_TW) {
            UserDbHelper.insertLanguage(context, LanguageChangeActivity.LANGUAGE_TW);
        } else if (Locale.getDefault().equals(new Locale("zh", "HK")) && languageCode != LanguageChangeActivity.LANGUAGE_HK) {
            UserDbHelper.insertLanguage(context, LanguageChangeActivity.LANGUAGE_HK);
        } else if (languageCode != LanguageChangeActivity.LANGUAGE_CN && !Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE) && !Locale.getDefault().equals(new Locale("zh", "HK"))) {
            UserDbHelper.insertLanguage(context, LanguageChangeActivity.LANGUAGE_CN);
        }
    }
}
