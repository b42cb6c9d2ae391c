package com.galvodor.news;

import com.ralvador.news.SubscriptionListActivity;

/**
 * 更多订阅号（路由v1/dqh/account_tab、v1/dqh/accoutlist）：与订阅号列表是同一个页面
 */
public class FeedNewsMoreActivity extends SubscriptionListActivity {
}
