/*
 * Opens a live chat room as a web page. getIntent stores the room id under LIVE_ID, and onCreate
 * builds webHost/living_chatroom/ plus that id and shows it in a Web2Fragment.
 */
package com.galvodor.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvodor.news.fragment.Web2Fragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * 直播聊天室：LIVE_ID为聊天室id，聊天室为网页
 */
public class ChatStudioActivity extends BaseActivity {

    /**
     * Use this to start the screen, because onCreate reads the room id only from the LIVE_ID
     * extra. A missing extra is joined into the address as the text null.
     */
    public static Intent getIntent(Context context, String liveId) {
        Intent intent = new Intent(context, ChatStudioActivity.class);
        intent.putExtra("LIVE_ID", liveId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_studio);
        // The fragment is added only on a fresh start. After recreation, the fragment manager's
        // restored fragment is kept rather than replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chat_studio_container, Web2Fragment.newInstance(ApiConfig.Hosts.webHost + "/living_chatroom/" + getIntent().getStringExtra("LIVE_ID")))
                    .commitAllowingStateLoss();
        }
    }
}
