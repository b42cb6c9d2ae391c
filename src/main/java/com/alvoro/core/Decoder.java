/*
 * Returns the upload token unchanged: decode gives back exactly the string it receives.
 */
package com.alvoro.core;

/**
 * 上传凭证解码：服务器下发的七牛上传凭证在使用前经过这里。这里不做任何变换，凭证原样返回（直通）。
 */
public class Decoder {

    public String decode(String token) {
        return token;
    }
}
