package com.ralvador.news;

import java.util.ArrayList;

/**
 * 参与统计的页面：提供页面名和进入本页之前经过的页面。
 */
public interface IStatPage {

    /** 统计用的页面名。 */
    String getPageSpecificName();

    /** 之前经过的页面名，最早的在前。 */
    ArrayList<String> getFrontPages();

    /** 上一个页面名。 */
    String getFrontPage();
}
