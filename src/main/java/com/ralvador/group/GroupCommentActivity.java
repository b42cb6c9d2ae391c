/*
 * Hosts a GroupCommentFragment for one post id and forwards activity results to it. getIntent also
 * stores refer as msg_refer.
 */
package com.ralvador.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvodor.news.R;
import com.ralvador.group.fragment.GroupCommentFragment;
import com.ralvador.news.BaseActivity;

/**
 * 圈子动态详情：由GroupCommentFragment按动态id显示内容和评论；
 * 评论页由fragment用本页打开，发表的结果转给fragment
 */
public class GroupCommentActivity extends BaseActivity {

    private static final String EXTRA_ID = "id";

    /**
     * @param refer 来源页面，作为msg_refer传给详情页，可为空
     */
    public static Intent getIntent(Context context, String id, String refer) {
        Intent intent = new Intent(context, GroupCommentActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra("msg_refer", refer);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_comment);
        // This runs only on first creation. After recreation the restored fragment is kept instead
        // of being replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.group_comment_container,
                            GroupCommentFragment.newInstance(getIntent().getStringExtra(EXTRA_ID)))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.group_comment_container);
        if (fragment != null) {
            // Results are forwarded by hand so that results of activities started through this
            // activity reach the fragment in the container. Nothing is delivered if the container
            // is empty.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
