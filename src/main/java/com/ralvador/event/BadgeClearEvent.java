package com.ralvador.event;


public class BadgeClearEvent {


}
