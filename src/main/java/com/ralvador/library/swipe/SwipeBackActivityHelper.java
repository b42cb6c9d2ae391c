package com.ralvador.library.swipe;

public class SwipeBackActivityHelper {
}
