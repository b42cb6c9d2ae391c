/*
 * Holds image, link and size strings plus an open flag that canOpen() checks.
 */
package com.ralvador.news.model;

public class MatchRollBallModel {

    public String img;
    public String adurl;
    public String url;
    public String open;
    public String img_width;
    public String img_height;

    /**
     * Only the exact, case-sensitive string "true" gives true; null or "TRUE" gives false.
     */
    public boolean canOpen() {
        return "true".equals(open);
    }
}
