package com.ralvador.event;


public class ShareImageEvent {

    public String filePath;
    public String imagePath;
}
