/*
 * Hosts one Web2Fragment that loads the flow-packet entry path under the configured web host.
 */
package com.ralvador.news.flowpacket;

import android.os.Bundle;

import com.galvodor.news.R;
import com.galvodor.news.fragment.Web2Fragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * 免流量包的介绍和订购页
 */
public class FlowPacketWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_packet_web_view);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flow_packet_container, Web2Fragment.newInstance(ApiConfig.Hosts.webHost + "/flowpacket/entry"))
                    .commitAllowingStateLoss();
        }
    }
}
