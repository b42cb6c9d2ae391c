/*
 * Lists the signed-in user's replies through MyReplyFragment, and closes at once when no user is
 * signed in.
 */
package com.galvodor.news;

import android.os.Bundle;
import android.widget.TextView;

import com.galvodor.news.fragment.MyReplyFragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.db.LoginStateHelper;

/**
 * 我的回复：由MyReplyFragment列出当前用户的回复
 */
public class MyReplyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 未登录时没有“我的回复”可列（与消息页相同，直接结束）
        if (null == LoginStateHelper.getUser(this)) {
            // Returns right after finish, so no layout or fragment is set up for a screen that is
            // closing.
            finish();
            return;
        }
        setContentView(R.layout.activity_my_reply);
        ((TextView) findViewById(R.id.my_reply_title)).setText(R.string.my_reply_title);
        // Added only on a fresh start, so a recreated activity keeps the restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.my_reply_container, MyReplyFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }
}
