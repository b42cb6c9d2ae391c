package com.ralvador.news.event;


public class VideoCloseEvent {


}
