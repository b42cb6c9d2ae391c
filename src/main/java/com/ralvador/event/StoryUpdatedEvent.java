package com.ralvador.event;


public class StoryUpdatedEvent {


}
