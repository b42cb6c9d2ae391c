/*
 * Holds a single public counter that starts at zero.
 */
package com.galvodor.race.model;

public class RaceCountModel {
    public int count = 0;
}
