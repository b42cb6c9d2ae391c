package com.ralvador.event;


public class VideoStartEvent {


}
