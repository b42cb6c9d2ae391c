package com.ralvador.news;

import java.util.ArrayList;

/**
 * 参与统计的页面：提供页面名和进入本页之前经过的页面。
 */
public interface IStatPage {

    /** 统计用的页面名。 */
    String getPageSpecificName();

    /** 不带业务id的页面名。 */
    String getPageGenericName();

    /** 记下进入本页之前经过的页面。 */
    void setFrontPages(ArrayList<String> frontPages);

    /** 之前经过的页面名，最早的在前。 */
    ArrayList<String> getFrontPages();

    /** 上一个页面名。 */
    String getFrontPage();

    /** 统计时代表本页的对象。 */
    IStatPage getMyself();
}
