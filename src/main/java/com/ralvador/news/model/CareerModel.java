package com.ralvador.news.model;

import java.io.Serializable;

public class CareerModel implements Serializable {

    public String start_date;
    public String end_date;
    public String team_name;
}
