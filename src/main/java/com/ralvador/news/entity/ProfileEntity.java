package com.ralvador.news.entity;

import java.io.Serializable;

public class ProfileEntity implements Serializable {

    public ProfileUser user;
}
