package com.alvoro.core;

/**
 * 上传凭证解码：服务器下发的七牛上传凭证在使用前经过这里。本工程的服务端（stubs/server）下发的是明文凭证，原样返回。
 */
public class Decoder {

    public String decode(String token) {
        return token;
    }
}
