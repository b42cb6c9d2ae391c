package com.ralvador.event;


public class BalanceChangeEvent {


}
