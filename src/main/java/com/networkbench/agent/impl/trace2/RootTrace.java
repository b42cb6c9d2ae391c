/*
 * Represents the top-level trace of a thread, carrying its timing, error count, type, category and
 * an optional HTTP transaction. complete marks it finished once and hands it to its tracer.
 * buildHttpDetailsJson turns the attached transaction into the details object embedded in a
 * serialized trace.
 */
package com.networkbench.agent.impl.trace2;

import com.networkbench.agent.impl.instrumentation.Trace;
import com.networkbench.agent.impl.network.http.HttpTransaction;
import com.networkbench.agent.impl.tracing.TracingInactiveException;
import com.networkbench.agent.impl.util.HttpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class RootTrace extends Trace {
    public long startTime;
    public long elapsedTime = 0L;
    public int errorCount = 0;
    public int traceType = 1;
    public HttpTransaction httpRequest = null;
    public TraceDefinitions.Category category;
    public Tracer tracer;

    /**
     * Records the id and name of the constructing thread, so it should be built on the thread it
     * describes; the category starts as OTHER.
     */
    public RootTrace() {
        this.category = TraceDefinitions.Category.OTHER;
        this.name = "rootTrace";
        this.threadId = Thread.currentThread().getId();
        this.threadName = Thread.currentThread().getName();
    }

    public void setCategory(TraceDefinitions.Category category) {
        this.category = category;
    }

    public TraceDefinitions.Category getCategory() {
        return this.category;
    }

    /**
     * A second call only logs an error, so the tracer is notified at most once. The finished flag
     * is set before the callback, so if the tracer throws, the trace still stays finished and the
     * exception is logged, not propagated.
     */
    public void complete() throws TracingInactiveException {
        if (this.finished) {
            this.log.error("Attempted to complete trace doule, uuid is " + this.uuid.toString());
        } else {
            this.finished = true;

            try {
                this.tracer.onTraceComplete(this);
            } catch (Exception e) {
                this.log.error("not complete the tracer:" + e.getMessage());
            }
        }

    }

    public JsonObject buildHttpDetailsJson() {
        JsonObject json = new JsonObject();
        // Without a transaction the result is an empty object.
        if (this.httpRequest != null) {
            // Rewrites the transaction in place: statuses HttpUtils says to report as success
            // become status 200 with error code 0, which later readers of httpRequest also see.
            if (HttpUtils.shouldReportAsSuccess(this.httpRequest.getStatusCode(), this.httpRequest.getUrl())) {
                this.httpRequest.setStatusCode(200);
                this.httpRequest.setErrorCode(0);
            }

            json.add("host", new JsonPrimitive(this.httpRequest.getHost()));
            json.add("url", new JsonPrimitive(this.httpRequest.getUrl()));
            json.add("httpStatus", new JsonPrimitive(this.httpRequest.getStatusCode()));
            json.add("errorCode", new JsonPrimitive(this.httpRequest.getErrorCode()));
            json.add("bytesSent", new JsonPrimitive(this.httpRequest.getBytesSent()));
            json.add("bytesReceived", new JsonPrimitive(this.httpRequest.getBytesReceived()));
            json.add("dns", new JsonPrimitive(this.httpRequest.getDnsTime()));
            json.add("conn", new JsonPrimitive(this.httpRequest.getConnectTime()));
            json.add("fp", new JsonPrimitive(this.httpRequest.getFirstPacketTime()));
            json.add("ssl", new JsonPrimitive(this.httpRequest.getSslTime()));
            // A null txData is stored as a JSON null rather than omitted.
            json.add("txData", this.httpRequest.getTxData() == null ? null : new JsonPrimitive(this.httpRequest.getTxData()));
        }

        return json;
    }
}
