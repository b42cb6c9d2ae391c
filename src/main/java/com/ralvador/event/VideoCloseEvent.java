package com.ralvador.event;


public class VideoCloseEvent {


}
