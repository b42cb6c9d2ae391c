/*
 * Builds a web chat page for one circle. getIntent packs the title, the numeric id and the joined
 * flag. onCreate shows the title and, on first creation only, loads a Web2Fragment whose URL comes
 * from the id and the flag.
 */
package com.ralvador.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvodor.news.R;
import com.galvodor.news.fragment.Web2Fragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * 圈子聊天室：coterieId为圈子id，title为圈子名，followed为是否已加入；聊天室为网页
 */
public class CoterieChatActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_COTERIE_ID = "coterieId";
    private static final String EXTRA_FOLLOWED = "followed";

    /**
     * onCreate reads these extras back with the same types, coterieId as int and followed as
     * boolean, so the types must not change here alone.
     */
    public static Intent getIntent(Context context, String title, int coterieId, boolean followed) {
        Intent intent = new Intent(context, CoterieChatActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_COTERIE_ID, coterieId);
        intent.putExtra(EXTRA_FOLLOWED, followed);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coterie_chat);
        ((TextView) findViewById(R.id.coterie_chat_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // On recreation the fragment manager restores the existing fragment. Replacing it again
        // would reload the page.
        if (savedInstanceState == null) {
            // 路由v1/group/circlechat/:coterieId把coterieId声明为int，followed为boolean
            int coterieId = getIntent().getIntExtra(EXTRA_COTERIE_ID, 0);
            // Example: id 12 with followed true gives webHost + "/circlechat/12?followed=true". A
            // missing id becomes 0 and a missing flag false.
            String url = ApiConfig.Hosts.webHost + "/circlechat/" + coterieId
                    + "?followed=" + getIntent().getBooleanExtra(EXTRA_FOLLOWED, false);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.coterie_chat_container, Web2Fragment.newInstance(url))
                    .commitAllowingStateLoss();
        }
    }
}
