/*
 * Thin layer over UserDbHelper for the signed-in user: reads come from its cached user, and every
 * write also sets AppGlobals.currentUser so the in-memory copy follows what was stored.
 */
package com.ralvador.news.db;

import android.content.Context;
import android.text.TextUtils;

import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppGlobals;

/**
 * 登录用户的读取与本地保存，数据在 {@link UserDbHelper} 里。
 */
public class LoginStateHelper {

    /** 登录用户，未登录时为 null。 */
    public static UserEntity getUser(Context context) {
        return UserDbHelper.getCachedUser(context);
    }

    /**
     * Same result as getUser, as is getLoginUser.
     */
    public static UserEntity getCurrentUser(Context context) {
        return getUser(context);
    }

    public static UserEntity getLoginUser(Context context) {
        return getUser(context);
    }

    /** 保存修改过的社交账号绑定。 */
    public static void saveUser(Context context, UserEntity user) {
        UserDbHelper.updateSocials(context, user);
        // The global becomes the passed object even though only its social bindings were written.
        AppGlobals.currentUser = user;
    }

    /** 保存服务器返回的最新资料；资料里没有的登录信息（令牌、登录时间、社交绑定）沿用当前用户的。 */
    public static void updateUser(Context context, UserEntity user) {
        // Null input changes nothing.
        if (user == null) return;
        UserEntity current = getUser(context);
        if (current != null) {
            // Fills an empty token, an empty login time or null socials from the stored user,
            // changing the passed object in place; an empty socials list is kept as given.
            if (TextUtils.isEmpty(user.getAccess_token())) user.setAccess_token(current.getAccess_token());
            if (TextUtils.isEmpty(user.getLogined_at())) user.setLogined_at(current.getLogined_at());
            if (user.getSocials() == null) user.setSocials(current.getSocials());
        }
        UserDbHelper.updateUser(context, user);
        AppGlobals.currentUser = user;
    }

    public static void updateFollowingTotal(Context context, int total) {
        UserDbHelper.updateFollowingTotal(context, total);
        UserEntity user = AppGlobals.currentUser;
        // Without a global user only the database count changes.
        if (user != null) user.setFollowing_total(total);
    }
}
