/*
 * Thin helpers over AppUtils and RouterNavigator. Every user-page variant ends in
 * RouterNavigator.openPersonalInfoCenter with a null second argument. The comment overload first
 * takes the author out of a CommentEntity.
 */
package com.galvodor.news.util;

import android.content.Context;

import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.RouterNavigator;

/**
 * 打开用户主页，以及读取安装渠道。
 */
public class UserNavigator {

    public static String getChannel(Context context) {
        return AppUtils.getChannel(context);
    }

    public static void openUserPage(Context context, String username, String userId, String avatar, String refer) {
        RouterNavigator.openPersonalInfoCenter(context, username, null, userId, avatar, refer);
    }

    /**
     * openUser and openUserHome are aliases of openUserPage.
     */
    public static void openUser(Context context, String username, String userId, String avatar, String refer) {
        openUserPage(context, username, userId, avatar, refer);
    }

    public static void openUserHome(Context context, String username, String userId, String avatar, String refer) {
        openUserPage(context, username, userId, avatar, refer);
    }

    /** 打开评论作者的主页。 */
    public static void openUserPage(Context context, CommentEntity comment, String refer) {
        // A null comment, or a comment without a user, opens nothing.
        UserEntity user = comment == null ? null : comment.getUser();
        if (user == null) return;
        // The numeric user id is passed as text, e.g. 1024 becomes "1024".
        RouterNavigator.openPersonalInfoCenter(context, user.getUsername(), null, String.valueOf(user.getId()), user.getAvatar(), refer);
    }

    public static void openUserDetail(Context context, CommentEntity comment, String refer) {
        openUserPage(context, comment, refer);
    }
}
