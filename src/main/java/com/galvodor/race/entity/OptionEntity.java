package com.galvodor.race.entity;

import java.io.Serializable;

public class OptionEntity implements Serializable {

    public String item;
    public String option;
    public int percent;
    public String display;
    public boolean selected;
    public boolean correct;
}
