/*
 * One method takes a scheme already split into URL, name, params and content, plus a referrer and
 * two flags. It returns the Intent to launch.
 */
package com.ralvador.library.scheme;

import android.content.Context;
import android.content.Intent;

/**
 * 一个模块的 scheme 处理器：认得这个 scheme 时返回要打开的 Intent，否则返回 null。
 */
public interface IAppScheme {

    /**
     * The parameters arrive pre-parsed, so implementations only match schemeName and read the
     * pieces they need.
     */
    Intent dealSchemeDelegate(Context context,
                              String schemeUrl,
                              String schemeName,
                              String schemeParams,
                              String schemeContent,
                              String refer,
                              boolean is_robot,
                              boolean is_token);
}
