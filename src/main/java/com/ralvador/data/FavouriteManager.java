package com.ralvador.data;

/**
 * 关注的增删，与 {@link com.ralvador.favourite.FavouriteManager} 相同。
 */
public class FavouriteManager extends com.ralvador.favourite.FavouriteManager {
}
