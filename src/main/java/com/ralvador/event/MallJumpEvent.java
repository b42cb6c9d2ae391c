package com.ralvador.event;


public class MallJumpEvent {


}
