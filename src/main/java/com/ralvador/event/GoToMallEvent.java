package com.ralvador.event;


public class GoToMallEvent {


}
