package com.ralvador.event;


public class WeixinPayEvent {


}
