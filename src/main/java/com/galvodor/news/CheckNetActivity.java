/*
 * Shows the network diagnosis web page, webHost plus /networkdiagnosis, in a Web2Fragment inside
 * check_net_container.
 */
package com.galvodor.news;

import android.os.Bundle;

import com.galvodor.news.fragment.Web2Fragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * 网络诊断页，内容为网页
 */
public class CheckNetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_net);
        // Added only on a fresh start. On recreation the fragment manager has already restored the
        // fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.check_net_container, Web2Fragment.newInstance(ApiConfig.Hosts.webHost + "/networkdiagnosis"))
                    .commitAllowingStateLoss();
        }
    }
}
