package com.ralvador.match.util;

public class WebViewDataSourceReflect {
}
