package com.ralvador.news.model.readersdk;

import java.io.Serializable;

public class ReaderAuth2Model implements Serializable {


}
