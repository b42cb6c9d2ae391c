package com.ralvador.event;


public class CleanCacheEvent {


}
