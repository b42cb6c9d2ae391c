package com.ralvador.store;

import java.io.Serializable;

public class CachedData extends com.ralvador.data.CachedData implements Serializable {


}
