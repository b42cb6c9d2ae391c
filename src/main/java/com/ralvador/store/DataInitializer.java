package com.ralvador.store;

public class DataInitializer {
}
