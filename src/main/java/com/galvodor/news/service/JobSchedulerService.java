package com.galvodor.news.service;

public class JobSchedulerService {
}
