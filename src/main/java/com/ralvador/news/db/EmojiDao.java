package com.ralvador.news.db;

public class EmojiDao {
}
