/*
 * Answers AppCore's navigation requests by building intents for this app's pages and starting
 * them, with schemes going through ActivityJumper. Order-list and mall requests both open the main
 * page. The two comment-page getters return the same intent. A private start helper adds a
 * new-task flag for non-Activity contexts.
 */
package com.galvodor.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvodor.news.ManagerCreateCommentActivity;
import com.galvodor.news.R;
import com.galvodor.news.WebActivity;
import com.galvodor.news.jump.ActivityJumper;
import com.ralvador.core.AppCore;
import com.ralvador.news.ui.base.create.thread.CreateThreadActivity;
import com.ralvador.news.util.RouterNavigator;

import okhttp3.OkHttpClient;

/**
 * AppCore向应用要的页面跳转：网页、scheme、个人主页、发帖页和商品回复页
 */
public class RouterProxyImpl implements AppCore.RouterProxy {

    @Override
    public void openWebActivity(Context context, String url, String title) {
        start(context, WebActivity.getIntent(context, url, title));
    }

    @Override
    public void tryToOpenScheme(Context context, String schemeUrl, String from) {
        // An unknown scheme parses to null, and jump then does nothing.
        ActivityJumper.jump(context, ActivityJumper.parse(context, schemeUrl), from);
    }

    @Override
    public void showPersonalInfoCenter(Context context, String uid, String personal_info, String nickName, String portrait) {
        // Reorders the arguments for RouterNavigator: nickname first, then a null, uid and
        // portrait, with personal_info last.
        RouterNavigator.openPersonalInfoCenter(context, nickName, null, uid, portrait, personal_info);
    }

    @Override
    public int getLauncherId() {
        return R.mipmap.ic_launcher;
    }

    /** 应用没有订单和商城页，回到首页 */
    @Override
    public void openMainPageToOrderList(Context context, int tabIndex) {
        // tabIndex is not used.
        openMainPageToMall(context);
    }

    @Override
    public void openMainPageToMall(Context context) {
        start(context, new Intent(context, RouterNavigator.getMainClass()));
    }

    @Override
    public Intent getThreadCreateIntent(Context context) {
        return new Intent(context, CreateThreadActivity.class);
    }

    @Override
    public Intent getMallCommentActivity(Context context) {
        return new Intent(context, ManagerCreateCommentActivity.class);
    }

    /** 客户端沿用AppCore的设置，不再添加 */
    @Override
    public void handleOkHttp(Context context, OkHttpClient.Builder client) {
    }

    @Override
    public void openNewsDetailActivity(Activity activity, String url, boolean fromNotification) {
        // fromNotification is not used, and no refer is passed.
        tryToOpenScheme(activity, url, null);
    }

    @Override
    public Intent getMallManagerCommentActivityIntentForResult(Context context) {
        // Same intent as getMallCommentActivity.
        return getMallCommentActivity(context);
    }

    private static void start(Context context, Intent intent) {
        // Calling startActivity from a service or application context without
        // FLAG_ACTIVITY_NEW_TASK throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
