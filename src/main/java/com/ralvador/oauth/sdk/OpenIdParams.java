/*
 * A string map that holds a DQDOAuth reference and starts with openId stored under "openid".
 */
package com.ralvador.oauth.sdk;

import java.util.HashMap;

class OpenIdParams extends HashMap<String, String> { //类继承了哈希map
    final DQDOAuth outer;
    final String openId;


    OpenIdParams(DQDOAuth outer, String openId) {
        this.outer = outer;
        this.openId = openId;
        put("openid", this.openId);
    }
}
