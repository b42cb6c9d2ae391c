package com.ralvador.news.entity;

import java.io.Serializable;

public class ExpertDataEntity implements Serializable {


}
