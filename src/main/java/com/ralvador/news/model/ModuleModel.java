/*
 * Serializable module entry ordered in compareTo by a nullable Integer id.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 首页模块入口, 字段名即 JSON 键名. 按 id 从小到大排序, 没有 id 的排在最后.
 */
public class ModuleModel implements Serializable, Comparable<ModuleModel> {

    public int firstTip;
    public Integer id;
    public String scheme;
    public String image;
    public String name;

    public void setFirstTip(int firstTip) {
        this.firstTip = firstTip;
    }

    @Override
    public int compareTo(ModuleModel other) {
        if (id == null || other.id == null) {
            // Null ids sort last: null vs 5 gives 1, 3 vs null gives -1, and null vs null gives 0.
            return id == null ? (other.id == null ? 0 : 1) : -1;
        }
        return id.compareTo(other.id);
    }

}
