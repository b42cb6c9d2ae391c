package com.ralvador.event;

import com.ralvador.news.entity.UserCheckEntity;

/**
 * userCheck is package-private, so only code in com.ralvador.event can read it.
 */
public class UserCheckHolder {

    UserCheckEntity userCheck;

    public UserCheckHolder(UserCheckEntity userCheck) {
        this.userCheck = userCheck;
    }
}
