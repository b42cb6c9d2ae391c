package com.ralvador.event;


public class FavouriteChangedEvent {


}
