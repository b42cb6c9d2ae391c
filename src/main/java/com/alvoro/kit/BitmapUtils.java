package com.alvoro.kit;

public class BitmapUtils {
}
