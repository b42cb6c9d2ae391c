package com.ralvador.event;


public class StopVideoEvent {


}
