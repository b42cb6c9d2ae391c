/*
 * Singleton that carries out login and logout. login reports an analytics event, then stores the
 * user in the database, in preferences and in AppGlobals.currentUser, and starts the
 * notification-settings service. It then calls every registered listener and finally a one-shot
 * pending listener. logout reports an event, clears the same stores and cancels all notifications
 * before making the same callbacks. Whether a user is logged in is read through AppUtils, and the
 * Application is taken from AppCore when the singleton is first built, so AppCore.init must have
 * run by then.
 */
package com.ralvador.core;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.ralvador.core.service.AppService;
import com.ralvador.library.analytics.EventReporter;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class UserCenter {

    private Application application;
    private final List<OnLoginStatusChangeListener> loginListeners = new LinkedList<>();
    /**
     * One-shot listener, called after the registered ones on the next login or logout and then
     * cleared.
     */
    private OnLoginStatusChangeListener pendingListener = null;

    private UserCenter() {
        // Read once; if AppCore.init had not yet run, this field stays null for the life of the
        // process.
        application = AppCore.getApplication();
    }

    public static UserCenter getInstance() {
        return UserCenter.InstanceHolder.instance;
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener is never called twice per event.
     */
    public void addLoginListener(OnLoginStatusChangeListener listener) {
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    public void removeLoginListener(OnLoginStatusChangeListener listener) {
        if (loginListeners.contains(listener)) {
            loginListeners.remove(listener);
        }
    }

    /**
     * Data is saved before any listener runs, so callbacks already see the new user in
     * AppGlobals.currentUser.
     */
    public void login(UserEntity entity) {
        EventReporter.report("gro_login_success");

        saveUserData(entity);
        AppService.startInitSettingNotification(application);
        //通知
        for (OnLoginStatusChangeListener listener : loginListeners) {
            listener.onLogin(entity);
        }
        //快捷操作
        if (pendingListener != null) {
            pendingListener.onLogin(entity);
            pendingListener = null;
        }
    }

    public void logout(UserEntity oldUser) {
        EventReporter.report("gro_logout_success");

        // Stored data is cleared before listeners run; oldUser is passed through as given.
        clearUserData();
        //通知
        for (OnLoginStatusChangeListener listener : loginListeners) {
            listener.onLogout(oldUser);
        }
        //快捷操作
        if (pendingListener != null) {
            pendingListener.onLogout(oldUser);
            pendingListener = null;
        }
    }


    public UserEntity getCurrentUser() {
        // Returns null when AppUtils reports that no one is logged in.
        return AppUtils.isLogin(application) ? AppUtils.getUser(application) : null;
    }

    public boolean isLoggedIn() {
        return AppUtils.isLogin(application);
    }


    private void saveUserData(UserEntity entity) {
        UserDbHelper.insertUser(application, entity);
        AppSharePreferences.setMajorTeam(application, entity.getHometeam());
        AppSharePreferences.setFollowFlag(application, entity.isFollow_flag());
        // Copies the avatar into icon before the object is stored under "worldcup_hometeam"; a
        // null object is stored as is.
        if(null != entity.getWorldcup_hometeam()){
            entity.getWorldcup_hometeam().icon = entity.getWorldcup_hometeam().avatar;
        }
        AppSharePreferences.putObject("worldcup_hometeam", entity.getWorldcup_hometeam());
        // Non-members get empty strings for the member background and title.
        AppSharePreferences.setMemberBg(application, entity.is_member ? entity.getMember_bg_url() : "");
        AppSharePreferences.setMemberTitle(application, entity.is_member ? entity.getMember_team_url() : "");
        if (entity.getNotify() != null) {
            //个人中心提醒数更新
            int notifyCount = entity.getNotify().getFollow()
                    + StringUtils.toIntOrZero(entity.getNotify().getMention())
                    + StringUtils.toIntOrZero(entity.getNotify().getQuote())
                    + entity.getNotify().getMessage()
                    + StringUtils.toIntOrZero(entity.getNotify().getUp());
            AppSharePreferences.setNotifyCount(application, notifyCount);
        }

        AppGlobals.currentUser = entity;
    }

    private void clearUserData() {
        UserDbHelper.deleteUser(application);

        AppSharePreferences.setMemberBg(application, "");
        AppSharePreferences.setMemberTitle(application, "");
        AppSharePreferences.setFollowFlag(application, false);
        AppSharePreferences.setNotifyCount(application, 0);

        // Cancels all of this app's notifications on logout; getSystemService can return null,
        // which is checked.
        NotificationManager notifyManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager != null) {
            notifyManager.cancelAll();
        }
        AppGlobals.currentUser = null;
    }

    /**
     * onLogout gets the user that was passed to logout, because stored data is already cleared by
     * then.
     */
    public interface OnLoginStatusChangeListener {
        void onLogin(UserEntity user);

        void onLogout(UserEntity oldUser);
    }


    private static final class InstanceHolder {
        private static final UserCenter instance = new UserCenter();
    }
}
