package com.galvodor.race.presenter;

public class RaceDetailPresenterImpl {
}
