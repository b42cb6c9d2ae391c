package com.ralvador.news.util;

public class ImagePicker {
}
