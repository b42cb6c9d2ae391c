package com.galvodor.news.service;

public class LocalNotifyService {
}
