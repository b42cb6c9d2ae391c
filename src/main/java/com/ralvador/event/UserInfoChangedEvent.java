package com.ralvador.event;


public class UserInfoChangedEvent {


}
