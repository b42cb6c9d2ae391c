/*
 * Collects the finished traces of one event and serializes them as a nested JSON stack tree for
 * harvesting. Child traces are marked pending when they start and stored by id in recordFinished
 * when they complete. begin() then closes the tree at the root's end time. asJsonObject walks from
 * the root through each trace's child ids, emitting only children that were recorded. That walk
 * also adds network request and error counts onto the root trace.
 */
package com.networkbench.agent.impl.trace;

import com.networkbench.agent.impl.harvest.type.ObjectHarvestType;
import com.networkbench.agent.impl.instrumentation.Trace;
import com.networkbench.agent.impl.util.HttpUtils;
import com.networkbench.agent.impl.trace.core.TraceCategory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TraceTree extends ObjectHarvestType {
    /**
     * Only completed traces live here, so children still pending at serialization are left out of
     * the JSON.
     */
    private final ConcurrentHashMap<UUID, Trace> tracersById = new ConcurrentHashMap();
    public final Set<UUID> pendingIds = Collections.synchronizedSet(new HashSet());
    public ActiveTrace trace;
    private volatile boolean finished = false;
    public long startTime;
    public long lastDuration;

    public TraceTree(ActiveTrace trace) {
        this.trace = trace;
        // Time zero for every relative offset in the JSON.
        this.startTime = System.currentTimeMillis();
        trace.beginTime = System.currentTimeMillis();
    }

    /**
     * For example, with startTime 1000 and a child beginTime 1250 this gives 250.
     */
    private long toRelativeTime(long time) {
        return time - this.startTime;
    }

    @Override
    public JsonObject asJsonObject() {
        JsonObject traceTree = new JsonObject();
        // The cpu and mem arrays are always written empty.
        JsonArray cpu = new JsonArray();
        traceTree.add("cpu", cpu);
        JsonArray mem = new JsonArray();
        traceTree.add("mem", mem);
        JsonArray stacks = this.buildStackJson(this.trace);
        traceTree.add("stacks", stacks);
        return traceTree;
    }

    public void markPending(Trace trace) {
        this.pendingIds.add(trace.uuid);
    }

    /**
     * The id leaves the pending set even when the trace is then discarded. After begin(), a
     * completion 2500 ms past the root's endTime is dropped. One 300 ms past it is stored, and
     * lastDuration is set to 300.
     */
    public void recordFinished(Trace trace) {
        this.pendingIds.remove(trace.uuid);
        if (this.finished) {
            if (System.currentTimeMillis() - this.trace.endTime > 2000L) { //事件结束超过2000ms后完成的trace不再记录
                return;
            }
            lastDuration = System.currentTimeMillis() - this.trace.endTime;
        }

        this.tracersById.put(trace.uuid, trace);
    }

    public TraceTree begin() {
        this.trace.endTime = System.currentTimeMillis();
        this.finished = true;
        return this;
    }

    /**
     * Array layout: start offset (0 for traceType 1), begin offset, end offset, name, category
     * value, traceType, [threadId, threadName], HTTP details, child stacks, subtype. A
     * non-ActiveTrace yields an empty array.
     */
    private JsonArray buildStackJson(Trace trace) {
        JsonArray stack = null;
        if (!(trace instanceof ActiveTrace)) {
            stack = new JsonArray();
        }
        if (trace instanceof ActiveTrace) {
            ActiveTrace activeTrace = (ActiveTrace) trace;
            // Network segments with no request or an empty URL return null, and the parent then
            // skips them entirely.
            if (activeTrace.errorCount == TraceCategory.Type.NETWORK.getValue()
                    && (activeTrace.httpRequest == null || HttpUtils.isEmpty(activeTrace.httpRequest.getUrl()))) {
                return null;
            }

            stack = new JsonArray();
            stack.add(new JsonPrimitive(Long.valueOf(activeTrace.traceType == 1 ? 0L : this.toRelativeTime(activeTrace.beginTime))));
            stack.add(new JsonPrimitive(Long.valueOf(this.toRelativeTime(activeTrace.beginTime))));
            stack.add(new JsonPrimitive(Long.valueOf(this.toRelativeTime(activeTrace.endTime))));
            stack.add(new JsonPrimitive(activeTrace.name));
            stack.add(new JsonPrimitive(Integer.valueOf(activeTrace.errorCount)));
            stack.add(new JsonPrimitive(Integer.valueOf(activeTrace.traceType)));
            stack.add(this.toJsonPair(activeTrace.threadId, activeTrace.threadName));

            stack.add(activeTrace.buildHttpDetailsJson());
            if (activeTrace.errorCount == TraceCategory.Type.NETWORK.getValue() && activeTrace.httpRequest != null) {
                // Counted while serializing, so each call to asJsonObject adds to the root's
                // totals again.
                this.recordHttpStatus(activeTrace.httpRequest.getStatusCode());
            }

            JsonArray substacks = new JsonArray();
            if (!activeTrace.getChildIds().isEmpty()) {
                // Iterates in getChildIds order, and children never recorded in tracersById are
                // silently skipped.
                Iterator iterator = trace.getChildIds().iterator();

                while (iterator.hasNext()) {
                    //根据trace的id获取子traces
                    UUID childId = (UUID) iterator.next();
                    Trace childTrace = this.tracersById.get(childId);
                    if (childTrace != null) {
                        JsonArray childStack = this.buildStackJson(childTrace);
                        //若存在子trace，递归为子trace压入json
                        if (childStack != null) {
                            substacks.add(childStack);
                        }
                    }
                }
            }
            stack.add(substacks);
            stack.add(new JsonPrimitive(Integer.valueOf(activeTrace.subtype)));
        }
        return stack;
    }

    public JsonArray toJsonPair(long key, String value) {
        JsonArray pair = new JsonArray();
        pair.add(new JsonPrimitive(Long.valueOf(key)));
        // A null value becomes an empty string so the pair always has two elements.
        pair.add(new JsonPrimitive(value == null ? "" : value));
        return pair;
    }

    private void recordHttpStatus(int status) {
        this.trace.requestCount += 1;
        // Counts 404 or 500 as errors, and -1 too, but not 400 itself.
        if (status > 400 || status == -1) {
            this.trace.errorCount2 += 1;
        }

    }
}
