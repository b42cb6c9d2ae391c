package com.ralvador.usercenter.model;

import java.io.Serializable;

public class VerifyCodeModel implements Serializable {

    public boolean success;

    public boolean isSuccess() {
        return success;
    }

}
