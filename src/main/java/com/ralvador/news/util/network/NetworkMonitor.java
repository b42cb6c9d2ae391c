package com.ralvador.news.util.network;

public class NetworkMonitor {
}
