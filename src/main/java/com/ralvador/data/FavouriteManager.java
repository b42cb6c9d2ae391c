package com.ralvador.data;

public class FavouriteManager {
}
