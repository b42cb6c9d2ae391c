package com.ralvador.event;


public class CloseVideoEvent {


}
