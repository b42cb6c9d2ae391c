/*
 * Reply holding one success flag, which reads false when the JSON lacks it.
 */
package com.ralvador.usercenter.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class VerifyCodeModel implements Serializable {

    public boolean success;

    public boolean isSuccess() {
        return success;
    }

}
