package com.ralvador.news.model.gson;

import java.io.Serializable;

public class SubscriptionTabListGsonModel implements Serializable {


}
