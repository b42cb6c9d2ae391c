package com.ralvador.event;


public class NightModeEvent {

    public int isDayMode;
}
