package com.ralvador.library.swipe;

public class SwipeBackUtils {
}
