/*
 * Builds a statistics event by chaining calls on the event object itself. A static factory stores
 * the page, then setters and action markers fill in ref, index, extras, area, title and action,
 * each returning the same object. Many methods only forward to another: from and of go to create,
 * position and setPosition go to setIndex, post goes to click, and buildRefresh and buildLoadMore
 * go to refer and loadMore.
 */
package com.ralvador.news.util.stats;

import android.content.Context;

import com.ralvador.news.IStatPage;

import java.util.Map;

/**
 * 以链式调用填写一个 {@link StatEvent}：页面、来源、位置和动作。
 */
public class ReportBuilder extends StatEvent {

    public static ReportBuilder create(IStatPage page) {
        ReportBuilder builder = new ReportBuilder();
        builder.page = page;
        return builder;
    }

    public static ReportBuilder from(IStatPage page) {
        return create(page);
    }

    public static ReportBuilder of(IStatPage page) {
        return create(page);
    }

    /** Context 不是统计页面时页面为空。 */
    public static ReportBuilder from(Context context) {
        // Any Context that does not implement IStatPage, null included, yields a builder whose
        // page is null.
        return create(context instanceof IStatPage ? (IStatPage) context : null);
    }

    /** 记下开始时间。 */
    public ReportBuilder begin() {
        setStartTime(System.currentTimeMillis());
        return this;
    }

    public ReportBuilder setPage(String pageName) {
        setPageName(pageName);
        return this;
    }

    public ReportBuilder setRef(String ref) {
        // A null ref is skipped, so a ref set earlier stays in place.
        if (ref != null) put("ref", ref);
        return this;
    }

    public ReportBuilder setIndex(int index) {
        withIndex(index);
        return this;
    }

    public ReportBuilder setPosition(int position) {
        return setIndex(position);
    }

    public ReportBuilder setExtra(Map<String, String> extra) {
        // Merges into the existing extras: a key already present takes the new value, and a null
        // map changes nothing.
        if (extra != null) extras.putAll(extra);
        return this;
    }

    /** 点击区域。 */
    public ReportBuilder category(String area) {
        this.area = area;
        return this;
    }

    /** 点击的标题。 */
    public ReportBuilder label(String title) {
        this.title = title;
        return this;
    }

    public ReportBuilder position(int position) {
        return setIndex(position);
    }

    public ReportBuilder extra(Map<String, String> extra) {
        return setExtra(extra);
    }

    /**
     * Returns this same object, not a copy, so later calls still change the event that was built.
     */
    public ReportBuilder build() {
        return this;
    }

    public ReportBuilder session() {
        withAction("session");
        return this;
    }

    public ReportBuilder click() {
        markClick();
        return this;
    }

    public ReportBuilder post() {
        return click();
    }

    public ReportBuilder refer() {
        markRefresh();
        return this;
    }

    public ReportBuilder refer(String action) {
        withAction(action);
        return this;
    }

    public ReportBuilder loadMore() {
        markPageDown();
        return this;
    }

    public ReportBuilder buildRefresh() {
        return refer();
    }

    public ReportBuilder buildLoadMore() {
        return loadMore();
    }
}
