/*
 * Maps a menu position to a post type and reuses CreateCommentActivity's intent, retargeted to
 * this class.
 */
package com.ralvador.group;

import android.content.Context;
import android.content.Intent;

import com.ralvador.news.ui.base.create.article.CreateCommentActivity;

/**
 * 在圈子里发动态：position为发布菜单的位置（0视频、1图片、2文字），编辑和发布同CreateCommentActivity
 */
public class GroupCreateCommentActivity extends CreateCommentActivity {

    private static final String[] TYPES = {"type_video", "type_photo", null};

    public static Intent getIntent(Context context, int position) {
        // Example: 0 gives type_video and 1 gives type_photo, while 2, a negative value or any
        // value from 3 up gives null.
        String type = position >= 0 && position < TYPES.length ? TYPES[position] : null;
        Intent intent = CreateCommentActivity.getIntent(context, "source_group_feed", type, null, 9, 0);
        intent.setClass(context, GroupCreateCommentActivity.class);
        return intent;
    }
}
