package com.ralvador.news.model;

import java.io.Serializable;

public class TeamMemberModel implements Serializable {


}
