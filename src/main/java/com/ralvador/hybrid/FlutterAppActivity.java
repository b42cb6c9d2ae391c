/*
 * Opens a web page for a route name inside Web2Fragment, loading webHost + "/app/" + route.
 */
package com.ralvador.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvodor.news.R;
import com.galvodor.news.fragment.Web2Fragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * 混合页面：route为页面名（如systemInfo），页面为网页
 */
public class FlutterAppActivity extends BaseActivity {

    public static void start(Context context, String route) {
        Intent intent = new Intent(context, FlutterAppActivity.class);
        intent.putExtra("route", route);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flutter_app);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation; commitAllowingStateLoss avoids a crash if state was
        // already saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flutter_app_container, Web2Fragment.newInstance(ApiConfig.Hosts.webHost + "/app/" + getIntent().getStringExtra("route")))
                    .commitAllowingStateLoss();
        }
    }
}
