package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

public class IdNameModel implements Serializable {

    public List<String> reason;
    public boolean success;

    public List<String> getReason() {
        return reason;
    }

    public boolean isSuccess() {
        return success;
    }

}
