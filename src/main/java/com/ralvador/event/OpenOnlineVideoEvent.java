package com.ralvador.event;


public class OpenOnlineVideoEvent {


}
