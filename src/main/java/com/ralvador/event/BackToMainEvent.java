package com.ralvador.event;


public class BackToMainEvent {


}
