/*
 * Assembles a slow-start trace whose timestamps are millisecond offsets from rootTrace.startTime.
 * Child traces are collected by uuid as they finish, and completeSlowStart stamps the exit offset.
 * asJsonObject then serializes the root with empty cpu and mem arrays. Nested inside are the
 * finished children found by id and, for a BLANK category, requests from the shared
 * pendingRequests set that ended close enough to the exit. completeSlowStart has to run before
 * serialization so the request filter compares against a real exit offset.
 */
package com.networkbench.agent.impl.trace2;

import com.networkbench.agent.impl.harvest.type.ObjectHarvestType;
import com.networkbench.agent.impl.instrumentation.Trace;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.Log2;
import com.networkbench.agent.impl.logging.LoggerProvider;
import com.networkbench.agent.impl.network.http.HttpTransaction;
import com.networkbench.agent.impl.util.HttpUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SlowStartTrace extends ObjectHarvestType {
    /**
     * Static, so one set is shared by every instance; no method in this class adds to it.
     */
    public static Set<RequestEntry> pendingRequests = Collections.synchronizedSet(new HashSet<RequestEntry>());
    /**
     * Finished traces keyed by uuid. buildTraceJson resolves child ids through this map, so a
     * child that never finished is left out.
     */
    private final ConcurrentHashMap<UUID, Trace> tracesById = new ConcurrentHashMap();
    /**
     * Ids of children not yet finished; addFinishedTrace removes an id when its trace arrives.
     */
    public final Set<UUID> missingChildren = Collections.synchronizedSet(new HashSet());
    public RootTrace rootTrace;
    private boolean completed;
    private final AgentLogger logger;
    public static class RequestEntry {
        public TraceDefinitions.Category category;
        public HttpTransaction request;

        public RequestEntry(TraceDefinitions.Category category, HttpTransaction request) {
            this.category = category;
            this.request = request;
        }
    }

    @Override
    public JsonObject asJsonObject() {
        JsonObject json = new JsonObject();
        json.add("cpu", new JsonArray());
        json.add("mem", new JsonArray());
        json.add("stacks", buildTraceJson(this.rootTrace));
        return json;
    }

    public SlowStartTrace(RootTrace rootTrace) {
        this.completed = false;
        this.logger = LoggerProvider.getLogger();
        this.rootTrace = rootTrace;
        // Reads rootTrace.startTime, so that must be set before construction. For example, start
        // 1,000 ms and now 1,250 ms give an entry offset of 250.
        this.rootTrace.entryTimestamp = this.relativeTime(System.currentTimeMillis());
    }

    public void addMissingChild(Trace trace) {
        this.missingChildren.add(trace.uuid);
    }

    public void addFinishedTrace(Trace payloadeFinishedTrace) {
        this.missingChildren.remove(payloadeFinishedTrace.uuid);
        // Adding the same uuid again replaces the earlier trace.
        this.tracesById.put(payloadeFinishedTrace.uuid, payloadeFinishedTrace);
        Log2.debug("Added trace " + payloadeFinishedTrace.uuid.toString() + ", missing children: " + this.missingChildren.size());
    }

    public SlowStartTrace completeSlowStart() {
        Log2.debug("Completing slowStartTrace trace size of " + this.tracesById.size());
        // Sets the exit offset that isWithinSlowStart compares against; returning this lets the
        // call be chained.
        this.completed = true;
        this.rootTrace.exitTimestamp = this.relativeTime(System.currentTimeMillis());
        return this;
    }

    // Time relative to the root trace's start time
    private long relativeTime(long time) {
        return time - this.rootTrace.startTime;
    }

    // A request counts if it ended no later than 2 seconds after the root trace's exit
    private boolean isWithinSlowStart(HttpTransaction request) {
        // Example: with exit at 3,000, a request ending at 4,500 gives 1,500 and is kept, while
        // one ending at 5,200 gives 2,200 and is dropped. Requests that ended before the exit give
        // a negative difference and are always kept.
        long timeDiff = this.relativeTime(request.getEndTime()) - this.rootTrace.exitTimestamp;
        return timeDiff <= 2000L;
    }

    private JsonArray buildRequestJson(HttpTransaction request) {
        JsonArray json = null;
        // Ignored URLs produce null, which buildTraceJson skips. Otherwise the array follows the
        // root layout: times, name, kind, mode, thread pair, HTTP details and an empty child list.
        if (! HttpUtils.isIgnoredUrl(request.getUrl())) {
            json = new JsonArray();
            // Like RootTrace.buildHttpDetailsJson, this mutates the shared transaction, so the
            // rewrite persists for other holders of it.
            if (HttpUtils.shouldReportAsSuccess(request.getStatusCode(), request.getUrl())) {
                request.setStatusCode(200);
                request.setErrorCode(0);
            }

            json.add(new JsonPrimitive(this.relativeTime(request.getStartTime())));
            json.add(new JsonPrimitive(this.relativeTime(request.getStartTime())));
            json.add(new JsonPrimitive(this.relativeTime(request.getEndTime())));
            json.add(new JsonPrimitive(request.getName().toString()));
            json.add(new JsonPrimitive(TraceDefinitions.TraceKind.NETWORK.getValue()));
            json.add(new JsonPrimitive(TraceDefinitions.ExecutionMode.ASYNC.getValue()));
            json.add(this.pairJson(request.threadId, request.threadName));
            JsonObject httpJson = new JsonObject();
            httpJson.add("host", new JsonPrimitive(request.getHost()));
            httpJson.add("url", new JsonPrimitive(request.getUrl()));
            httpJson.add("httpStatus", new JsonPrimitive(request.getStatusCode()));
            httpJson.add("errorCode", new JsonPrimitive(request.getErrorCode()));
            httpJson.add("bytesSent", new JsonPrimitive(request.getBytesSent()));
            httpJson.add("bytesReceived", new JsonPrimitive(request.getBytesReceived()));
            httpJson.add("dns", new JsonPrimitive(request.getDnsTime()));
            httpJson.add("conn", new JsonPrimitive(request.getConnectTime()));
            httpJson.add("fp", new JsonPrimitive(request.getFirstPacketTime()));
            httpJson.add("ssl", new JsonPrimitive(request.getSslTime()));
            httpJson.add("txData", request.getTxData() == null ? null : new JsonPrimitive(request.getTxData()));
            json.add(httpJson);
            json.add(new JsonArray()); // childMethodCalls
        }

        return json;
    }

    private JsonArray buildTraceJson(Trace trace) {
        JsonArray json;
        // Only RootTrace instances get fields; any other Trace, including a finished child,
        // serializes as an empty array.
        if (trace instanceof RootTrace) {
            RootTrace rootTrace = (RootTrace)trace;
            json = new JsonArray();
            // Type 1 reports 0 as the first value; other types repeat the entry offset.
            json.add(new JsonPrimitive((long)(rootTrace.traceType == 1?0L:rootTrace.entryTimestamp)));
            json.add(new JsonPrimitive(rootTrace.entryTimestamp));
            json.add(new JsonPrimitive(rootTrace.exitTimestamp));
            json.add(new JsonPrimitive(rootTrace.name));
            json.add(new JsonPrimitive(rootTrace.errorCount));
            json.add(new JsonPrimitive(rootTrace.traceType));
            json.add(this.pairJson(rootTrace.threadId, rootTrace.threadName));
            json.add(rootTrace.buildHttpDetailsJson());
            JsonArray childMethodCalls = new JsonArray();
            // Each child id is resolved through tracesById and serialized recursively with this
            // same method.
            if(!rootTrace.getChildren().isEmpty()) {
                Iterator i = trace.getChildren().iterator();

                while(i.hasNext()) {
                    UUID childId = (UUID)i.next();
                    Trace child = this.tracesById.get(childId);
                    if(child != null) {
                        childMethodCalls.add(this.buildTraceJson(child));
                    }
                }
            }

            if(rootTrace.getCategory() == TraceDefinitions.Category.BLANK) {
                HashSet temp = new HashSet();
                // Copies the set while holding its lock, because iterating a synchronized set
                // needs manual locking. The JSON is then built outside the lock, so other threads
                // are not blocked.
                synchronized (pendingRequests) {
                    temp.addAll(pendingRequests);
                }
                Iterator i = temp.iterator();

                while(i.hasNext()) {
                    RequestEntry entry = (RequestEntry)i.next();
                    if(this.isWithinSlowStart(entry.request)) {
                        JsonArray child1 = this.buildRequestJson(entry.request);
                        if(child1 != null) {
                            childMethodCalls.add(child1);
                        }
                    }
                }
            }

            json.add(childMethodCalls);
            json.add(new JsonPrimitive(0));
        } else {
            json = new JsonArray();
        }

        return json;
    }

    public JsonArray pairJson(long key, String value) {
        JsonArray json = new JsonArray();
        json.add(new JsonPrimitive(key));
        // A null value becomes an empty string, so the pair always holds two primitives.
        json.add(new JsonPrimitive(value == null ? "" : value));
        return json;
    }

}
