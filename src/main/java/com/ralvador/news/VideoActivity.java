/*
 * Hosts a single VideoFragment built from the url, title, refer, type and FROM_THREAD extras that
 * newIntance packs. onCreate keeps a fragment already in the container and otherwise adds a new
 * one. Touch events reaching the activity are passed to that fragment before normal handling, and
 * opening and finishing use paired transition animations.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.ralvador.news.fragment.VideoFragment;
import com.football.core.R;
import com.github.mzule.activityrouter.annotation.Router;

@Router(value = {"inappvideo/:url/:push_type"})
public class VideoActivity extends BaseFragmentActivity {

    public static final String TAG = "VideoActivity";

    private VideoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Bundle b = getIntent().getExtras();
        String url = b.getString("url");
        String title = b.getString("title");
        String refer = b.getString("refer");
        String type = b.getString("type");
        boolean isOut = b.getBoolean("FROM_THREAD");
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = (VideoFragment) fragmentManager.findFragmentById(R.id.fragment);
        // A fragment already in the container is kept, so a second one is not added on top of it.
        if (fragment != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment = VideoFragment.newInstance(url, title, refer, type, isOut, TAG);
        transaction.add(R.id.fragment, fragment);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of it being lost on a later restore.
        transaction.commitAllowingStateLoss();
    }


    // Starts the activity only when context is an Activity, because the enter animation is applied
    // through that activity; any other context starts nothing.
    public static void newIntance(Context context, String url, String title, String refer, String type, boolean isOut) {
        Intent intent = new Intent(context, VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("refer", refer);
        bundle.putString("type", type);
        bundle.putBoolean("FROM_THREAD", isOut);
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.show_picture_anim_in, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation paired with the enter animation used in newIntance.
        overridePendingTransition(0, R.anim.show_picture_anim_out);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // fragment is set on both paths through onCreate, so each touch the activity receives is
        // offered to it first; the fragment's return value is ignored.
        fragment.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }
}
