package com.ralvador.event;


public class LeagueIdEvent {

    public int leagueId;
}
