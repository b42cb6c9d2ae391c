package com.ralvador.event;


public class IgnoredEvent {


}
