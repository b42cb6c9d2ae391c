package com.ralvador.news.model.data;

import java.io.Serializable;

public class FifaModel implements Serializable {

    public String rank;
    public String team_logo;
    public String team_id;
    public String team_name;
    public String current_data;
    public String previous_data;
}
