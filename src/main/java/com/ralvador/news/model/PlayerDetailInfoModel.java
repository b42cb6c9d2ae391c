package com.ralvador.news.model;

import java.io.Serializable;

public class PlayerDetailInfoModel implements Serializable {

    public PlayerInfoModel base_info;
}
