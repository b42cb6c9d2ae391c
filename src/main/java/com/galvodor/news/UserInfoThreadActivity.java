/*
 * Shows the current user's posts. It sets the screen title and, on first creation only, places a
 * MyPostsListFragment in the container. After a restore, the fragment manager re-attaches the
 * existing fragment instead of adding another.
 */
package com.galvodor.news;

import android.os.Bundle;
import android.widget.TextView;

import com.galvodor.news.fragment.MyPostsListFragment;
import com.ralvador.news.BaseActivity;

/**
 * 我的帖子：由MyPostsListFragment列出当前用户发的帖子
 */
public class UserInfoThreadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_thread);
        ((TextView) findViewById(R.id.user_info_thread_title)).setText(R.string.my_posts_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.user_info_thread_container, MyPostsListFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }
}
