package com.ralvador.news;

/**
 * 添加订阅：在订阅号列表中选择要关注的号，与订阅号列表是同一个页面
 */
public class SubscriptionAddActivity extends SubscriptionListActivity {
}
