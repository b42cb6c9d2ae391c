package com.ralvador.event;


public class BalanceEvent {


}
