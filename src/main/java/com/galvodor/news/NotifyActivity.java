/*
 * Opens the community notification screen for one kind (mentions, likes or replies) or for all of
 * them. It sets the matching title and hosts a CommunityMsgFragment for the list. The kind comes
 * from the intent extra that start writes. When that extra is 0, it falls back to the suffix of
 * mScheme, the link the page was opened with. getType feeds both the title lookup and the request
 * category.
 */
package com.galvodor.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvodor.news.fragment.CommunityMsgFragment;
import com.ralvador.news.BaseActivity;

/**
 * 社区提醒：@我的、赞我的、回复我的，列表由CommunityMsgFragment显示
 */
public class NotifyActivity extends BaseActivity {

    /**
     * These are the non-zero kind codes. 0 means no filter and maps to the generic title and a
     * null category.
     */
    public static final int TYPE_AT = 1;
    public static final int TYPE_UP = 2;
    public static final int TYPE_REPLY = 3;

    private static final String EXTRA_TYPE = "type";

    /**
     * 不指定类型时显示全部提醒
     */
    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, NotifyActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK. From an Activity, the page joins the current
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        ((TextView) findViewById(R.id.notify_title)).setText(getTitleRes(getType()));
        // The fragment is added only on first creation. After a restore, the fragment manager
        // re-attaches the existing fragment, so adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.notify_container, CommunityMsgFragment.newInstance(getMsgType(getType())))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 路由v1/mynotifcation/atme|praiseme|replyme不带参数，类型取自打开页面的链接
     */
    private int getType() {
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // The link is checked only when no kind was passed. For example, a link ending in
        // "praiseme" gives TYPE_UP, and a link matching none of the suffixes keeps 0.
        if (type == 0 && mScheme != null) {
            if (mScheme.endsWith("atme")) {
                type = TYPE_AT;
            } else if (mScheme.endsWith("praiseme")) {
                type = TYPE_UP;
            } else if (mScheme.endsWith("replyme")) {
                type = TYPE_REPLY;
            }
        }
        return type;
    }

    private static int getTitleRes(int type) {
        switch (type) {
            case TYPE_AT:
                return R.string.notify_at_me;
            case TYPE_UP:
                return R.string.notify_praise_me;
            case TYPE_REPLY:
                return R.string.my_reply_comment;
            default:
                return R.string.message_my;
        }
    }

    /**
     * 列表请求的提醒类别，与未读数的键相同；不指定类型时为null，列出全部
     */
    private static String getMsgType(int type) {
        switch (type) {
            case TYPE_AT:
                return "mention";
            case TYPE_UP:
                return "up";
            case TYPE_REPLY:
                return "quote";
            default:
                return null;
        }
    }
}
