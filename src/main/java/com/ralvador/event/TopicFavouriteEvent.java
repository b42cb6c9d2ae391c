package com.ralvador.event;


public class TopicFavouriteEvent {


}
