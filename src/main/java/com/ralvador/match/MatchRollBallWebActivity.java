/*
 * Full-screen host for MatchRollBallFragment. start puts the url into the Intent and opens the
 * screen with no transition animation. onCreate reads that same "url" extra, makes the status bar
 * transparent with light styling, and adds the fragment into the root container. finish turns off
 * the exit animation as well.
 */
package com.ralvador.match;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvador.library.statusbar.StatusBarUtils;
import com.ralvador.match.fragment.MatchRollBallFragment;
import com.alvoro.core.Lang;

public class MatchRollBallWebActivity extends AppCompatActivity {

    public static void start(Activity activity, String url) {
        Intent mIntent = new Intent(activity, MatchRollBallWebActivity.class);
        mIntent.putExtra("url", url);
        activity.startActivity(mIntent);
        activity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_roll_ball);
        StatusBarUtils.setStatusBarColor(this, Lang.getColor(R.color.transparent));
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        // The url comes from the same "url" extra key that start writes, and the second argument
        // is passed empty.
        MatchRollBallFragment fragment = MatchRollBallFragment.newInstance(Lang.getStringExtra(getIntent(), "url"), "");
        getSupportFragmentManager().beginTransaction().add(R.id.root, fragment).commit();
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition uses no_anim, matching the opening one
        // in start.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }


}
