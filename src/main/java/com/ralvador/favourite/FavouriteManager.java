package com.ralvador.favourite;

public class FavouriteManager {
}
