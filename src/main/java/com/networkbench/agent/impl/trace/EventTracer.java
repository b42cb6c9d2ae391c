/*
 * Tracks custom events and the method and network segments timed inside them. Data goes through a
 * static current event plus per-thread slots. enterEventAction creates a root ActiveTrace and its
 * TraceTree. enterMethod and enterNetworkSegment add child traces under the thread's current
 * trace, or under the root if the thread has none. The matching exit calls complete those
 * children, which reaches TraceTree.recordFinished through ActiveTrace.complete. exitEventAction
 * closes the tree, wraps it in an EventAction for the harvest data and clears the current event,
 * so calls must pair as enter, nested work, then exit.
 */
package com.networkbench.agent.impl.trace;

import android.text.TextUtils;

import com.networkbench.agent.impl.trace.Tracer;
import com.networkbench.agent.impl.logging.Log2;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.net.http.HttpTransaction;
import com.networkbench.agent.impl.instrumentation.Trace;
import com.networkbench.agent.impl.instrumentation.TraceStack;
import com.networkbench.agent.impl.util.AgentManager;
import com.networkbench.agent.impl.util.JsonUtils;
import com.networkbench.agent.impl.trace.core.TraceCategory;
import com.networkbench.agent.impl.trace.core.TraceRecorder;
import com.networkbench.agent.impl.tracing.TracingInactiveException;

import java.util.List;

//自定义事件相关追踪器
public class EventTracer extends Tracer {
    /**
     * Per-thread current trace; method and network segments read it on exit to know which child to
     * complete.
     */
    public static ThreadLocal<Trace> tracerThreadLocal = new ThreadLocal<Trace>();

    /**
     * The single event being traced across all threads; null means no event is open, which stops
     * startTrace from creating children.
     */
    public static EventTracer currentEvent;
    public TraceTree tree;
    /**
     * Per-thread stack of traces, used by exitNetworkSegment to restore the enclosing trace after
     * a segment ends.
     */
    public static ThreadLocal<TraceStack<Trace>> traceStackThreadLocal = new ThreadLocal<TraceStack<Trace>>();
    public String name;
    public long startTime;

    /**
     * The TraceTree constructor stamps the root trace's beginTime, so the root's timing starts
     * here together with this tracer's startTime.
     */
    protected EventTracer(ActiveTrace trace, String name) {
        this.tree = new TraceTree(trace);
        this.name = name;
        startTime = System.currentTimeMillis();
    }

    /**
     * Both guards return silently, so no event is opened when the agent is disabled or not
     * harvesting. Any exception is swallowed, leaving currentEvent unchanged.
     */
    public static void enterEventAction(String name) {
        try {
            if (!AgentManager.config().isEnabled()) return;
            if (!Harvest.getInstance().isHarvesting()) {
                return;
            }
            Log2.verbose("event action  enterEvenAction()   begin !!");
            Log2.debug("enterEvenAction begin" + System.currentTimeMillis() + ", segmentName:" + name);
            final ActiveTrace trace = new ActiveTrace();
            trace.name = name; //设定name
            currentEvent = new EventTracer(trace, name);
            // Links the root back to its tracer so complete() and exitEventAction can reach the
            // tree from the trace.
            trace.eventTracer = currentEvent;
            TraceRecorder.pushTrace(trace, tracerThreadLocal, traceStackThreadLocal);
        } catch (Exception e) {
        }
    }

    /**
     * Falls back to the event's root trace when this thread has no trace of its own. This lets an
     * event be closed from a thread that never entered a method.
     */
    private static ActiveTrace getThreadTrace() {
        ActiveTrace traceTrace = (ActiveTrace) tracerThreadLocal.get();
        if (traceTrace == null) {
            traceTrace = getCurrentTrace();
        }
        return traceTrace;
    }

    public static ActiveTrace getCurrentTrace() {
        return currentEvent != null ? currentEvent.tree.trace : null;
    }

    /**
     * The thread-local slot and stack are cleared before the null check on the event. A call with
     * no recoverable tracer still resets this thread's state.
     */
    public static void exitEventAction() {
        try {
            if (!AgentManager.config().isEnabled()) {
                return;
            }
            if (!Harvest.getInstance().isHarvesting()) {
                return;
            }

            Log2.verbose("event action  exitEventAction()   end !!");

            EventTracer tempCurrentEvent = null;

            try {
                if (getThreadTrace() == null) {
                    return;
                }
                tempCurrentEvent = getThreadTrace().eventTracer;
            } catch (Throwable e) {
                Log2.debug("get nowTracer error!");
            }

            tracerThreadLocal.remove();
            TraceStack<Trace> stack = traceStackThreadLocal.get();
            if (stack != null) {
                stack.clear();
            }

            if (tempCurrentEvent == null) {
                return;
            }
            // Marks the tree finished and stamps the root's endTime. Children completed later are
            // kept only within the 2000 ms grace window in recordFinished.
            TraceTree tree = tempCurrentEvent.tree.begin();
            Log2.debug("eventV2: event trace duration : " + tempCurrentEvent.tree.trace.endTime);
            if (currentEvent == null) {
                return;
            }
            // Built from the static currentEvent rather than tempCurrentEvent, so its start time
            // and name come from whichever event is open at this moment.
            EventAction transaction = new EventAction(tree, currentEvent.startTime, currentEvent.name);
            if (Harvest.getInstance().getHarvestData() != null) {
                Harvest.getInstance().getHarvestData().getEventActions().add(transaction);
            }
            // Clearing the event makes isTracingInactive true on the main thread and
            // hasNoActiveEvent true everywhere, so no new children attach.
            currentEvent = null;
        } catch (Exception e) {
            Log2.debug("exitEventAction har an error  " + e.toString());
        }
    }

    /**
     * Null flags or an empty name return before any trace is created. A TracingInactiveException
     * from startTrace is swallowed, so callers never see it.
     */
    public static void enterMethod(String name, List<String> flags) {
        try {
            if (!AgentManager.config().isEnabled()) return;
            if (!Harvest.getInstance().isHarvesting()) {
                return;
            }
            Log2.verbose("event action  enterMethod()   begin !!");
            if (null == flags || TextUtils.isEmpty(name) || isTracingInactive()) {
                return;
            }
            ActiveTrace t = startTrace(name, flags);
            if (null != t) {
                // Replaces the thread's current trace without saving the previous one. Only
                // custom-category traces are also pushed on the stack below.
                tracerThreadLocal.set(t);
            }

            if (isCustomEvent(flags)) { //若trace有自定义事件标志，压入堆栈
                TraceRecorder.pushTrace(t, tracerThreadLocal, traceStackThreadLocal);
            }
        } catch (TracingInactiveException e) {

        } catch (Exception e) {
        }

    }

    /**
     * A null flags list counts as custom.
     */
    private static boolean isCustomEvent(List<String> flags) {
        if (null == flags) {
            return true;
        }
        return TraceRecorder.getCategory(flags) == TraceCategory.Type.CUSTOM;
    }

    public static void exitMethod() {
        if (!AgentManager.config().isEnabled()) return;
        if (!Harvest.getInstance().isHarvesting()) {
            return;
        }

        Log2.verbose("event action  exitMethod()   end !!");

        endMethodTrace();
    }

    /**
     * Completes only a named trace in this thread's slot and then clears the slot. A second exit
     * without a new enter finds nothing and does nothing.
     */
    private static void endMethodTrace() {
        try {
            ActiveTrace trace = (ActiveTrace) tracerThreadLocal.get();
            if (trace != null && !TextUtils.isEmpty(trace.name)) {
                trace.endTime = System.currentTimeMillis();
                trace.complete();
                tracerThreadLocal.remove();
                // Traces whose name starts with this prefix trigger an extra exitMethod call right
                // after completion.
                if (trace.name.startsWith("<_TY_C_API>")) {
                    exitMethod();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns null, not an exception, when either the parent trace or the current event is
     * missing. Callers must handle a null child.
     */
    private static ActiveTrace startTrace(String name, List<String> flags) throws TracingInactiveException {
        if (isTracingInactive()) {
            Log2.debug("eventAction start engine is inactive");
            throw new TracingInactiveException(); //如果trace引擎未打开，抛出未激活异常
        }

        ActiveTrace parentTrace = (ActiveTrace) tracerThreadLocal.get();
        if (parentTrace == null) { //若ThreadLocal内无trace，获取根部trace
            parentTrace = getCurrentTrace();
        }
        EventTracer event = currentEvent;
        ActiveTrace activeTrace = null;
        // For example, on a worker thread the traceType becomes 2. Flags that map to the network
        // category give the child that category's value, which is stored in the errorCount field.
        if (parentTrace != null && event != null) { //若成功获取到Trace，创建子Trace为其数据赋initial值
            activeTrace = new ActiveTrace();
            activeTrace.beginTime = System.currentTimeMillis(); //当前毫秒级时间赋初值
            activeTrace.name = name; //设定名字
            activeTrace.traceType = JsonUtils.isMainThread() ? 1 : 2;
            activeTrace.errorCount = TraceRecorder.getCategory(flags).getValue(); //根据flags确定trace类别
            activeTrace.parentId = parentTrace.uuid;
            activeTrace.eventTracer = event;

            // Marked pending before being linked under its parent. It becomes visible in the
            // tree's JSON only after recordFinished stores it in tracersById.
            event.tree.markPending(activeTrace); //将子Trace标注为pending状态
            parentTrace.addChild(activeTrace); //父Trace子节点加入子Trace
        }

        return activeTrace;
    }


    /**
     * True only on the main thread with no open event. Off the main thread it is false even
     * without an event, and startTrace then returns null instead of throwing.
     */
    public static boolean isTracingInactive() {
        return JsonUtils.isMainThread() && currentEvent == null;
    }

    public static boolean hasNoActiveEvent() {
        return currentEvent == null;
    }

    /**
     * Called from ActiveTrace.complete. Completions are dropped while tracing is inactive, and any
     * failure in the tree is swallowed.
     */
    public void recordTrace(Trace trace) {
        try {
            if (isTracingInactive()) {
                return;
            } else {
                tree.recordFinished(trace);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the root event's name, not the new segment's name, or an empty string when no event
     * is open or setup fails. The segment's category is forced to network whatever startTrace
     * derived from the null flags.
     */
    public static String enterNetworkSegment(String name) {
        try {
            if (!AgentManager.config().isEnabled()) return "";
            if (!Harvest.getInstance().isHarvesting()) {
                return "";
            }

            Log2.verbose("event action  enterNetworkSegment()   begin !!");
            if (hasNoActiveEvent()) {
                return "";
            } else {
                try {
                    ActiveTrace trace = startTrace(name, null);
                    trace.errorCount = TraceCategory.Type.NETWORK.getValue();
                    if (trace != null) {
                        TraceRecorder.pushTrace(trace, tracerThreadLocal, traceStackThreadLocal);
                    }
                } catch (TracingInactiveException e) {
                }

                ActiveTrace currentTrace = getCurrentTrace();
                return currentTrace != null ? currentTrace.name : "";
            }
        } catch (Exception e) {
            Log2.debug("enterNetworkSegment had error --> name: " + name + "    Exception  : " + e);
            return "";
        }
    }

    /**
     * The request type's name replaces the segment's name before completion, so the JSON shows the
     * request type rather than the name passed on entry.
     */
    public static void exitNetworkSegment(HttpTransaction ht) {
        try {

            if (!AgentManager.config().isEnabled()) return;
            if (!Harvest.getInstance().isHarvesting()) {
                return;
            }

            Log2.verbose("event action  exitNetworkSegment()   end !!");
            ActiveTrace trace = (ActiveTrace) tracerThreadLocal.get();
            if (trace != null) {
                trace.endTime = System.currentTimeMillis();
                trace.httpRequest = ht;
                trace.name = ht.getRequestType().name();
                trace.complete();
                tracerThreadLocal.remove();
                ((TraceStack) traceStackThreadLocal.get()).pop();
                if (((TraceStack) traceStackThreadLocal.get()).isEmpty()) {
                    traceStackThreadLocal.set(null);
                } else {
                    tracerThreadLocal.set((Trace) ((TraceStack) traceStackThreadLocal.get()).peek());
                }
            } else if (traceStackThreadLocal.get() == null) {
                Log2.warn("metricName :  exitNetworkSegment  traceStackThreadLocal was null");
            } else {
                if (((TraceStack) traceStackThreadLocal.get()).isEmpty()) {
                    return;
                }
                trace = (ActiveTrace) ((TraceStack) traceStackThreadLocal.get()).peek();
                if (trace != null) {
                    trace.endTime = System.currentTimeMillis();
                    trace.httpRequest = ht;
                    trace.name = ht.getRequestType().name();
                    trace.complete();
                    tracerThreadLocal.remove();
                    ((TraceStack) traceStackThreadLocal.get()).pop();
                    if (((TraceStack) traceStackThreadLocal.get()).isEmpty()) {
                        traceStackThreadLocal.set(null);
                    } else {
                        tracerThreadLocal.set((Trace) ((TraceStack) traceStackThreadLocal.get()).peek());
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}
