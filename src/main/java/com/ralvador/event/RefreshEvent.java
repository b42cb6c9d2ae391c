package com.ralvador.event;


public class RefreshEvent {


}
