package com.ralvador.news.model;

import java.io.Serializable;

public class BattleFormationModel implements Serializable {

    public String type;
    public String value;
}
