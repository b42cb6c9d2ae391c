package com.ralvador.data;

public class DataInitializer {
}
