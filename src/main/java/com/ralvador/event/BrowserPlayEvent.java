package com.ralvador.event;


public class BrowserPlayEvent {


}
