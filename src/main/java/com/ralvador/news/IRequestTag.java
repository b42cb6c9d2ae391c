/*
 * Declares the tag, header map and scheme that a requesting page supplies to its network requests.
 */
package com.ralvador.news;

import java.util.Map;

/**
 * 发起网络请求的页面：请求用它的 tag 归组（页面关闭时一起取消），并带上它的请求头和来源 scheme。
 */
public interface IRequestTag {

    String getRequestTag();

    Map<String, String> getHeader();

    String getScheme();
}
