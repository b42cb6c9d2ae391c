/*
 * Shows a race welcome screen with a fixed logo, time and bonus text, and an enter button that
 * opens the race detail screen.
 */
package com.galvodor.race;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;

public class RaceWelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.race_activity_welcome);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id is fixed at "681"; RaceDetailActivity reads it from the "cid"
                // extra.
                Intent intent = new Intent(getActivity(), RaceDetailActivity.class);
                intent.putExtra("cid", "681");
                startActivity(intent);
            }
        });
        setData();
    }

    private void setData() {
        // The logo view id comes from the core module's R class rather than this app's, and the
        // image URL, time and bonus strings are all fixed literals.
        AppUtils.loadImage((SimpleDraweeView) findViewById(com.football.core.R.id.iv_logo), "http://www.narutom.com/imgd/heizi2.jpg");
        ((TextView) findViewById(R.id.tv_time)).setText("今晚18:00");
        ((TextView) findViewById(R.id.tv_bonus)).setText("单场200万");
    }
}
