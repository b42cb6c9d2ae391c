/*
 * Accumulates page-span results for harvesting. The ok and fail counts are set outright, the total
 * grows by addition, and spans are appended. asJsonArray emits the three counts followed by an
 * array of span arrays, and reset clears all of it for the next cycle. The copy constructor
 * snapshots another summary so the copy can be serialized while the original keeps changing.
 */
package com.networkbench.agent.impl.event;

import com.networkbench.agent.impl.harvest.type.ArrayHarvestType;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpanSummary extends ArrayHarvestType {
    private static final AgentLogger logger = LoggerProvider.getLogger();
    private int okCount;
    private int failCount;
    private int totalCount;
    public final Collection<PageSpan> spans;

    public SpanSummary() {
        // A copy-on-write list lets spans be iterated during serialization while other threads add
        // to it, without a ConcurrentModificationException.
        this.spans = new CopyOnWriteArrayList();
        this.totalCount = 0;
        this.okCount = 0;
        this.failCount = 0;
    }

    /**
     * Copies the counts and span references, but the PageSpan objects themselves are shared. A
     * null source yields an empty summary.
     */
    public SpanSummary(SpanSummary summary) {
        this.spans = new CopyOnWriteArrayList();
        if(summary != null) {
            this.totalCount = summary.getTotalCount();
            this.okCount = summary.getOkCount();
            this.failCount = summary.getFailCount();
            if(summary.spans != null) {
                this.spans.addAll(summary.spans);
            }
        }

    }

    public void setOkCount(int count) {
        this.okCount = count;
    }

    public int getOkCount() {
        return this.okCount;
    }

    public void setFailCount(int count) {
        this.failCount = count;
    }

    public int getFailCount() {
        return this.failCount;
    }

    /**
     * Adds rather than assigns, unlike the ok and fail setters, so repeated calls accumulate.
     */
    public void addToTotal(int count) {
        this.totalCount += count;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void addSpan(PageSpan span) {
        if(span != null) {
            try {
                this.spans.add(span);
            } catch (Exception ex) {
                logger.warn("addPageSpans occur an error " + ex);
            }
        }

    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray json = new JsonArray();
        json.add(new JsonPrimitive(this.okCount));
        json.add(new JsonPrimitive(this.failCount));
        json.add(new JsonPrimitive(this.totalCount));
        JsonArray spansJson = new JsonArray();
        Iterator iterator = this.spans.iterator();

        while(iterator.hasNext()) {
            PageSpan span = (PageSpan)iterator.next();
            // Null entries are skipped because spans is public and can be filled without going
            // through addSpan.
            if(span != null) {
                spansJson.add(span.asJsonArray());
            }
        }

        json.add(spansJson);
        return json;
    }

    public void reset() {
        this.okCount = 0;
        this.failCount = 0;
        this.totalCount = 0;
        this.spans.clear();
    }
}
