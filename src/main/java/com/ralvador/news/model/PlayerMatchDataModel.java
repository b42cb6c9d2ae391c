package com.ralvador.news.model;

import java.io.Serializable;

public class PlayerMatchDataModel implements Serializable {


}
