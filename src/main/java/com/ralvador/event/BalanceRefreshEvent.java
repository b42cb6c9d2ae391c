package com.ralvador.event;


public class BalanceRefreshEvent {


}
