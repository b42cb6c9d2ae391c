/*
 * Holds three public text fields, hint, text and caption, with no behaviour.
 */
package com.galvodor.race.entity;

public class RaceTextEntity {
    public String hint;
    public String text;
    public String caption;
}
