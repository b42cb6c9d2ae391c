package com.ralvador.event;


public class ResetBalanceEvent {


}
