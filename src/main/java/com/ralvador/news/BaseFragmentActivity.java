package com.ralvador.news;

/**
 * 带标题栏的Fragment页面基类
 */
public class BaseFragmentActivity extends BaseActivity {
}
