package com.ralvador.event;


public class CacheClearedEvent {


}
