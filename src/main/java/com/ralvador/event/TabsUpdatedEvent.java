package com.ralvador.event;


public class TabsUpdatedEvent {


}
